/*
 * Feeds a ListView one row per Account.BaseAccountJoin, showing consigner, consignee, a goods
 * summary and the freight. Rows are recycled through a ViewHolder kept in the view's tag, so the
 * four TextViews are looked up only when a row is first inflated.
 */
package com.evmerex.huozhu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmerex.huozhu.Model.Account;
import com.evmerex.huozhu.R;

import java.util.List;

public class AccountAdapter extends BaseAdapter {
    private List<Account.BaseAccountJoin> list;
    private Context mContext;

    public AccountAdapter(Context context, List<Account.BaseAccountJoin> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, so getItem(3) gives 3 rather than the fourth account.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.lv_account, null);
            //实例化所有控件
            holder.tvDestination = (TextView) convertView.findViewById(R.id.tv_lv_account_destination);
            holder.tvTo = (TextView) convertView.findViewById(R.id.tv_lv_account_level);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_lv_account_message);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_lv_account_price);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder stored at inflation, and every field below is
            // overwritten on each bind.
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            holder.tvDestination.setText(list.get(position).getConsignerName());
            holder.tvTo.setText(list.get(position).getConsigneeName());
            // Joins goods name, count with the 吨 unit, and vehicle type with slashes: a count of
            // 30 reads "name/30吨/type".
            holder.tvMessage.setText(list.get(position).getGoodsName() + "/" + list.get(position).getGoodsTotalCount() + "吨" + "/" + list.get(position).getVehicleType() );
            // Removes every ".00" from the freight text, so "1200.00" shows as "1200" while
            // "1200.50" is left unchanged.
            holder.tvPrice.setText("运费：" + list.get(position).getCurrentFreight().toString().replace(".00", ""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvDestination;
        private TextView tvTo;
        private TextView tvMessage;
        private TextView tvPrice;

    }
}
