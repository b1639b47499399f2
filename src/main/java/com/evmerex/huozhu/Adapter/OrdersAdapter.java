/*
 * Binds a list of BaseOrder records to order rows whose labels and buttons depend on a type fixed
 * at construction: 0 shows the reject reason, 1 is awaiting loading, 2 awaiting unloading, 3
 * awaiting settlement, 4 awaiting evaluation, and any other value is completed. getView fills each
 * row through a cached ViewHolder. It also wires click listeners that open another screen with
 * order extras, dial the driver, or start a POST through VolleyRequestUtil. Most network helpers
 * share one ProgressDialog: the click handler shows it before the call and the response callback
 * dismisses it. A success either removes a row from the shared list and calls
 * notifyDataSetChanged, or sends a refresh broadcast. A per-position rating array lets the
 * evaluation rows redraw their good, medium or bad choice after views are recycled.
 */
package com.evmerex.huozhu.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Model.BaseOrder;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Ui.AgreementActicvity;
import com.evmerex.huozhu.Ui.AssessActivity;
import com.evmerex.huozhu.Ui.BalanceActivity;
import com.evmerex.huozhu.Ui.PoundsActivity;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.GetTimeUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.evmerex.huozhu.View.GarbDialog;
import com.evmerex.huozhu.View.MyToast;
import com.evmerex.huozhu.View.NotifyDialog;
import com.evmerex.huozhu.View.RebutDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context given to this adapter must be an Activity, because every request helper below casts
 * mContext to Activity before posting.
 */
public class OrdersAdapter extends BaseAdapter {

    /**
     * One rating choice per list position (1 good, 2 medium, 3 bad), defaulting to good. It is
     * indexed by position and grows with the list in getView.
     */
    private int[] tags = {1,1,1,1,1,1,1,1,1,1};
    /**
     * One dialog is shared by all rows and requests. Each caller shows it and then calls
     * setContentView, which replaces its default body with the progress layout.
     */
    ProgressDialog progressDialog ;
    /**
     * A single shared loader instance. displayImage in getView fetches each driver's head picture
     * into the row's image view.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();//获取Imageloader的实例
    /**
     * Login preferences. The stored userID is sent with several requests and is null when no such
     * key is stored, because getString is called with a null default.
     */
    SharedPreferences mySharedPreferences;
    private Context mContext;
    /**
     * Holds the caller's list by reference, not a copy. Removals made here after a delete or
     * reject also change the list the caller holds.
     */
    private List<BaseOrder> list;
    /**
     * Selects the row layout branch in getView. It is never changed after construction, so every
     * row of one adapter takes the same branch.
     */
    private int type;
    /**
     * Holds the prepayment dialog from the most recent prepay tap. preSettlement's callbacks
     * dismiss whatever this field holds when the response arrives.
     */
    private NotifyDialog dialog;
    /**
     * Holds the reject dialog from the most recent reject tap, so its submit callback can dismiss
     * it before posting.
     */
    private RebutDialog rebutDialog;
    /**
     * Set through setOnDeleteClick. It must be set before any "核算运费" or "详评" tap, because
     * DeleteItem calls it without a null check.
     */
    private OnDeleteClick onDeleteClick;

