/*
 * Base for list adapters whose rows hold a single text view: a subclass passes the row layout and
 * the text view's id to the constructor and implements getText to turn an item into its label.
 * getView inflates the layout only when no recycled view is offered, caches the text view in a
 * ViewHolder tag, and sets getText's result on every call.
 */
package com.evmerex.huozhu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 每行一段文字的列表：子类给出行布局、文字控件和每项的文字
 */
public abstract class TextAdapter<T> extends BaseAdapter {
    private Context mContext;
    private List<T> list;
    private int layout;
    private int textId;

    public TextAdapter(Context context, List<T> list, int layout, int textId) {
        this.mContext = context;
        this.list = list;
        this.layout = layout;
        this.textId = textId;
    }

    /**
     * Called on every getView, recycled rows included, so it should be cheap and must cope with
     * every item in the list.
     */
    protected abstract String getText(T item);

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
            convertView = View.inflate(mContext, layout, null);
            holder.tvName = (TextView) convertView.findViewById(textId);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(getText(list.get(position)));
        return convertView;
    }

    class ViewHolder {
        private TextView tvName;
    }
}
