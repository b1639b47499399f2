package com.evmerex.huozhu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmerex.huozhu.Model.Near;
import com.evmerex.huozhu.R;

import java.util.List;

/**
 * 加气站/加油站列表
 */
public class CompanyAdapter extends BaseAdapter {
    private Context mContext;
    private List<Near.BaseNearshop> list;

    public CompanyAdapter(Context context, List<Near.BaseNearshop> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.lv_company, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_lv_company_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(list.get(position).getShopName());
        return convertView;
    }

    class ViewHolder {
        private TextView tvName;
    }
}
