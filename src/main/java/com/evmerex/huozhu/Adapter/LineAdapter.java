/*
 * Lists routes from a JSONArray, each row showing an element's "originName" and "destinationName"
 * strings in the lv_line layout. getView reuses rows through a ViewHolder tag and rewrites both
 * fields on every call, so a recycled row never keeps the previous route.
 */
package com.evmerex.huozhu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmerex.huozhu.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 司机常跑路线
 */
public class LineAdapter extends BaseAdapter {
    private Context mContext;
    private JSONArray jsonArray;

    public LineAdapter(Context context, JSONArray jsonArray) {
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
        // getView dereferences that result.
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
            convertView = View.inflate(mContext, R.layout.lv_line, null);
            holder.tvOrigin = (TextView) convertView.findViewById(R.id.tv_lv_line_origin);
            holder.tvDestination = (TextView) convertView.findViewById(R.id.tv_lv_line_destination);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Looked up once and used for both fields; a missing key yields an empty string from
        // optString, not an exception.
        JSONObject route = jsonArray.optJSONObject(position);
        holder.tvOrigin.setText(route.optString("originName"));
        holder.tvDestination.setText(route.optString("destinationName"));
        return convertView;
    }

    class ViewHolder {
        private TextView tvOrigin;
        private TextView tvDestination;
    }
}
