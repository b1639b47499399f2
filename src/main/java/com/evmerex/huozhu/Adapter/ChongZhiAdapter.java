/*
 * Lists the "BankName" string of each object in a JSONArray, one row per element in the
 * lv_chongzhi layout. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.evmerex.huozhu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmerex.huozhu.R;

import org.json.JSONArray;

/**
 * 支付方式列表
 */
public class ChongZhiAdapter extends BaseAdapter {
    private Context mContext;
    private JSONArray jsonArray;

    public ChongZhiAdapter(Context context, JSONArray jsonArray) {
        this.mContext = context;
        this.jsonArray = jsonArray;
    }

    @Override
    public int getCount() {
        return jsonArray.length();
    }

    @Override
    public Object getItem(int position) {
        // Every element must be a JSON object: for any other element optJSONObject gives null, and
        // getView calls optString on that result.
        return jsonArray.optJSONObject(position);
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
            convertView = View.inflate(mContext, R.layout.lv_chongzhi, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_lv_chongzhi_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // optString yields an empty string when "BankName" is missing, so such a row shows blank.
        holder.tvName.setText(jsonArray.optJSONObject(position).optString("BankName"));
        return convertView;
    }

    class ViewHolder {
        private TextView tvName;
    }
}
