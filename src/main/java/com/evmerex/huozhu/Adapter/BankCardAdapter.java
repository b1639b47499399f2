/*
 * Lists a user's bank cards one row each, showing the bank name and the account type followed by
 * the last four characters of the account number. Rows reuse a ViewHolder stored in the view tag,
 * so the two TextViews are found only once per inflated row.
 */
package com.evmerex.huozhu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmerex.huozhu.Model.RpUserBankAccount;
import com.evmerex.huozhu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {
    private List<RpUserBankAccount> list;
    private Context mContext;

    ImageLoader imageLoader = ImageLoader.getInstance();

    public BankCardAdapter(Context context, List<RpUserBankAccount> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, so getItem(2) is 2, not a RpUserBankAccount.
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
            convertView = View.inflate(mContext, R.layout.lv_bankcard, null);
            //实例化所有控件
            holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_bankcard_bank);
            holder.tvBankMessage = (TextView) convertView.findViewById(R.id.tv_bankcard_message);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            holder.tvBankName.setText(list.get(position).getBankName());
            // Takes the last four characters by substring(length - 4, length): "123456789" gives
            // "6789". A number shorter than four characters makes substring throw, and the row
            // keeps its earlier message text.
            holder.tvBankMessage.setText(list.get(position).getBankAccountType() + "    尾号" + list.get(position).getBankAccountNo().substring(list.get(position).getBankAccountNo().length() - 4, list.get(position).getBankAccountNo().length()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvBankName;
        private TextView tvBankMessage;
    }
}
