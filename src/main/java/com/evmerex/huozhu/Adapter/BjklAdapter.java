/*
 * Shows account transfer records, one row per Bkjl.BaseBkjl, labelled as a grant or a deduction by
 * the transfer type. Both branches fill the same four fields (company id, amount, the remark shown
 * as the resulting balance, and the formatted creation time) and differ only in their Chinese
 * labels. Rows reuse a ViewHolder kept in the view tag.
 */
package com.evmerex.huozhu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmerex.huozhu.Model.Bkjl;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.GetTimeUtil;

import java.util.List;

public class BjklAdapter extends BaseAdapter {
    private List<Bkjl.BaseBkjl> list;
    private Context mContext;

    public BjklAdapter(Context context, List<Bkjl.BaseBkjl> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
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
            convertView = View.inflate(mContext, R.layout.item_bkjl, null);
            //实例化所有控件

            holder.tvZh = (TextView) convertView.findViewById(R.id.tv_item_zh);
            holder.tvMc = (TextView) convertView.findViewById(R.id.tv_item_mc);
            holder.tvJe = (TextView) convertView.findViewById(R.id.tv_item_je);
            holder.tvSj = (TextView) convertView.findViewById(R.id.tv_item_sj);
            convertView.setTag(holder);
        } else {
            // Nothing is cleared on a recycled row, so its old text stays until the try block
            // below writes new text.
            holder = (ViewHolder) convertView.getTag();
        }

        try {
            // Only the exact string "1" takes the grant labels; any other value, "01" included,
            // takes the deduction labels, and a null type throws so the row keeps its recycled
            // text.
            if(list.get(position).getTransfertype().equals("1")) {
                holder.tvZh.setText("账号：" + list.get(position).getCompanyid());
                holder.tvMc.setText("收到拨款金额：" + list.get(position).getMakemoney() + "元");
                // The remark field is what is shown as the balance after the grant.
                holder.tvJe.setText("拨款后账户余额：" + list.get(position).getRemark() + "元");
                // The time text comes from GetTimeUtil.timeStampToDate1 applied to getCreattime; a
                // failure there is caught below like any other.
                holder.tvSj.setText("拨款时间：" + GetTimeUtil.timeStampToDate1(list.get(position).getCreattime()));
            }else {
                holder.tvZh.setText("账号：" + list.get(position).getCompanyid());
                holder.tvMc.setText("收到扣款金额：" + list.get(position).getMakemoney() + "元");
                holder.tvJe.setText("扣款后账户余额：" + list.get(position).getRemark() + "元");
                holder.tvSj.setText("扣款时间：" + GetTimeUtil.timeStampToDate1(list.get(position).getCreattime()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        private TextView tvZh;
        private TextView tvMc;
        private TextView tvJe;
        private TextView tvSj;
    }
}
