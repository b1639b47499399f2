/*
 * Lists the traffic violation records returned by the cheshouye client as
 * WeizhangResponseHistoryJson, one row each, showing area, date, fine and points, and a
 * description. getView inflates lv_peccancylist only for new rows, keeps the four text views in a
 * ViewHolder on the view's tag, and sets them again on every call. Exceptions while binding are
 * printed, and the row is still returned.
 */
package com.evmerex.huozhu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cheshouye.api.client.json.WeizhangResponseHistoryJson;
import com.evmerex.huozhu.R;

import java.util.List;

/**
 * 我的车辆违章
 */
public class PeccancyListAdapter extends BaseAdapter {
	private Context mContext;
	private List<WeizhangResponseHistoryJson> list;

	public PeccancyListAdapter(Context mContext,List<WeizhangResponseHistoryJson> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index rather than the record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.lv_peccancylist, null);
			holder.tvArea = (TextView) convertView.findViewById(R.id.tv_lv_peccancylist_area);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_lv_peccancylist_time);
			holder.tvScore = (TextView) convertView.findViewById(R.id.tv_lv_peccancylist_score);
			holder.tvInfo = (TextView) convertView.findViewById(R.id.tv_lv_peccancylist_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			holder.tvArea.setText(list.get(position).getOccur_area());
			holder.tvTime.setText(list.get(position).getOccur_date());
			// The fine and points are joined into one line, so a fine of 200 with 3 points shows
			// as "罚款200元    扣分3分".
			holder.tvScore.setText("罚款" + list.get(position).getMoney() + "元    扣分" + list.get(position).getFen() + "分");
			holder.tvInfo.setText(list.get(position).getInfo());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tvArea, tvScore, tvTime, tvInfo;
	}
}
