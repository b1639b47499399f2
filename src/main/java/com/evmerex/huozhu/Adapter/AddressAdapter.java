/*
 * Adapts a list of Baidu map PoiInfo search results to a list view, one row per result showing its
 * name and address in the lv_address layout. getView inflates a row only when the list view offers
 * no recycled view, keeps the two text views in a ViewHolder stored as the view's tag, and refills
 * both on every call.
 */
package com.evmerex.huozhu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.evmerex.huozhu.R;

import java.util.List;

/**
 * 详细地址的检索结果
 */
public class AddressAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied, so getCount and getView always read the caller's current
     * list; a null list fails on the first getCount.
     */
    private List<PoiInfo> list;

    public AddressAdapter(Context context, List<PoiInfo> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.lv_address, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_lv_address_name);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_lv_address_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(list.get(position).name);
        holder.tvAddress.setText(list.get(position).address);
        return convertView;
    }

    class ViewHolder {
        private TextView tvName;
        private TextView tvAddress;
    }
}
