/*
 * Lists the user's bank accounts, one row each, with bank name, account type and a masked account
 * number. getView inflates lv_mybankcard only for new rows, keeps the three text views in a
 * ViewHolder on the view's tag, and passes the number through maskCardNo. Any exception while
 * binding is printed, and the row is still returned.
 */
package com.evmerex.huozhu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmerex.huozhu.Model.RpUserBankAccount;
import com.evmerex.huozhu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的银行卡
 */
public class MyBankCardAdapter extends BaseAdapter {
	private Context mContext;
	private List<RpUserBankAccount> list;
	
	ImageLoader imageLoader = ImageLoader.getInstance();

	public MyBankCardAdapter(Context mContext, List<RpUserBankAccount> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.lv_mybankcard, null);
			holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_lv_mybankcard_name);
			holder.tvBankType = (TextView) convertView.findViewById(R.id.tv_lv_mybankcard_type);
			holder.tvBankNo = (TextView) convertView.findViewById(R.id.tv_lv_mybankcard_no);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A null or too-short account number throws inside maskCardNo. The catch then leaves that
		// row's number text unchanged.
		try {
			holder.tvBankName.setText(list.get(position).getBankName());
			holder.tvBankType.setText(list.get(position).getBankAccountType());
			holder.tvBankNo.setText(maskCardNo(list.get(position).getBankAccountNo()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	// Masks all but the last four digits of the card number
	private String maskCardNo(String cardNo) {
		// The number must have at least four characters, or substring throws.
		String lastFour = cardNo.substring(cardNo.length() - 4, cardNo.length());
		String masked = "*";
		// The mask starts with one star and the loop adds length minus five more, so it always
		// holds at least one star. A 16-digit number gives 12 stars plus the last four digits, and
		// a 4-digit number gives "*" plus those four.
		for (int i = 1; i < cardNo.length() - 4; i++) {
			masked += "*";
		}
		masked += lastFour;
		return masked;
	}
	
	class ViewHolder {
		private TextView tvBankName, tvBankType, tvBankNo;
	}
}
