package com.evmerex.huozhu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmerex.huozhu.R;

import java.util.List;

/**
 * 文字格子（车型选择、对账单表格）
 */
public class CarChooseAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;

    public CarChooseAdapter(Context context, List<String> list) {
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
            convertView = View.inflate(mContext, R.layout.lv_carchoose, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_lv_carchoose_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(list.get(position));
        return convertView;
    }

    class ViewHolder {
        private TextView tvName;
    }
}
