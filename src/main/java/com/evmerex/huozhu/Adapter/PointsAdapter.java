/*
 * Shows a list of point records as rows, inflating one lv_points row per item and reusing recycled
 * rows through a ViewHolder kept in the view's tag. getCount reads the list size, and getView
 * fills three texts for each row: the reason, the time and the amount. getItem and getItemId both
 * return the position itself, not the record.
 */
package com.evmerex.huozhu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmerex.huozhu.Model.Points;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.GetTimeUtil;

import java.util.List;

/**
 * 用来放置积分数据适配器
 */
public class PointsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so getCount and getView always read whatever the caller's
     * list holds at the time.
     */
    private List<Points.Integral> list;

    public PointsAdapter(Context context, List<Points.Integral> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the Points.Integral record, so callers
        // that need the record must index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.lv_points, null);
            holder.tvReason = (TextView) convertView.findViewById(R.id.tv_lv_points_reason);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_lv_points_time);
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_lv_points_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Type "1" maps to sign-in points and "2" to senior member certification; any other
            // value falls through to referral points. A null type throws NullPointerException,
            // which the catch below absorbs, so a recycled row keeps the texts it already had.
            if (list.get(position).getIntegralType().equals("1")) {
                holder.tvReason.setText("签到积分");
            } else if (list.get(position).getIntegralType().equals("2")) {
                holder.tvReason.setText("高级会员认证");
            } else {
                holder.tvReason.setText("推荐积分");
            }
            holder.tvTime.setText(GetTimeUtil.timeStampToDate(list.get(position).getCreateDate()));
            // String concatenation appends the unit directly, so an integral of 10 shows as
            // "10积分".
            holder.tvNum.setText(list.get(position).getIntegral() + "积分");

        } catch (Exception e) {
            // Failures are only logged, and the row is still returned, possibly partly filled.
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvReason;
        private TextView tvTime;
        private TextView tvNum;
    }
}
