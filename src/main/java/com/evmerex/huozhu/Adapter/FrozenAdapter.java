/*
 * Binds BaseFreeze records into lv_jyjl rows, showing the freeze reason derived from the type, the
 * formatted creation time, the amount in yuan and a status label. getView reuses a ViewHolder
 * through the convertView tag and wraps binding in a try, so a failing record is printed and its
 * row is returned with only the fields set before the failure.
 */
package com.evmerex.huozhu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmerex.huozhu.Model.BaseFreeze;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.GetTimeUtil;

import java.util.List;

public class FrozenAdapter extends BaseAdapter {

    private Context mContext;
    private List<BaseFreeze> list;

    public FrozenAdapter(Context context, List<BaseFreeze> list) {
        mContext = context;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the BaseFreeze record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up only when a row is first inflated; recycled rows read the holder
        // back from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.lv_jyjl, null);

            holder.tvReason = (TextView) convertView.findViewById(R.id.tv_lv_jyjl_reason);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_lv_jyjl_time);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_lv_jyjl_price);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_lv_jyjl_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {

            // Type 1 is labelled as a deposit (保证金); any other type is labelled as freight (运费).
            if (list.get(position).getType() == 1) {
                holder.tvReason.setText("保证金");
            } else {
                holder.tvReason.setText("运费");
            }

            holder.tvTime.setText(GetTimeUtil.timeStampToDate1(list.get(position).getCreatetime()));
            // The amount gets a yuan suffix, so a freezemoney of 50 shows as "50元".
            holder.tvPrice.setText(list.get(position).getFreezemoney() + "元");
            // Status 1 shows a frozen label chosen by type, status 0 shows freeze failed, and any
            // other status, such as 2, shows in transaction (交易中).
            if (list.get(position).getStatus() == 1) {
                if (list.get(position).getType() == 1) {
                    holder.tvType.setText("冻结保证金");
                } else {
                    holder.tvType.setText("冻结运费");
                }
            } else if (list.get(position).getStatus() == 0) {
                holder.tvType.setText("冻结失败");
            } else {
                holder.tvType.setText("交易中");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    class ViewHolder {

        private TextView tvReason, tvTime, tvPrice, tvType;
    }

}
