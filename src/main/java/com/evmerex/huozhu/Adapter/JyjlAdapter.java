/*
 * Shows trade payment records, one per row: an optional order number, a reason line and signed
 * amount chosen by the record's receiver account type code, a time, and a status label. getView
 * inflates lv_jyjl only for new rows, keeps the widgets in a ViewHolder on the view's tag, and
 * rebinds every field on each call inside one try block. A field that throws stops binding at that
 * point and prints the trace, and the row is still returned.
 */
package com.evmerex.huozhu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmerex.huozhu.Model.RpTradePaymentRecord;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.GetTimeUtil;

import java.util.List;

/**
 * 交易记录
 */
public class JyjlAdapter extends BaseAdapter {
	private Context mContext;
	private List<RpTradePaymentRecord> list;

	public JyjlAdapter(Context mContext, List<RpTradePaymentRecord> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row keeps its holder as its tag, so the lookups below run once per inflated
		// view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.lv_jyjl, null);
			holder.tvReason = (TextView) convertView
					.findViewById(R.id.tv_lv_jyjl_reason);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_lv_jyjl_time);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_lv_jyjl_price);
			holder.tvType = (TextView) convertView
					.findViewById(R.id.tv_lv_jyjl_type);
			holder.tvNo = (TextView) convertView
					.findViewById(R.id.tv_lv_jyjl_no);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// The order number line is hidden when the record has none. It is set on every call so
			// a recycled row never shows an earlier record's number.
			if (list.get(position).getMerchantOrderNo() != null) {
				holder.tvNo.setVisibility(View.VISIBLE);
				holder.tvNo.setText("订单号:"
						+ list.get(position).getMerchantOrderNo());
			} else {
				holder.tvNo.setVisibility(View.GONE);
			}

			// The type is compared with equals, so a null type throws into the catch. Codes not
			// listed leave reason and price blank, so a recycled row keeps no old record's values.
			holder.tvReason.setText("");
			holder.tvPrice.setText("");
			// Codes 1, 2, 4, 8, 10, 13, 15 and 24 get a "-" prefix on the amount, and codes 3, 7,
			// 11, 16 and 23 show it unsigned. Code 1 parses field4 as a float, so "150.00" shows
			// as "-150.0", and a value that is not a number throws into the catch. Codes 7, 8 and
			// 13 use the order amount, and the remaining codes use the payer's paid amount. Reason
			// lines for codes 1, 7 and 13 name the plate, and code 23 names the payer.
			if (list.get(position).getReceiverAccountType().equals("1")) {
				holder.tvReason.setText("支出-给"
						+ list.get(position).getLicenceplate() + "结算运费");
				holder.tvPrice.setText("-"
						+ Float.parseFloat(list.get(position).getField4()));
			} else if (list.get(position).getReceiverAccountType().equals("2")) {
				holder.tvReason.setText("到"
						+ list.get(position).getPayWayName());
				holder.tvPrice
						.setText("-" + list.get(position).getPayerPayAmount());
			} else if (list.get(position).getReceiverAccountType().equals("3")) {
				holder.tvReason.setText("零钱转入-来自"
						+ list.get(position).getPayWayName());
				holder.tvPrice
						.setText("" + list.get(position).getPayerPayAmount());
			} else if (list.get(position).getReceiverAccountType().equals("4")) {
				holder.tvReason.setText("冻结运费");
				holder.tvPrice
						.setText("-" + list.get(position).getPayerPayAmount());
			} else if (list.get(position).getReceiverAccountType().equals("7")) {
				holder.tvReason.setText("收入-来自"
						+ list.get(position).getLicenceplate() + "服务费");
				holder.tvPrice.setText("" + list.get(position).getOrderAmount());
			} else if (list.get(position).getReceiverAccountType().equals("8")) {
				holder.tvReason.setText("支出-给银行手续费");
				holder.tvPrice
						.setText("-" + list.get(position).getOrderAmount());
			} else if (list.get(position).getReceiverAccountType().equals("10")) {
				holder.tvReason.setText("冻结保证金");
				holder.tvPrice
						.setText("-" + list.get(position).getPayerPayAmount());
			} else if (list.get(position).getReceiverAccountType().equals("11")) {
				holder.tvReason.setText("解冻保证金");
				holder.tvPrice
						.setText("" + list.get(position).getPayerPayAmount());
			} else if (list.get(position).getReceiverAccountType().equals("13")) {
				holder.tvReason.setText("支出-给"
						+ list.get(position).getLicenceplate() + "加气券");
				holder.tvPrice.setText("-" + list.get(position).getOrderAmount());
			} else if (list.get(position).getReceiverAccountType().equals("15")) {
				holder.tvReason.setText("货主高级会员认证金额");
				holder.tvPrice
						.setText("-" + list.get(position).getPayerPayAmount());
			} else if (list.get(position).getReceiverAccountType().equals("16")) {
				holder.tvReason.setText("积分兑现");
				holder.tvPrice
						.setText("" + list.get(position).getPayerPayAmount());
			} else if (list.get(position).getReceiverAccountType().equals("23")) {
				holder.tvReason.setText("收入-司机"
						+ list.get(position).getPayerName() + "取消订单补偿");
				holder.tvPrice
						.setText("" + list.get(position).getPayerPayAmount());
			} else if (list.get(position).getReceiverAccountType().equals("24")) {
				holder.tvReason.setText("支出-手续费");
				holder.tvPrice
						.setText("-" + list.get(position).getPayerPayAmount());
			}
			// The creation time is unboxed with longValue, so a null time throws here and skips
			// the status label below.
			holder.tvTime.setText(GetTimeUtil.timeStampToDate1(list
					.get(position).getCreateTime().longValue()));
			// Status "1" shows success, "0" shows failure, and any other non-null value shows in
			// progress. A null status throws into the catch and leaves the label unchanged.
			if (list.get(position).getStatus().equals("1")) {
				holder.tvType.setText("交易成功");
			} else if (list.get(position).getStatus().equals("0")) {
				holder.tvType.setText("交易失败");
			} else {
				holder.tvType.setText("交易中");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tvReason, tvTime, tvPrice, tvType, tvNo;
	}
}
