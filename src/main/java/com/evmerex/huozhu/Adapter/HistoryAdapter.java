/*
 * Fills each row of an order list from a list of BaseOrder records, showing consigner and
 * consignee, driver name and photo, goods, vehicle type, plate, creation time and freight, with a
 * button to dial the driver and one to open BalanceActivity for the order. getView inflates
 * lv_orders only when there is no recycled view, keeps the widgets in a ViewHolder on the view's
 * tag, and rebinds data and click listeners on every call. The delete handler calls Delete to send
 * a server request, then removes the row from the shared list and refreshes. The rating buttons
 * call changeType and record the choice in tags by position. The context must be an Activity
 * because Delete casts it.
 */
package com.evmerex.huozhu.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Model.BaseOrder;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Ui.BalanceActivity;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.GetTimeUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 我的运单
 */
public class HistoryAdapter extends BaseAdapter {
	private Context mContext;
	private List<BaseOrder> list;
	SharedPreferences mySharedPreferences;
	/**
	 * One dialog shared by all rows: the delete handler shows it, and either Delete callback
	 * dismisses it.
	 */
	ProgressDialog progressDialog;
	/**
	 * Rating choice per row, written by the rating click handlers as 1, 2 or 3 to match
	 * changeType's num. It has ten slots indexed by list position, and every slot starts at 1.
	 */
	private int[] tags = {1,1,1,1,1,1,1,1,1,1};
	
	ImageLoader imageLoader = ImageLoader.getInstance();