    /**
     * Stores the order list without copying it. It also creates the shared progress dialog, which
     * taps outside cannot dismiss.
     */
    public OrdersAdapter(Context context, int type, List<BaseOrder> orders) {
        mContext = context;
        this.type = type;
        this.list = orders;
        mySharedPreferences= mContext.getSharedPreferences("lhwh.login",
                Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the BaseOrder. Code that
        // needs the order must index list directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and looks up child views only when there is no recycled row. A recycled row
        // reuses the holder stored in its tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.lv_orders2, null);
            holder.tvGood = convertView.findViewById(R.id.tv_orders_good);
            holder.tvMedium = convertView.findViewById(R.id.tv_orders_medium);
            holder.tvBad = convertView.findViewById(R.id.tv_orders_bad);

            holder.tvMessage = convertView.findViewById(R.id.tv_orders_message);
            holder.tvGiveup = convertView.findViewById(R.id.tv_orders_giveup);
            holder.tvLocation = convertView.findViewById(R.id.tv_orders_location);

            holder.tvFrom = convertView.findViewById(R.id.tv_lv_orders_from);
            holder.tvTo = convertView.findViewById(R.id.tv_lv_orders_to);
            holder.tvTime = convertView.findViewById(R.id.tv_lv_order_time);
            holder.tvName = convertView.findViewById(R.id.tv_lv_orders_name);
            holder.tvLvMessage = convertView.findViewById(R.id.tv_lv_orders_message);
            holder.tvType = convertView.findViewById(R.id.tv_orders_carstyle);
            holder.tvSuccess = convertView.findViewById(R.id.tv_lv_order_success);
            holder.tvThird = convertView.findViewById(R.id.tv_lv_order_third);
            holder.tvScore = convertView.findViewById(R.id.tv_lv_order_score);
            holder.tvPrice = convertView.findViewById(R.id.tv_lv_orders_price);
            holder.tvEnough = convertView.findViewById(R.id.tv_lv_orders_enough);

            holder.rlayoutAssess = convertView.findViewById(R.id.rlayout_orders_assess);
            holder.llayoutGood = convertView.findViewById(R.id.llayout_orders_good);
            holder.llayoutMedium = convertView.findViewById(R.id.llayout_orders_medium);
            holder.llayoutBad = convertView.findViewById(R.id.llayout_orders_bad);
            holder.imgGood = convertView.findViewById(R.id.img_orders_good);
            holder.imgMedium = convertView.findViewById(R.id.img_orders_medium);
            holder.imgBad = convertView.findViewById(R.id.img_orders_bad);

            holder.imgPhone = convertView.findViewById(R.id.img_orders_phone);
            holder.imgType = convertView.findViewById(R.id.img_orders_type);
            holder.imgPicture = convertView.findViewById(R.id.img_lv_order_picture1);
            holder.llayoutGood.setTag(position);

            // The holder travels with the row view, so the else branch below can read it back when
            // the list recycles this view for another position.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is printed and the row is returned as bound so far. For
        // example, an order whose adequacy or pre-settlement flag is null makes equals throw, and
        // the rest of that row is skipped.
        try {
            // Grows the rating array to match the list, filling new slots with 1 (good). Example:
            // with 15 orders and a 10-slot array, copyOf gives 15 slots and fill sets indexes 10
            // to 14 to 1. Existing choices are kept.
            if (tags.length < list.size()) {
                int old = tags.length;
                tags = java.util.Arrays.copyOf(tags, list.size());
                java.util.Arrays.fill(tags, old, tags.length, 1);
            }
            holder.imgType.setVisibility(View.GONE);
            // The rating listeners below capture holder, so a tap restyles the row view
            // that was bound at this position.
            imageLoader.displayImage(list.get(position).getDriverHeadSculpture(), holder.imgPicture, Constants.optionsGoodsIconImageLoader);
            holder.tvFrom.setText(list.get(position).getConsignerName());//发货地
            holder.tvTo.setText(list.get(position).getConsigneeName());//收货地
            // Strips the substrings "有限公司" and "科技" from the driver name to shorten it. Every
            // occurrence is removed, not only a trailing one.
            holder.tvName.setText(list.get(position).getDrivername().replace("有限公司", "").replace("科技", "")); //名称
            // Shows goods name and car models joined by a slash, for example "coal/13m".
            holder.tvLvMessage.setText(list.get(position).getGoodsname() + "/" + list.get(position).getCarmodels());  //货物信息
            holder.tvType.setText(list.get(position).getVehicletype());  //车型
            holder.tvThird.setText("车牌号："+list.get(position).getLicenceplate()); //车牌号

            // The rejected list (type 0) reuses the time label to show the reject reason in red.
            // Every other type shows the creation timestamp formatted by GetTimeUtil in the normal
            // text colour.
            if (type == 0) {
                holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.red));
                holder.tvTime.setText("驳回理由："+list.get(position).getRejectReason());
            } else {
                holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.sixblack));
                holder.tvTime.setText(GetTimeUtil.timeStampToDate(list.get(position).getCreatetime()));
            }

            // Drops ".00" from the freight text so whole amounts show without decimals. Example:
            // "1200.00" becomes "1200", while "1200.50" is left unchanged.
            holder.tvPrice.setText("运费:" + list.get(position).getCurrentFreight().toString().replace(".00", ""));  //运费
            holder.tvSuccess.setVisibility(View.GONE);
            if (list.get(position).getEvaluateRate() != null) {
                holder.tvScore.setText(list.get(position).getEvaluateRate() + "分"); //评分
            }
            holder.tvScore.setText("车牌号："+list.get(position).getLicenceplate());

            // ACTION_DIAL opens the dialer with the driver's number filled in. It does not place
            // the call, so no call permission is needed.
            holder.imgPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + list.get(position).getDrivertel());
                    intent.setData(data);
                    mContext.startActivity(intent);
                }
            });
            // Because type is fixed per adapter, a recycled row always comes back through the same
            // branch. Each branch therefore rebinds its texts and listeners for the new position,
            // but need not undo what another branch set.
            if (type == 0) {
                holder.imgType.setVisibility(View.GONE);
                holder.rlayoutAssess.setVisibility(View.GONE);
                holder.tvMessage.setText("查看详情");
                holder.tvGiveup.setVisibility(View.GONE);
                holder.tvLocation.setVisibility(View.GONE);

                if (list.get(position).getAdequate().equals("1")){   //是否为足额
                    holder.tvEnough.setVisibility(View.GONE);
                }else {
                    holder.tvEnough.setVisibility(View.GONE);
                }

                // Opens the settlement screen for this order with type "1".
                holder.tvMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, BalanceActivity.class);
                        intent.putExtra("orderId",list.get(position).getOrderbillid());
                        intent.putExtra("carId",list.get(position).getCarid());
                        intent.putExtra("time",list.get(position).getCreatetime());
                        intent.putExtra("type","1");
                        mContext.startActivity(intent);
                    }
                });
            } else if (type == 1) { //待装货
                // Awaiting-loading rows offer live tracking, a loading reminder and order
                // cancellation. The three buttons are reused with new texts.
                holder.imgType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_zhuanghuo));
                holder.rlayoutAssess.setVisibility(View.GONE);
                holder.tvMessage.setText("实时定位");
                holder.tvGiveup.setText("提醒装货");
                holder.tvLocation.setText("取消订单");

                if (list.get(position).getAdequate().equals("1")){   //是否为足额
                    holder.tvEnough.setVisibility(View.GONE);
                }else {
                    holder.tvEnough.setVisibility(View.GONE);
                }

                holder.tvMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AgreementActicvity.class);
                        intent.putExtra("title", "实时定位");
                        // The tracking screen receives a page address built from the plate number
                        // and the order id. The awaiting-unloading and awaiting-settlement
                        // branches build the same address.
                        intent.putExtra("url", "https://tracking.example/position_map.html?car_numbers=" + list.get(position).getLicenceplate() + "&waybill_no=" + list.get(position).getOrderbillid() + "&version_type=zl");
                        mContext.startActivity(intent);
                    }
                });

                holder.tvLocation.setOnClickListener(new View.OnClickListener() {  //取消按钮
                    @Override
                    public void onClick(View v) {
                        // Asks for confirmation first. The left button only closes the dialog; the
                        // right button posts the cancellation and then closes it.
                        final GarbDialog dialog = new GarbDialog(mContext);
                        dialog.show();
                        dialog.setTipInfo("确定取消该订单吗？", 15, "取消", "确定");
                        dialog.setOnDialogClickLeft(new GarbDialog.OnDialogClickLeft() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setOnDialogClickRight(new GarbDialog.OnDialogClickRight() {
                            @Override
                            public void onClick(View v) {
                                // cancelOrder does not remove the row itself. On success it
                                // broadcasts a refresh, so the list is reloaded by whoever
                                // receives that broadcast.
                                cancelOrder(list.get(position).getOrderbillid(), position);
                                dialog.dismiss();
                            }
                        });
                    }
                });

                holder.tvGiveup.setOnClickListener(new View.OnClickListener() { //提醒装货
                    @Override
                    public void onClick(View v) {
                        // The progress dialog is shown before the request. Remind dismisses it in
                        // both its success and error callbacks.
                        progressDialog.show();
                        progressDialog.setContentView(R.layout.layout_progress);
                        Remind(list.get(position).getOrderbillid());
                    }
                });
            } else if (type == 2) {  //待卸货
                holder.imgType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_siehuo));
                holder.rlayoutAssess.setVisibility(View.GONE);
                holder.tvMessage.setText("实时定位");
                holder.tvGiveup.setText("磅单详情");

                // Only orders flagged "y" for early settlement show the prepay button. Any other
                // value hides it.
                if (list.get(position).getIsPreSettled().equals("y")){  //是否提前结算
                    holder.tvLocation.setVisibility(View.VISIBLE);
                    holder.tvLocation.setText("预付");
                }else {
                    holder.tvLocation.setVisibility(View.GONE);

                }

                holder.tvEnough.setVisibility(View.GONE);

                holder.tvLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh dialog is built on each tap and kept in the field, because
                        // preSettlement's callbacks dismiss it through that field once the request
                        // completes.
                        dialog = new NotifyDialog(mContext);
                        dialog.getWindow().setGravity(Gravity.CENTER);
                        dialog.show();
                        dialog.setCancelable(false);
                        dialog.setOnDialogClickRight(new NotifyDialog.OnDialogClickRight() {
                            @Override
                            public void onClick(int type,String money) {
                                // Choice 0 is a custom amount. An amount of "0" is refused with a
                                // prompt and the dialog stays open. Example: choice 0 with "500"
                                // proceeds. Choices 1 to 3 proceed whatever the amount, since
                                // preSettlement ignores money for them.
                                if (type == 0 && money.equals("0")){
                                    MyToast.myToast(mContext,"请输入金额");
                                }else {
                                    progressDialog.show();
                                    progressDialog.setContentView(R.layout.layout_progress);
                                    dialog.dismiss();
                                    // Chains two requests: isPreSettled checks the order first,
                                    // and only a code of 200 leads on to preSettlement with the
                                    // same position, choice and amount.
                                    isPreSettled(position,type,money);
                                }

                            }
                        });
                    }
                });

                holder.tvGiveup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the weighbridge details screen with the order id, creation time
                        // and frozen-freight text.
                        Intent intent = new Intent(mContext, PoundsActivity.class);//磅单详情
                        intent.putExtra("orderId",list.get(position).getOrderbillid());
                        intent.putExtra("time",list.get(position).getCreatetime());
                        intent.putExtra("tag",list.get(position).getFrozenFreightText());
                        mContext.startActivity(intent);
                    }
                });

                holder.tvMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AgreementActicvity.class);
                        intent.putExtra("title", "实时定位");
                        intent.putExtra("url", "https://tracking.example/position_map.html?car_numbers=" + list.get(position).getLicenceplate() +"&waybill_no=" + list.get(position).getOrderbillid() +"&version_type=zl");
                        mContext.startActivity(intent);
                    }
                });
            } else if (type == 3) { //待结算
                holder.imgType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_jiesuan));
                holder.rlayoutAssess.setVisibility(View.GONE);
                holder.tvMessage.setText("核算运费");
                // Awaiting-settlement rows reuse the buttons as freight accounting, reject and
                // live tracking.
                holder.tvGiveup.setText("驳回");
                holder.tvLocation.setText("实时定位");

                holder.tvLocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AgreementActicvity.class);
                        intent.putExtra("title", "实时定位");
                        intent.putExtra("url", "https://tracking.example/position_map.html?car_numbers=" + list.get(position).getLicenceplate() + "&waybill_no=" + list.get(position).getOrderbillid() + "&version_type=zl");
                        mContext.startActivity(intent);
                    }
                });

                holder.tvGiveup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reject dialog cannot be cancelled by back or outside taps. Only its
                        // submit callback, after a non-empty reason, closes it.
                        rebutDialog = new RebutDialog(mContext);
                        rebutDialog.getWindow().setGravity(Gravity.CENTER);
                        rebutDialog.show();
                        rebutDialog.setCancelable(false);
                        rebutDialog.setOnDialogClickRight(new RebutDialog.OnDialogClickRight() {
                            @Override
                            public void onClick(String text) {
                                // An empty reason shows a prompt and leaves the dialog open. A
                                // non-empty reason closes it, shows progress and posts the
                                // rejection.
                                if (text.equals("")){
                                    MyToast.myToast(mContext,"请输入驳回理由");
                                }else {
                                    rebutDialog.dismiss();
                                    progressDialog.show();
                                    progressDialog.setContentView(R.layout.layout_progress);
                                    editReject(list.get(position).getOrderbillid(),position,text);
                                }
                            }
                        });
                    }});

                holder.tvMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tells the owner about this order and position first, then opens the
                        // settlement screen with type "0". A null listener here throws before the
                        // screen opens.
                        DeleteItem(list.get(position),position);

                        Intent intent1 = new Intent(mContext, BalanceActivity.class);
                        intent1.putExtra("orderId",list.get(position).getOrderbillid());
                        intent1.putExtra("carId",list.get(position).getCarid());
                        intent1.putExtra("time",list.get(position).getCreatetime());
                        // Passes the list size at the moment of the tap along with the order
                        // extras.
                        intent1.putExtra("size",list.size());
                        intent1.putExtra("type","0");
                        mContext.startActivity(intent1);
                    }
                });
            } else if (type == 4) { //待评价
                // Awaiting-evaluation rows show the three rating choices, a detail view button and
                // a detailed review button.
                holder.imgType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_pingjia));
                holder.llayoutGood.setVisibility(View.VISIBLE);
                holder.llayoutMedium.setVisibility(View.VISIBLE);
                holder.llayoutBad.setVisibility(View.VISIBLE);
                holder.rlayoutAssess.setVisibility(View.GONE);
                holder.tvMessage.setText("详评");
                holder.tvGiveup.setVisibility(View.VISIBLE);
                holder.tvGiveup.setText("查看详情");
                holder.tvLocation.setVisibility(View.GONE);

                holder.tvGiveup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(mContext, BalanceActivity.class);
                        intent1.putExtra("orderId",list.get(position).getOrderbillid());
                        intent1.putExtra("carId",list.get(position).getCarid());
                        intent1.putExtra("time",list.get(position).getCreatetime());
                        intent1.putExtra("type","1");
                        mContext.startActivity(intent1);
                    }
                });


                 holder.tvMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Notifies the owner as in the settlement branch, then opens the review
                        // screen with the driver name, plate number and order id.
                        DeleteItem(list.get(position),position);
                        Intent intent2 = new Intent(mContext, AssessActivity.class);
                        intent2.putExtra("name", list.get(position).getDrivername());
                        intent2.putExtra("carid", list.get(position).getLicenceplate());
                        intent2.putExtra("id", list.get(position).getOrderbillid());
                        mContext.startActivity(intent2);
                    }
                });

                // Redraws the saved choice, so a recycled view does not keep the previous row's
                // highlight. A value of 1 is good, 2 is medium and anything else is drawn as bad.
                if (tags[position] == 1) {
                    changeType(holder, 1);
                } else if (tags[position] == 2) {
                    changeType(holder, 2);
                } else {
                    changeType(holder, 3);
                }
            } else {   //已完成
                // Completed rows offer waybill deletion and a detail view.
                holder.imgType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_wancheng));
                holder.rlayoutAssess.setVisibility(View.GONE);
                holder.tvMessage.setText("删除运单");
                holder.tvGiveup.setVisibility(View.VISIBLE);
                holder.tvGiveup.setText("查看详情");
                holder.tvLocation.setVisibility(View.GONE);

                holder.tvGiveup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(mContext, BalanceActivity.class);
                        intent1.putExtra("orderId",list.get(position).getOrderbillid());
                        intent1.putExtra("carId",list.get(position).getCarid());
                        intent1.putExtra("time",list.get(position).getCreatetime());
                        intent1.putExtra("type","1");
                        mContext.startActivity(intent1);
                    }
                });

                holder.tvMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressDialog.show();
                        progressDialog.setContentView(R.layout.layout_progress);
                        // The row is removed at once, without waiting for the server reply, whose
                        // result is only logged. Example: deleting index 2 of 5 shifts orders 3
                        // and 4 down to 2 and 3. notifyDataSetChanged then rebinds the rows, so
                        // the listeners capture the new positions.
                        Delete(list.get(position).getOrderbillid());
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                });


            }
            // The rating listeners are bound for every type. Each tap restyles the row through
            // changeType and records the choice in tags, so the type 4 branch can redraw it after
            // scrolling.
            holder.llayoutGood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeType(holder, 1);
                    tags[position] = 1;
                }
            });
            holder.llayoutMedium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeType(holder, 2);
                    tags[position] = 2;
                }
            });
            holder.llayoutBad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeType(holder, 3);
                    tags[position] = 3;
                }
            });
        }catch (Exception e){
            // Binding errors are only printed. The partly bound row is still returned, so the list
            // keeps showing a row at this position.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches one row's child views after the first findViewById pass. It is stored in the row's
     * tag so recycled rows skip the lookups.
     */
    class ViewHolder {
        private TextView tvTotle;
        private TextView tvNum;
        private TextView tvGood;
        private TextView tvMedium;
        private TextView tvBad;

        private TextView tvMessage;
        private TextView tvGiveup;
        private TextView tvLocation;

        private ImageView imgPicture;
        private TextView tvFrom;
        private TextView tvType;
        private TextView tvTo;
        private TextView tvTime;
        private TextView tvName;

        private TextView tvLvMessage;
        private ImageView imgGood;
        private ImageView imgMedium;
        private ImageView imgBad;
        private ImageView imgPhone;
        private ImageView imgType;
        private TextView tvSuccess;
        private TextView tvThird;
        private TextView tvScore;
        private TextView tvPrice;
        private TextView tvEnough;
        private RelativeLayout rlayoutAssess;
        private LinearLayout llayoutGood;
        private LinearLayout llayoutMedium;
        private LinearLayout llayoutBad;
    }

    /**
     * Hands the order and its position to the listener registered through setOnDeleteClick. The
     * listener must be set before this runs.
     */
    private void DeleteItem(BaseOrder baseOrder, int position) {
        onDeleteClick.item(baseOrder,position);

    }

    /**
     * Callback for the owner of the adapter. It receives the order and its list position when a
     * settlement or review action is tapped.
     */
    public interface OnDeleteClick{
        void item(BaseOrder baseOrder, int position);
    }

    public void setOnDeleteClick(OnDeleteClick onDeleteClick){
        this.onDeleteClick = onDeleteClick;
    }



    /**
     * Posts the order id under the key orderGrowthId. Both callbacks only dismiss the progress
     * dialog, and the success result is only logged, so the row removal done by the caller is not
     * rolled back on failure.
     */
    private void Delete(String id){
        HashMap<String,String> p = new HashMap<>();
        p.put("orderGrowthId",id);
        VolleyRequestUtil.RequestPost((Activity) mContext,Constants.UrlOrderdelete,"Delete",p,new VolleyListenerInterface(mContext,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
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
     * Posts the order id and the reject reason as remark. The position is captured at tap time and
     * used to remove the row once the server accepts.
     */
    private void editReject(String orderId, final int position, String content){
        HashMap<String,String> p = new HashMap<>();
        p.put("orderId",orderId);
        p.put("remark",content);
        VolleyRequestUtil.RequestPost((Activity) mContext,Constants.UrleditReject,"UrleditReject",p,new VolleyListenerInterface(mContext,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                progressDialog.dismiss();
                // Removes by the position captured when the reject was submitted. Rows are not
                // removed on error or on a refusal, whose message is shown instead.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The code is compared as a string. JSONObject.getString converts a numeric
                    // 200 to "200", so both number and string forms of the code match.
                    if (jsonObject.getString("code").equals("200")) {
                        list.remove(position);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.println("UrleditReject = " + result);
            }

            @Override
            public void onMyError(VolleyError error) {
                progressDialog.dismiss();
            }

        });
    }

    /**
     * Resets all three choices to grey, unchecked icons, then highlights the chosen one in red
     * with its checked icon. Any rating other than 1 or 2 highlights bad, which matches how tags
     * values are read in getView.
     */
    private void changeType(ViewHolder holder, int rating) {
        holder.tvGood.setTextColor(Color.parseColor("#666666"));
        holder.tvMedium.setTextColor(Color.parseColor("#666666"));
        holder.tvBad.setTextColor(Color.parseColor("#666666"));

        holder.imgGood.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_unchecked_good));
        holder.imgMedium.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_unchecked_medium));
        holder.imgBad.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_unchecked_bad));

        if (rating == 1) {
            holder.tvGood.setTextColor(Color.parseColor("#ff4040"));
            holder.imgGood.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_checked_good));
        } else if (rating == 2) {
            holder.tvMedium.setTextColor(Color.parseColor("#ff4040"));
            holder.imgMedium.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_checked_medium));
        } else {
            holder.tvBad.setTextColor(Color.parseColor("#ff4040"));
            holder.imgBad.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_checked_bad));
        }
    }

    /**
     * Posts the id as jsonStr with the stored userId. Code 200 shows a dispatch confirmation and
     * broadcasts a refresh; code 300 reports that the order was cancelled and broadcasts
     * refreshOrders1. Any other code only closes the progress dialog.
     */
    private void update(final String id) {

        HashMap<String, String> p = new HashMap<>();
        p.put("jsonStr", id);
        p.put("userId",mySharedPreferences.getString("userID",null));
        VolleyRequestUtil.RequestPost((Activity) mContext, Constants.Urlsureorder, "update", p, new VolleyListenerInterface(mContext, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {

                System.out.println("update = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    progressDialog.dismiss();
                    if (jsonObject.getInt("code") == 200) {
                        Toast.makeText(mContext,"已确认派车！",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // The broadcast action depends on the list size. Example: with 1 row the
                        // action is refreshOrders12; with 3 rows it is refreshOrders1.
                        if (list.size()<2){
                            intent.setAction("action.refreshOrders12");
                            mContext.sendBroadcast(intent);
                        }else {
                            intent.setAction("action.refreshOrders1");
                            mContext.sendBroadcast(intent);
                        }

                    } else if (jsonObject.getInt("code") == 300){
                        Toast.makeText(mContext,"订单已取消！",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setAction("action.refreshOrders1");
                        mContext.sendBroadcast(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

                progressDialog.dismiss();
            }

        });
    }


    /**
     * Posts the same id and userId as update, plus the fixed outageType "4" and outageCause "无",
     * to the update endpoint. Only code 200 broadcasts refreshOrders1 and shows a cancelled toast.
     */
    private void update1(final String id) {

        HashMap<String, String> p = new HashMap<>();
        p.put("jsonStr", id);
        p.put("userId",mySharedPreferences.getString("userID",null));
        p.put("outageType","4");
        p.put("outageCause","无");

        VolleyRequestUtil.RequestPost((Activity) mContext, Constants.Urlupdate, "update1", p, new VolleyListenerInterface(mContext, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                progressDialog.dismiss();

                System.out.println("update = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 200) {
                        Intent intent = new Intent();
                        intent.setAction("action.refreshOrders1");
                        mContext.sendBroadcast(intent);
                        Toast.makeText(mContext, "已取消！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                progressDialog.dismiss();
            }

        });
    }

    /**
     * Sends the same four parameters as update1 but to the cancel endpoint. It handles code 200
     * the same way, and every other code only closes the progress dialog.
     */
    private void cancel(final String id) {

        HashMap<String, String> p = new HashMap<>();
        p.put("jsonStr", id);
        p.put("userId",mySharedPreferences.getString("userID",null));
        p.put("outageType","4");
        p.put("outageCause","无");

        VolleyRequestUtil.RequestPost((Activity) mContext, Constants.Urlcancel, "cancel", p, new VolleyListenerInterface(mContext, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {

                progressDialog.dismiss();
                System.out.println("update = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 200) {
                        Intent intent = new Intent();
                        intent.setAction("action.refreshOrders1");
                        mContext.sendBroadcast(intent);
                        Toast.makeText(mContext, "已取消！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                progressDialog.dismiss();
            }

        });
    }

    /**
     * Posts the order id and userId to the reminder endpoint. Code 200 shows a centred
     * confirmation. Code 300 broadcasts refreshOrders2 and shows the server's message. Any other
     * code only closes the progress dialog.
     */
    private void Remind(final String id) {

        HashMap<String, String> p = new HashMap<>();
        p.put("orderId", id);
        p.put("userId",mySharedPreferences.getString("userID",null));
        VolleyRequestUtil.RequestPost((Activity) mContext, Constants.UrlorderRemind, "Remind", p, new VolleyListenerInterface(mContext, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                progressDialog.dismiss();
                System.out.println("Remind = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getInt("code") == 200) {
                        Toast toast = Toast.makeText(mContext, "已提醒装货！", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else if (jsonObject.getInt("code") == 300){
                        Intent intent = new Intent();
                        intent.setAction("action.refreshOrders2");
                        mContext.sendBroadcast(intent);
                        Toast toast = Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                progressDialog.dismiss();
            }

        });
    }

    /**
     * position is a list index, not an id. The order id is looked up from
     * the list at that position. A code of 200 starts preSettlement with the same position, type
     * and money; any other code shows the server message.
     */
    private void isPreSettled(final int position, final int type, final String money) {

        HashMap<String, String> p = new HashMap<>();
        // The order id is read when the request is built, so position must still index this order
        // in the list at the time of the tap.
        p.put("orderId", list.get(position).getOrderbillid());
        VolleyRequestUtil.RequestPost((Activity) mContext, Constants.UrlisPreSettled, "UrlisPreSettled", p, new VolleyListenerInterface(mContext, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                progressDialog.dismiss();
                System.out.println("UrlisPreSettled = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 200) {
                       preSettlement(position,type,money);
                    } else {
                        Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                progressDialog.dismiss();
            }

        });
    }
    /**
     * Builds the prepayment request from the order at position and the user's choice, then shows
     * the server's message whatever code comes back.
     */
    private void preSettlement(int position, int type, String money) {

        HashMap<String, String> p = new HashMap<>();
        p.put("orderId",list.get(position).getOrderbillid());
        p.put("ownerId",list.get(position).getOwnerid());
        p.put("userId",mySharedPreferences.getString("userID",null));

        // Choice 0 sends the typed amount with percentage "0". Choices 1, 2 and 3 send amount "0"
        // with percentages 20, 30 and 50. Example: choice 2 posts preSettlementNum "0" and
        // percentage "30". Any other choice adds neither key.
        if (type == 0){
            p.put("preSettlementNum",money);
            p.put("percentage","0");
        }else if (type == 1){
            p.put("preSettlementNum","0");
            p.put("percentage","20");
        }else if (type == 2){
            p.put("preSettlementNum","0");
            p.put("percentage","30");
        }else if (type == 3){
            p.put("preSettlementNum","0");
            p.put("percentage","50");
        }

        VolleyRequestUtil.RequestPost((Activity) mContext, Constants.UrlpreSettlement, "UrlpreSettlement", p, new VolleyListenerInterface(mContext, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // Dismisses the prepayment dialog held in the field rather than the progress
                // dialog, which isPreSettled already closed before calling this method.
                dialog.dismiss();
                System.out.println("UrlpreSettlement = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("code") == 200) {
                       MyToast.myToast(mContext,jsonObject.getString("message"));
                    } else {
                        MyToast.myToast(mContext,jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                dialog.dismiss();
            }

        });
    }

    /**
     * Posts only the order id to the owner-cancel endpoint. Unlike the reject and delete paths, it
     * leaves the row in place and relies on the broadcast below to refresh the list.
     */
    private void cancelOrder(String orderId, final int position) {
        HashMap<String, String> p = new HashMap<>();
        p.put("orderId", orderId);
        VolleyRequestUtil.RequestPost((Activity) mContext, Constants.UrlownerCancel, "UrlownerCancel", p, new VolleyListenerInterface(mContext, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                progressDialog.dismiss();
                System.out.println("giveup = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On success the server's message is shown in a long centred toast and
                    // refreshOrders2 is broadcast. Any other code shows the message in a
                    // two-button dialog.
                    if (jsonObject.getString("code").equals("200")) {
                        Toast toast = Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        Intent intent = new Intent();
                        intent.setAction("action.refreshOrders2");
                        mContext.sendBroadcast(intent);
                    } else {
                        // This local GarbDialog hides the NotifyDialog field of the same name
                        // inside this block. Both of its buttons only close it, and the order is
                        // left unchanged.
                        final GarbDialog dialog = new GarbDialog(mContext);
                        dialog.show();
                        dialog.setTipInfo(jsonObject.getString("message"), 15, "取消", "确定");
                        dialog.setOnDialogClickLeft(new GarbDialog.OnDialogClickLeft() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setOnDialogClickRight(new GarbDialog.OnDialogClickRight() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                progressDialog.dismiss();
            }

        });
    }


}
