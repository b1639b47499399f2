/*
 * Binds a list of goods-and-user records to list rows, one record per row. Each row inflates
 * lv_goods2 once per recycled view and caches its widgets in a ViewHolder stored as the view's
 * tag. getView formats each record's fields into labels, links the remark text to
 * GoodsDetailsActivity and wires the accept button to updateType. updateType posts a status change
 * through VolleyRequestUtil and, on success, drops the record from the shared list and refreshes
 * the rows. The single ProgressDialog created in the constructor covers the request. The list
 * passed in is the adapter's own data, so a removal here also changes the caller's list.
 */
package com.evmerex.huozhu.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Model.GoodsAndUserVo;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Ui.GoodsDetailsActivity;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.GetTimeUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings("ALL")
public class GoodsAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and start activities, and cast to Activity to issue requests, so
     * updateType needs an Activity here.
     */
    private Context mContext;
    /**
     * Backing data: getCount reads its size and updateType removes entries from it, so it must be
     * a mutable list.
     */
    private List<GoodsAndUserVo.BaseGoodsAndUserVo> list;
    /**
     * One dialog for every row, shown before an update request and dismissed on success or error.
     */
    ProgressDialog progressDialog;
    SharedPreferences mySharedPreferences;

    public GoodsAdapter(Context mContext, List<GoodsAndUserVo.BaseGoodsAndUserVo> list) {
        this.mContext = mContext;
        this.list = list;
        mySharedPreferences = mContext.getSharedPreferences("lhwh.login", Context.MODE_PRIVATE);
        // Built once here rather than per click. Touches outside it do not dismiss it, so it stays
        // until a request callback closes it.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    //ImageLoader
    ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public int getCount() {
        // Row count follows the list size, so a removal in updateType shortens the list after
        // notifyDataSetChanged.
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the record, so callers that need data must index
        // list directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its widgets looked up only once; recycled rows reuse the holder
        // stored in the tag, so a field set below replaces whatever the row showed for its
        // previous record.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.lv_goods2, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_lv_goods_name);//用户名
            holder.tvDestination = (TextView) convertView.findViewById(R.id.tv_lv_goods_destination);//托运人
            holder.tvOrigin = (TextView) convertView.findViewById(R.id.tv_lv_goods_origin);//收货人
            holder.rb_lv_goods_have = (TextView) convertView.findViewById(R.id.rb_lv_goods_have);
            holder.rb_lv_goods_null = (TextView) convertView.findViewById(R.id.rb_lv_goods_null);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_lv_goods_price);//现售运费
            holder.tvListMessage = (TextView) convertView.findViewById(R.id.tv_lv_goods_message);//货物名称
            holder.tvCar = (TextView) convertView.findViewById(R.id.tv_lv_goods_car);//待抢车次
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_goods_message);//备注
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_lv_goods_time);//时间
            holder.tv_numb1 = (TextView) convertView.findViewById(R.id.tv_numb1);
            holder.tv_numb2 = (TextView) convertView.findViewById(R.id.tv_numb2);
            holder.tv_numb3 = (TextView) convertView.findViewById(R.id.tv_numb3);
            holder.tv_numb4 = (TextView) convertView.findViewById(R.id.tv_numb4);
            holder.tv_numb5 = (TextView) convertView.findViewById(R.id.tv_numb5);
            holder.ll_numb = (LinearLayout) convertView.findViewById(R.id.ll_numb);
            holder.tv_numb6 = (TextView) convertView.findViewById(R.id.tv_numb6);
            holder.tv_numb7 = (TextView) convertView.findViewById(R.id.tv_numb7);
            holder.line_gray = (View) convertView.findViewById(R.id.line_gray);//分割线

            holder.tvGoodsAddress = (TextView) convertView.findViewById(R.id.tv_GoodsAddress);//起始地点
            holder.tvUnloadSite = (TextView) convertView.findViewById(R.id.tv_UnloadSite);//目的地点
            holder.tvScore = (TextView) convertView.findViewById(R.id.tv_lv_goods_score);//评级
            holder.tvChongzu = (TextView) convertView.findViewById(R.id.tv_lv_goods_chongzu);
            holder.imgRenZheng = (ImageView) convertView.findViewById(R.id.img_lv_goods_renzheng);
            holder.imgPicture = (ImageView) convertView.findViewById(R.id.img_lv_goods_picture);//货物图片
            holder.imgfive1 = (ImageView) convertView.findViewById(R.id.img_lv_goods_five1);//评星
            holder.imgfive2 = (ImageView) convertView.findViewById(R.id.img_lv_goods_five2);
            holder.imgfive3 = (ImageView) convertView.findViewById(R.id.img_lv_goods_five3);
            holder.imgfive4 = (ImageView) convertView.findViewById(R.id.img_lv_goods_five4);
            holder.imgfive5 = (ImageView) convertView.findViewById(R.id.img_lv_goods_five5);
            holder.radioGroup = (RadioGroup) convertView.findViewById(R.id.rg_lv_goods);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Adequate "1" shows the sufficient-freight label and any other value shows the
        // insufficient one; the value must be non-null, since equals is called on it.
        if (list.get(position).getAdequate().equals("1")) { //是否充足
            holder.tvChongzu.setText("运费充足");
        } else {
            holder.tvChongzu.setText("运费不足");
        }
        // Hidden on every bind, so a recycled row never shows it either.
        holder.rb_lv_goods_have.setVisibility(View.GONE);

        // Order values 8 and 9, not 6 and 7, feed the sixth and seventh counter fields.
        holder.tv_numb1.setText(list.get(position).getAllOrder());
        holder.tv_numb2.setText(list.get(position).getOrder2());
        holder.tv_numb3.setText(list.get(position).getOrder3());
        holder.tv_numb4.setText(list.get(position).getOrder4());
        holder.tv_numb5.setText(list.get(position).getOrder5());
        holder.tv_numb6.setText(list.get(position).getOrder8());
        holder.tv_numb7.setText(list.get(position).getOrder9());

        holder.rb_lv_goods_null.setVisibility(View.GONE);
        // Every occurrence of the two company-name suffixes is removed, so a name like "X科技有限公司"
        // shows as "X".
        holder.tvName.setText(list.get(position).getRealName().replace("有限公司", "").replace("科技", ""));//用户名
        holder.tvDestination.setText(list.get(position).getConsignerName());//托运人
        holder.tvOrigin.setText(list.get(position).getConsigneeName());//收货人

        holder.tvUnloadSite.setText("卸:" + list.get(position).getUnloadSite());

        // The span covers characters 0 to 2, exactly the two-character prefix "装:", so only that
        // prefix is colored #ff3f40 and the address keeps the default color.
        SpannableString spanString = new SpannableString("装:" + list.get(position).getGoodsAddress());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff3f40"));
        spanString.setSpan(span,0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tvGoodsAddress.setText(spanString);

        // Only the substring ".00" is dropped: a freight printing as "1500.00" shows "运费:1500",
        // while "1500.50" is shown unchanged.
        holder.tvPrice.setText("运费:" + list.get(position).getCurrentFreight().toString().replace(".00",""));//现售运费
        // Goods type "0" appends the has-goods suffix after the name and vehicle type, and any
        // other value appends the no-goods suffix; like adequate, this value must be non-null.
        if (list.get(position).getGoodsTypes().equals("0")) {
            holder.tvListMessage.setText(list.get(position).getGoodsName() + "/" + list.get(position).getVehicleType() + "（有货）");//货物名称
        } else {
            holder.tvListMessage.setText(list.get(position).getGoodsName() + "/" + list.get(position).getVehicleType() + "（没货）");//货物名称
        }
        // Example: a vehicle count of 3 reads "待抢3车".
        holder.tvCar.setText("待抢" + list.get(position).getVehicleCount() + "车");//待抢车次

        // Loads through the shared ImageLoader instance with the goods-icon display options from
        // Constants.
        imageLoader.displayImage(list.get(position).getGoodsImg(), holder.imgPicture,Constants.optionsGoodsIconImageLoader);//货源图片

        // A missing creation time skips formatting, so GetTimeUtil is only given non-null values.
        if (list.get(position).getCreateTime() == null) {
        } else {
            holder.tvTime.setText(GetTimeUtil.convertTimeToFormat((list.get(position).getCreateTime())));//时间
        }
        try {
            holder.tvMessage.setOnClickListener(new View.OnClickListener() {//备注  点击
                @Override
                public void onClick(View v) {
                    // Opens the detail screen for this record's goods growth id with type 0;
                    // position is final, so the listener reads the record at the index it was
                    // bound to.
                    Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                    intent.putExtra("id", list.get(position).getGoodsGrowthId());
                    intent.putExtra("type" , 0);
                    mContext.startActivity(intent);
                }
            });
            /**
             *修改接单状态
             * **/
            holder.rb_lv_goods_have.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The custom layout is set after show because a ProgressDialog builds its own
                    // content the first time it is shown, which would replace a layout set
                    // earlier.
                    progressDialog.show();
                    progressDialog.setContentView(R.layout.layout_progress);
                    // The position passed on is the one from the bind that created this listener.
                    updateType(position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
    /**
     * 修改接单状态，成功后从列表移除
     */
    private void updateType(final int position) {
        // The request body carries the record's goods growth id and status "2", and the request is
        // tagged "UrlupdateType".
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("goodsId", list.get(position).getGoodsGrowthId());
        map.put("status", "2");
        // The context is cast to Activity, so an adapter built with any other kind of Context
        // fails here with ClassCastException.
        VolleyRequestUtil.RequestPost((Activity) mContext, Constants.UrlgoodsUpdate, "UrlupdateType", map, new VolleyListenerInterface(mContext, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // Both callbacks dismiss the dialog first, so it closes whatever the outcome.
                progressDialog.dismiss();
                // Removing at the captured index shifts every later record up by one;
                // notifyDataSetChanged then rebinds the visible rows so their listeners capture
                // the new positions.
                list.remove(position);
                notifyDataSetChanged();
                System.out.println("UrlupdateType = " + result);
            }

            @Override
            public void onMyError(VolleyError error) {
                // On error the record stays in the list and only the dialog is closed.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Caches the widgets of one inflated row so getView can skip findViewById on recycled views.
     */
    class ViewHolder {
        private TextView tvName,//用户名
                tvDestination,//托运人
                tvOrigin,//收货人
                rb_lv_goods_have,
                rb_lv_goods_null,
                tvPrice,//现售运费
                tvListMessage,
                tvCar,//待抢车次
                tvMessage,//备注
                tvTime,//时间
                tv_numb1, tv_numb2, tv_numb3, tv_numb4, tv_numb5, tv_numb6, tv_numb7;
        private View line_gray;

        private LinearLayout ll_numb;

        private TextView tvChongzu,//运费是否充足
                tvGoodsAddress,//起点
                tvUnloadSite,//终点
                tvScore;
        private ImageView imgRenZheng;//认证
        private ImageView imgPicture;//图片
        private ImageView imgfive1, imgfive2, imgfive3, imgfive4, imgfive5;//5个评星
        private RadioGroup radioGroup;//有货  没货 (rb_lv_goods_have)(rb_lv_goods_null)
    }

}
