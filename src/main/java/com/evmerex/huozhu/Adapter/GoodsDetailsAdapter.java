/*
 * Fills a four-column detail table with one row per entry of thirdTexts. Columns one and three
 * come from the two arrays and columns two and four from the two lists, all read at the same
 * index. Rows reuse an inflated lv_goodsdetails view through a tag-held ViewHolder. Any failure
 * while filling a row is caught, so the row is still returned.
 */
package com.evmerex.huozhu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmerex.huozhu.R;

import java.util.List;

@SuppressWarnings("ALL")
public class GoodsDetailsAdapter extends BaseAdapter {
    private Context mContext;
    private String[] firstTexts;
    private List<String> list1;
    private String[] thirdTexts;
    private List<String> list2;


    public GoodsDetailsAdapter(Context context, String[] firstTexts, List<String> list1, String[] thirdTexts, List<String> list2) {
        this.mContext = context;
        this.firstTexts = firstTexts;
        this.list1 = list1;
        this.thirdTexts = thirdTexts;
        this.list2 = list2;

    }

    @Override
    public int getCount() {
        // thirdTexts sets the row count and must be non-null. The other sources are read at the
        // same index, so an array or non-empty list shorter than thirdTexts throws for the extra
        // rows, and the catch leaves those rows partly filled.
        return thirdTexts.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The four columns are looked up once per inflated row and reused from the tag afterwards.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.lv_goodsdetails, null);
            holder.tv1 = (TextView) convertView.findViewById(R.id.tv_lv_goodsdetails1);
            holder.tv2 = (TextView) convertView.findViewById(R.id.tv_lv_goodsdetails2);
            holder.tv3 = (TextView) convertView.findViewById(R.id.tv_lv_goodsdetails3);
            holder.tv4 = (TextView) convertView.findViewById(R.id.tv_lv_goodsdetails4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            // A null array or a null entry skips setText, leaving tv1 as it was.
            if (firstTexts != null) {
                if (firstTexts[position] != null) {
                    holder.tv1.setText(firstTexts[position]);
                }
            }
            // list1 and list2 must be non-null because size() is called on them. An empty list
            // or a null entry leaves its column blank, so a recycled row keeps no old value.
            holder.tv2.setText("");
            if (list1.size() != 0) {
                if (list1.get(position) != null) {
                    holder.tv2.setText(list1.get(position));
                }
            }
            if (thirdTexts != null) {
                if (thirdTexts[position] != null) {
                    holder.tv3.setText(thirdTexts[position]);
                }
            }
            holder.tv4.setText("");
            if (list2.size() != 0) {
                if (list2.get(position) != null) {
                    holder.tv4.setText(list2.get(position));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tv1, tv2, tv3, tv4;
    }
}
