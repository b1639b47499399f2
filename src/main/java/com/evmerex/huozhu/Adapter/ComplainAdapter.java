/*
 * Binds a list of BaseOrder complaint rows into the lv_orders layout, showing consigner,
 * consignee, driver, goods and vehicle, plate, creation time and freight, with a dial button and a
 * details link that opens BalanceActivity. getView caches child views in ViewHolder through the
 * convertView tag and attaches click listeners to each row that capture its position. The delete
 * handler on tvMessage shows the shared progressDialog, posts the order id through Delete and
 * removes the row locally at once, and both request callbacks dismiss the dialog. changeType
 * restyles the three rating options, and each rating click records its choice in tags by position.
 */
package com.evmerex.huozhu.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Model.BaseOrder;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Ui.BalanceActivity;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.GetTimeUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class ComplainAdapter extends BaseAdapter {
    private Context mContext;
    private List<BaseOrder> list;
    /**
     * Rating choice per row position, holding the same 1, 2 or 3 passed to changeType; all ten
     * slots start at 1.
     */
    private int tags[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    /**
     * Shared ImageLoader singleton used to load the driver avatar for each row.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();

    SharedPreferences mySharedPreferences;
    ProgressDialog progressDialog;

    /**
     * The progress dialog is built once here and reused by every delete, and
     * setCanceledOnTouchOutside(false) keeps a tap outside from closing it while the request runs.
     * Delete casts mContext to Activity, so the context passed here has to be an Activity.
     */
    public ComplainAdapter(Context context, List<BaseOrder> list) {
        mContext = context;
        this.list = list;
        mySharedPreferences = mContext.getSharedPreferences("lhwh.login", Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCanceledOnTouchOutside(false);

    }

    @Override
    public int getCount() {
        // The row count follows the list, so list.remove in the delete handler followed by
        // notifyDataSetChanged shrinks the shown rows by one.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the BaseOrder, so callers that need the order read it
        // from their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated and looked up only for a new row; a recycled row takes the holder
        // stored in its tag, so findViewById runs once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.lv_orders, null);
            holder.tvGood = (TextView) convertView.findViewById(R.id.tv_orders_good);
            holder.tvMedium = (TextView) convertView.findViewById(R.id.tv_orders_medium);
            holder.tvBad = (TextView) convertView.findViewById(R.id.tv_orders_bad);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_orders_message);
            holder.tvGiveup = (TextView) convertView.findViewById(R.id.tv_orders_giveup);
            holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_orders_location);
            holder.tvFrom = (TextView) convertView.findViewById(R.id.tv_lv_orders_from);
            holder.tvTo = (TextView) convertView.findViewById(R.id.tv_lv_orders_to);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_lv_order_time);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_lv_orders_name);
            holder.tvLvMessage = (TextView) convertView.findViewById(R.id.tv_lv_orders_message);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_orders_carstyle);
            holder.tvSuccess = (TextView) convertView.findViewById(R.id.tv_lv_order_success);
            holder.tvThird = (TextView) convertView.findViewById(R.id.tv_lv_order_third);
            holder.tvScore = (TextView) convertView.findViewById(R.id.tv_lv_order_score);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_lv_orders_price);
            holder.tvEnough = (TextView) convertView.findViewById(R.id.tv_lv_orders_enough);

            holder.rlayoutAssess = (RelativeLayout) convertView.findViewById(R.id.rlayout_orders_assess);

            holder.llayoutGood = (LinearLayout) convertView.findViewById(R.id.llayout_orders_good);
            holder.llayoutMedium = (LinearLayout) convertView.findViewById(R.id.llayout_orders_medium);
            holder.llayoutBad = (LinearLayout) convertView.findViewById(R.id.llayout_orders_bad);

            holder.imgGood = (ImageView) convertView.findViewById(R.id.img_orders_good);
            holder.imgMedium = (ImageView) convertView.findViewById(R.id.img_orders_medium);
            holder.imgBad = (ImageView) convertView.findViewById(R.id.img_orders_bad);
            holder.imgPhone = (ImageView) convertView.findViewById(R.id.img_orders_phone);
            holder.imgType = (ImageView) convertView.findViewById(R.id.img_orders_type);
            holder.imgPicture = (ImageView) convertView.findViewById(R.id.img_lv_order_picture1);

            holder.llayoutGood.setTag(position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding, such as a null field on the order, is printed and the row
        // is still returned, keeping only the values set before the failure.
        try {

            imageLoader.displayImage(list.get(position).getDriverHeadSculpture(), holder.imgPicture, Constants.optionsGoodsIconImageLoader);

            holder.tvFrom.setText(list.get(position).getConsignerName());
            holder.tvTo.setText(list.get(position).getConsigneeName());
            // Strips the substrings "有限公司" and "科技" from the driver name, so "XY科技有限公司" shows as
            // "XY".
            holder.tvName.setText(list.get(position).getDrivername().replace("有限公司", "").replace("科技", ""));
            holder.tvLvMessage.setText(list.get(position).getGoodsname() + "/" + list.get(position).getVehicletype());
            holder.tvType.setText(list.get(position).getVehicletype());
            holder.tvThird.setText("车牌号：" + list.get(position).getLicenceplate());
            // The formatted creation time is followed by a fixed note asking the user to wait for
            // customer service's receipt.
            holder.tvTime.setText(GetTimeUtil.timeStampToDate(list.get(position).getCreatetime()) + "       请等待客服回执");
            // Only the literal ".00" is removed, so a freight of 120.00 shows as "运费:120" while
            // 120.50 stays "运费:120.50".
            holder.tvPrice.setText("运费:" + list.get(position).getCurrentFreight().toString().replace(".00", ""));

            holder.tvSuccess.setVisibility(View.GONE);

            if (list.get(position).getEvaluateRate() != null) {
                holder.tvScore.setText(list.get(position).getEvaluateRate() + "分");
            }
            holder.tvScore.setText("车牌号：" + list.get(position).getLicenceplate());


            //电话
            holder.imgPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with the driver's number filled in and leaves
                    // placing the call to the user.
                    Uri data = Uri.parse("tel:" + list.get(position).getDrivertel());
                    intent.setData(data);
                    mContext.startActivity(intent);
                }
            });
            //评价
            holder.imgType.setVisibility(View.GONE);
            holder.rlayoutAssess.setVisibility(View.GONE);
            holder.tvMessage.setText("删除运单");
            holder.tvMessage.setVisibility(View.GONE);
            holder.tvGiveup.setVisibility(View.VISIBLE);
            holder.tvGiveup.setText("查看详情");
            holder.tvLocation.setVisibility(View.GONE);

            //查看详情
            holder.tvGiveup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens BalanceActivity for this order, passing orderId, carId, the creation
                    // time as time, and type "1".
                    Intent intent = new Intent(mContext, BalanceActivity.class);
                    intent.putExtra("orderId", list.get(position).getOrderbillid());
                    intent.putExtra("carId", list.get(position).getCarid());
                    intent.putExtra("time", list.get(position).getCreatetime());
                    intent.putExtra("type", "1");

                    mContext.startActivity(intent);

                }
            });
            holder.tvMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setContentView comes after show() so that the layout_progress view replaces
                    // the content the ProgressDialog sets up when it is shown.
                    progressDialog.show();
                    progressDialog.setContentView(R.layout.layout_progress);
                    Delete(list.get(position).getOrderbillid());
                    // The row is removed right after the request is sent, without waiting for its
                    // result; the error callback only dismisses the dialog and does not put the
                    // row back.
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });

            // Final copy of the holder so the anonymous rating listeners below can restyle this
            // row's views.
            final ViewHolder itemHolder = holder;

            holder.llayoutGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeType(itemHolder, 1);
                    // The highlight is applied before the choice is stored, and the stored value
                    // matches the num passed to changeType.
                    tags[position] = 1;
                }
            });
            holder.llayoutMedium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeType(itemHolder, 2);
                    tags[position] = 2;
                }
            });
            holder.llayoutBad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeType(itemHolder, 3);
                    tags[position] = 3;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Holds the child views of one row so recycled rows skip repeated findViewById calls.
     */
    class ViewHolder {
        private TextView tvTotle, tvNum, tvFrom, tvTo, tvTime, tvName, tvType, tvLvMessage, tvPrice, tvThird, tvScore, tvSuccess, tvEnough;
        private TextView tvGood, tvMedium, tvBad, tvMessage, tvGiveup, tvLocation;
        private RelativeLayout rlayoutAssess;
        private LinearLayout llayoutGood, llayoutMedium, llayoutBad;
        private ImageView imgGood, imgMedium, imgBad, imgPhone, imgType, imgPicture;
    }

    /**
     * Sends the order id under the key "orderGrowthId" as a POST to Constants.UrlOrderdelete, with
     * "Delete" as the request tag.
     */
    private void Delete(String orderid){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderGrowthId", orderid);

        VolleyRequestUtil.RequestPost((Activity) mContext, Constants.UrlOrderdelete, "Delete", map,
                new VolleyListenerInterface(mContext, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        // Both callbacks dismiss the dialog that the delete handler opened, so it
                        // closes whether the request succeeds or fails; a successful result is
                        // only printed.
                        progressDialog.dismiss();
                        System.out.println("delete = " + result);
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        progressDialog.dismiss();
                    }
                });
    }



    /**
     * First resets all three options to grey #666666 with unchecked icons, then highlights only
     * the selected one in #ff4040 with its checked icon, so exactly one option looks chosen.
     */
    private void changeType(ViewHolder holder, int num) {
        holder.tvGood.setTextColor(Color.parseColor("#666666"));
        holder.tvMedium.setTextColor(Color.parseColor("#666666"));
        holder.tvBad.setTextColor(Color.parseColor("#666666"));

        holder.imgGood.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_unchecked_good));
        holder.imgMedium.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_unchecked_medium));
        holder.imgBad.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_unchecked_bad));

        if (num == 1) {
            holder.tvGood.setTextColor(Color.parseColor("#ff4040"));
            holder.imgGood.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_checked_good));
        } else if (num == 2) {
            holder.tvMedium.setTextColor(Color.parseColor("#ff4040"));
            holder.imgMedium.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_checked_medium));
        } else {
            holder.tvBad.setTextColor(Color.parseColor("#ff4040"));
            holder.imgBad.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_checked_bad));
        }
    }


}