	public HistoryAdapter(Context mContext, List<BaseOrder> list) {
		this.mContext = mContext;
		this.list = list;
		mySharedPreferences = mContext.getSharedPreferences("lhwh.login",
				Activity.MODE_PRIVATE);
		progressDialog = new ProgressDialog(mContext);
		// Stops a tap outside the dialog from closing it while the delete request is running.
		progressDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public int getCount() {
		// The list is the caller's own object, so the removal in the delete handler changes this
		// count once notifyDataSetChanged runs.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the BaseOrder, so callers must read the list for the
		// record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and the findViewById lookups happen only for a new row. A recycled row reuses
		// the holder stored as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.lv_orders, null);
			holder.tvGood = (TextView) convertView.findViewById(R.id.tv_orders_good);
			holder.tvMedium = (TextView) convertView.findViewById(R.id.tv_orders_medium);
			holder.tvBad = (TextView) convertView.findViewById(R.id.tv_orders_bad);
			holder.tvMessage = (TextView) convertView
					.findViewById(R.id.tv_orders_message);
			holder.tvGiveup = (TextView) convertView
					.findViewById(R.id.tv_orders_giveup);
			holder.tvLocation = (TextView) convertView
					.findViewById(R.id.tv_orders_location);
			holder.tvFrom = (TextView) convertView
					.findViewById(R.id.tv_lv_orders_from);
			holder.tvTo = (TextView) convertView.findViewById(R.id.tv_lv_orders_to);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_lv_order_time);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_lv_orders_name);
			holder.tvLvMessage = (TextView) convertView
					.findViewById(R.id.tv_lv_orders_message);
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_orders_carstyle);
			holder.tvSuccess = (TextView) convertView.findViewById(R.id.tv_lv_order_success);
			holder.tvThird = (TextView) convertView.findViewById(R.id.tv_lv_order_third);
			holder.tvScore = (TextView) convertView.findViewById(R.id.tv_lv_order_score);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_lv_orders_price);
			holder.tvEnough = (TextView) convertView.findViewById(R.id.tv_lv_orders_enough);
			holder.rlayoutAssess = (RelativeLayout) convertView.findViewById(R.id.rlayout_orders_assess);
			holder.llayoutGood = (LinearLayout) convertView.findViewById(R.id.llayout_orders_good);
			holder.llayoutMedium = (LinearLayout) convertView.findViewById(R.id.llayout_orders_medium);
			holder.llayoutBad = (LinearLayout) convertView.findViewById(R.id.llayout_orders_bad);
			holder.imgGood = (ImageView) convertView.findViewById(R.id.img_orders_good);
			holder.imgMedium = (ImageView) convertView.findViewById(R.id.img_orders_medium);
			holder.imgBad = (ImageView) convertView.findViewById(R.id.img_orders_bad);
			holder.imgPhone = (ImageView) convertView.findViewById(R.id.img_orders_phone);
			holder.imgType = (ImageView) convertView.findViewById(R.id.img_orders_type);
			holder.imgPicture = (ImageView) convertView.findViewById(R.id.img_lv_order_picture1);
			holder.llayoutGood.setTag(position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All binding runs in one try block. An exception from any field, such as a null creation
		// time unboxed by longValue, stops binding at that step and prints the trace. The row is
		// still returned, keeping whatever text it already had.
		try {
			imageLoader.displayImage(list.get(position).getDriverHeadSculpture(),holder.imgPicture,
					Constants.optionsGoodsIconImageLoader);
			holder.tvFrom.setText(list.get(position).getConsignerName());
			holder.tvTo.setText(list.get(position).getConsigneeName());
			// Every occurrence of the two words is removed from the driver name, so "X科技有限公司"
			// shows as "X".
			holder.tvName.setText(list.get(position).getDrivername()
					.replace("有限公司", "").replace("科技", ""));
			holder.tvLvMessage.setText(list.get(position).getGoodsname()
					+ "/" + list.get(position).getVehicletype());
			holder.tvType.setText(list.get(position).getVehicletype());
			holder.tvThird.setText("车牌号：" + list.get(position).getLicenceplate());
			holder.tvTime.setText(GetTimeUtil.timeStampToDate(list.get(position)
					.getCreatetime().longValue()));
			// Every ".00" in the freight's string form is removed, so "1200.00" shows as "1200",
			// while "12.50" is left as it is.
			holder.tvPrice.setText("运费:"
					+ list.get(position).getCurrentFreight().toString()
							.replace(".00", ""));
			holder.tvSuccess.setVisibility(View.GONE);
			if (list.get(position).getEvaluateRate() != null) {
				holder.tvScore.setText(""
						+ list.get(position).getEvaluateRate() + "分");
			}

			// This replaces the score text set just above, so tvScore ends up showing the plate
			// number.
			holder.tvScore.setText("车牌号："+list.get(position).getLicenceplate());

			// Listeners are set again on every call so a recycled view acts on the row it now
			// shows. ACTION_DIAL opens the dialer with the number filled in and does not place the
			// call.
			holder.imgPhone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					Uri data = Uri.parse("tel:" + list.get(position).getDrivertel());
					intent.setData(data);
					mContext.startActivity(intent);
				}
			});

			holder.imgType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_wancheng));
			holder.rlayoutAssess.setVisibility(View.GONE);
			holder.tvMessage.setText("删除运单");
			holder.tvMessage.setVisibility(View.GONE);
			holder.tvGiveup.setVisibility(View.VISIBLE);
			holder.tvGiveup.setText("查看详情");
			holder.tvLocation.setVisibility(View.GONE);
			// Passes the order id, car id and creation time, with type "1", to BalanceActivity.
			holder.tvGiveup.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(mContext, BalanceActivity.class);
					intent.putExtra("orderId", list.get(position).getOrderbillid());
					intent.putExtra("carId", list.get(position).getCarid());
					intent.putExtra("time", list.get(position).getCreatetime());
					intent.putExtra("type", "1");
					mContext.startActivity(intent);
				}
			});
			
			// The request is sent first, then the item is removed from the list before any server
			// reply, and the redraw rebinds every visible row. Removal shifts each later record
			// down one index.
			holder.tvMessage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					progressDialog.show();
					progressDialog.setContentView(R.layout.layout_progress);
					Delete(list.get(position).getOrderbillid());
					list.remove(position);
					notifyDataSetChanged();
				}
			});

			// A final copy so the anonymous rating listeners can capture this row's holder.
			final ViewHolder itemHolder = holder;
			holder.llayoutGood.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					changeType(itemHolder, 1);
					tags[position] = 1;
				}
			});

			holder.llayoutMedium.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					changeType(itemHolder, 2);
					tags[position] = 2;
				}
			});

			holder.llayoutBad.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					changeType(itemHolder, 3);
					tags[position] = 3;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Posts orderGrowthId to Constants.UrlOrderdelete under the request tag "Delete". Both
	 * callbacks only dismiss the progress dialog, and success also prints the result. The list was
	 * already changed by the caller.
	 */
	private void Delete(String orderGrowthId) {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("orderGrowthId", orderGrowthId);
		VolleyRequestUtil.RequestPost((Activity) mContext,
				Constants.UrlOrderdelete, "Delete", requestParams,
				new VolleyListenerInterface(mContext,
						VolleyListenerInterface.mListener,
						VolleyListenerInterface.mErrorListener) {

					@Override
					public void onMySuccess(String result) {
						progressDialog.dismiss();
						System.out.println("delete = " + result);
					}

					@Override
					public void onMyError(VolleyError error) {
						progressDialog.dismiss();
					}
				});
	}

	/**
	 * Holds the row's widgets so findViewById runs only when a row is inflated. The holder is
	 * stored as the row view's tag.
	 */
	class ViewHolder {

		private TextView tvFrom, tvTo, tvTime, tvName, tvLvMessage, tvNum,
				tvTotle, tvGood, tvMedium, tvBad, tvMessage, tvGiveup,
				tvLocation, tvType, tvSuccess, tvThird, tvScore, tvPrice,
				tvEnough;
		private RelativeLayout rlayoutAssess;
		private LinearLayout llayoutGood, llayoutMedium, llayoutBad;
		private ImageView imgGood, imgMedium, imgBad, imgPhone, imgType,
				imgPicture;
	}

	/**
	 * Resets all three rating buttons to grey text and unchecked icons, then marks one in red with
	 * its checked icon. num 1 marks good, 2 marks medium, and any other value marks bad. For
	 * example, num 2 leaves good and bad grey and turns medium red.
	 */
	private void changeType(ViewHolder holder, int num) {
		holder.tvGood.setTextColor(Color.parseColor("#666666"));
		holder.tvMedium.setTextColor(Color.parseColor("#666666"));
		holder.tvBad.setTextColor(Color.parseColor("#666666"));
		holder.imgGood.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_unchecked_good));
		holder.imgMedium.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_unchecked_medium));
		holder.imgBad.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_unchecked_bad));
		if (num == 1) {
			holder.tvGood.setTextColor(Color.parseColor("#ff4040"));
			holder.imgGood.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_checked_good));
		} else if (num == 2) {
			holder.tvMedium.setTextColor(Color.parseColor("#ff4040"));
			holder.imgMedium.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_checked_medium));
		} else {
			holder.tvBad.setTextColor(Color.parseColor("#ff4040"));
			holder.imgBad.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_checked_bad));
		}
	}
}
