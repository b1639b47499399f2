/*
 * Shows message records as list rows, inflating lv_pushlist once per recycled view and caching its
 * two TextViews in a ViewHolder tag. Each row shows a formatted creation time and the message
 * content. If the content contains the "LHW" marker, the content is shortened before it is
 * displayed.
 */
package com.evmerex.huozhu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmerex.huozhu.Model.Push;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.GetTimeUtil;

import java.util.List;

/**
 * 消息存放适配器
 */

public class PushAdapter extends BaseAdapter {

    private Context mContext;
    private List<Push.BasePush> list;

    public PushAdapter(Context context, List<Push.BasePush> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the Push.BasePush record.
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
            convertView = View.inflate(mContext, R.layout.lv_pushlist, null);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_lv_pushlist_time);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_lv_pushlist_message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // Uses timeStampToDate1, a different formatter from the one the points list uses.
            holder.tvTime.setText(GetTimeUtil.timeStampToDate1(list.get(position).getCreateTime()));
            // The marker may appear anywhere in the text, but the cut always drops the last five
            // characters. For example, "Hello LHW12" (length 11) becomes substring(0, 6) = "Hello
            // ". Content shorter than five characters makes substring throw, and the catch below
            // absorbs that exception, leaving the message text as it was.
            if (list.get(position).getInformationContent().contains("LHW")){
                holder.tvMessage.setText(list.get(position).getInformationContent().substring(0,list.get(position).getInformationContent().length()-5));
            }else{
                holder.tvMessage.setText(list.get(position).getInformationContent());
            }


        } catch (Exception e) {
            // Only logged, so the row is still returned with whatever texts were set before the
            // failure.
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvTime;
        private TextView tvMessage;
    }
}
