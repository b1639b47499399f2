/*
 * Shows invitation records as list rows with four text columns, inflating lv_share once per
 * recycled view and caching the columns in a ViewHolder tag. The columns are the account phone,
 * the real name, RZQK and JLJE, and the last one gets a 元 suffix.
 */
package com.evmerex.huozhu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmerex.huozhu.Model.ShareList;
import com.evmerex.huozhu.R;

import java.util.List;

/**
 * 邀请接口适配器
 */

public class ShareListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ShareList.Share> list;

    public ShareListAdapter(Context context, List<ShareList.Share> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the ShareList.Share record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and the four findViewById lookups happen only for a fresh row; recycled rows
        // reuse the holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.lv_share, null);
            holder.tvShare1 = (TextView) convertView.findViewById(R.id.tv_lv_share1);
            holder.tvShare2 = (TextView) convertView.findViewById(R.id.tv_lv_share2);
            holder.tvShare3 = (TextView) convertView.findViewById(R.id.tv_lv_share3);
            holder.tvShare4 = (TextView) convertView.findViewById(R.id.tv_lv_share4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // Each setText reads list.get(position) again, so the list must not shrink while rows
            // are being bound, or get throws and the catch takes over.
            holder.tvShare1.setText(list.get(position).getAccountPhone());
            holder.tvShare2.setText(list.get(position).getRealName());
            holder.tvShare3.setText(list.get(position).getRZQK());
            // Concatenation turns the value into text with the unit appended, so 50 shows as "50元"
            // and a null reference value shows as "null元".
            holder.tvShare4.setText(list.get(position).getJLJE()+"元");
        } catch (Exception e) {
            // Texts set before a failing call keep their new values, and later ones keep what the
            // recycled view showed before.
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvShare1;
        private TextView tvShare2;
        private TextView tvShare3;
        private TextView tvShare4;
    }
}
