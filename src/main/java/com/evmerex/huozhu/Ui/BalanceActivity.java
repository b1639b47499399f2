/*
 * Shows the settlement detail of one order and drives its settlement. onCreate binds the views and
 * reads orderId, carId and type from the Intent, wires the listeners, then GetfindPound posts
 * orderID and carID and fills the screen from the reply. That reply also sets the shared state
 * price, price1, name and alatformcost. The change dialog recomputes price1 from an edited unit
 * price, and confirming runs getSign, whose token feeds update. A 202 from update leads through
 * getSign1 and Findaccountbyuserid to the recharge screen, while a "600" detail reroutes the
 * confirm button through updateStatus to the complaint screen.
 */
package com.evmerex.huozhu.Ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bm.library.PhotoView;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.ButtonUtils;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.GetTimeUtil;
import com.evmerex.huozhu.Utils.MyEditText;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.evmerex.huozhu.View.EditDialog;
import com.evmerex.huozhu.View.GarbDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击结算的界面
 */
public class BalanceActivity extends BaseActivity {

    private TextView tvSjName, tvHzName, tvCarNum, tvFrom, tvTo, tvMessage, tvfreight;
    /**
     * tv2 holds the net received weight, tv3 the unit freight, tv4 the total from "chun", and tv8
     * and tv9 the "koukuan" and "InformationFees" amounts. The change dialog parses these back
     * from their text, so the formatted contents are the working values.
     */
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tvNum, tvTime1, tvTime2, tvTime3, tvPrice,
            tvSorce,tv51, tvChange, tvOk, tvfreightreal,tv_balance_yufu;
    private ImageView imgPhone, imgRenZheng, img1, img2;
    private RelativeLayout rlayoutShow1, rlayoutShow2;
    private PhotoView pvShow1, pvShow2;
    private LinearLayout llayoutBottom;
    /**
     * price is the freight from "yunfei", formatted to two decimals, and stays null until the
     * detail has parsed that far. price1 starts equal to it and is replaced by the change dialog,
     * and getSign sends both. alatformcost keeps a parseable "0" until the detail supplies the
     * platform fee as a raw string.
     */
    private String price,price1, orderGrowthId, carId, name,alatformcost="0",type;
    private float kd;
    /**
     * One progress dialog is shared by the settle and complaint flows, and the callbacks that end
     * those flows dismiss it.
     */
    ProgressDialog progressDialog ;
    SharedPreferences mySharedPreferences ;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * This confirm dialog is reused for the settle prompt, the "600" complaint prompt and the 202
     * top-up prompt. Each use installs a fresh right-button handler, which replaces the previous
     * one.
     */
    private GarbDialog dialog;
    private int size ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        // The order matters: findView must set orderGrowthId, carId and type and create both
        // dialogs before setListener and GetfindPound use them.
        findView();
        setListener();
        GetfindPound();
    }

    /**
     * 加载控件
     */
    private void findView() {
        dialog = new GarbDialog(BalanceActivity.this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        // These preferences hold the logged-in user's "userID", which getSign and getSign1 read.
        mySharedPreferences = getSharedPreferences("lhwh.login",
                Activity.MODE_PRIVATE);
        tv1 = (TextView) findViewById(R.id.tv_balance_right1);
        tv2 = (TextView) findViewById(R.id.tv_balance_right2);
        tv3 = (TextView) findViewById(R.id.tv_balance_right3);
        tv4 = (TextView) findViewById(R.id.tv_balance_right4);
        tv5 = (TextView) findViewById(R.id.tv_balance_right5);
        tv51 = (TextView) findViewById(R.id.tv_balance_right51);
        tv6 = (TextView) findViewById(R.id.tv_balance_right6);
        tv7 = (TextView) findViewById(R.id.tv_balance_right7);
        tv8 = (TextView) findViewById(R.id.tv_balance_right8);
        tv9 = (TextView) findViewById(R.id.tv_balance_right9);
        tv10 = (TextView) findViewById(R.id.tv_balance_right10);
        tvNum = (TextView) findViewById(R.id.tv_balance_num);
        tvTime1 = (TextView) findViewById(R.id.tv_balance_time1);
        tvTime2 = (TextView) findViewById(R.id.tv_balance_time2);
        tvTime3 = (TextView) findViewById(R.id.tv_balance_time3);
        tvSorce = (TextView) findViewById(R.id.tv_balance_score);
        tvfreight = (TextView) findViewById(R.id.tv_balance_freight);
        tv_balance_yufu = (TextView) findViewById(R.id.tv_balance_yufu);
        tvfreightreal = (TextView) findViewById(R.id.tv_balance_freightreal);

        tvSjName = (TextView) findViewById(R.id.tv_balance_sjname);
        tvHzName = (TextView) findViewById(R.id.tv_balance_hzname);
        tvCarNum = (TextView) findViewById(R.id.tv_balance_carnum);
        tvFrom = (TextView) findViewById(R.id.tv_balance_from);
        tvTo = (TextView) findViewById(R.id.tv_balance_to);
        tvMessage = (TextView) findViewById(R.id.tv_balance_message);
        tvPrice = (TextView) findViewById(R.id.tv_balance_price);
        tvOk = (TextView) findViewById(R.id.tv_balance_ok);
        tvChange = (TextView) findViewById(R.id.tv_balance_giveupbalance);
        img1 = (ImageView) findViewById(R.id.img_balance1);
        img2 = (ImageView) findViewById(R.id.img_balance2);
        imgRenZheng = (ImageView) findViewById(R.id.img_balance_renzheng);
        llayoutBottom = (LinearLayout) findViewById(R.id.llayout_balance_bottom);
        rlayoutShow1 = (RelativeLayout) findViewById(R.id.rlayout_balance_show1);
        rlayoutShow2 = (RelativeLayout) findViewById(R.id.rlayout_balance_show2);
        pvShow1 = (PhotoView) findViewById(R.id.pv_balance_show1);
        pvShow2 = (PhotoView) findViewById(R.id.pv_balance_show2);
        pvShow1.enable();
        pvShow2.enable();
        imgPhone = (ImageView) findViewById(R.id.img_orders_phone);
        Intent intent = getIntent();
        size = intent.getIntExtra("size",1);
        orderGrowthId = intent.getStringExtra("orderId");
        carId = intent.getStringExtra("carId");
        type = intent.getStringExtra("type");
        // type "0" shows the bottom layout and any other value hides it. GetfindPound also
        // branches on type when it computes price.
        if(type.equals("0")){
            llayoutBottom.setVisibility(View.VISIBLE);
        }else{
            llayoutBottom.setVisibility(View.GONE);

        }
        TitleUtil titleUtil = new TitleUtil();
        View titleLayout = findViewById(R.id.include_balance);
        titleUtil.changeTitle(titleLayout, this, "结算详情", null, 2, 2, 0);
    }

    /**
     * 监听
     */
    private void setListener() {
        // Tapping a thumbnail reveals its full-size overlay, and tapping the zoomable PhotoView
        // inside hides it again. GetfindPound loads both the thumbnails and the overlays.
        img1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rlayoutShow1.setVisibility(View.VISIBLE);
            }
        });
        img2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rlayoutShow2.setVisibility(View.VISIBLE);
            }
        });
        pvShow1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rlayoutShow1.setVisibility(View.GONE);
            }
        });
        pvShow2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rlayoutShow2.setVisibility(View.GONE);
            }
        });
        tvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When ButtonUtils reports a fast repeat tap on this view, the click is ignored.
                if (ButtonUtils.isFastDoubleClick(view.getId())) {

                }else if (price == null) {
                    // The detail has not arrived (or failed), so there is no freight to settle.
                    Toast.makeText(BalanceActivity.this,"订单详情未加载！",Toast.LENGTH_SHORT).show();
                }else{
                    dialog.show();
                    dialog.setTipInfo("是否结算该订单？", 15, "取消", "确认");
                    dialog.setOnDialogClickRight(new GarbDialog.OnDialogClickRight() {
                        @Override
                        public void onClick(View v) {
                            // The progress dialog is made non-cancelable before the request chain
                            // starts, so back or outside touches cannot hide it. getSign or update
                            // dismisses it when the chain ends.
                            progressDialog.show();
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setContentView(R.layout.layout_progress);
                            dialog.dismiss();
                            getSign();
                        }
                    });

                }

            }
        });
        tvChange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new net freight is computed from the detail's figures, so they must be there.
                if (price == null) {
                    Toast.makeText(BalanceActivity.this,"订单详情未加载！",Toast.LENGTH_SHORT).show();
                    return;
                }
                // This local EditDialog shadows the shared GarbDialog field inside this listener.
                final EditDialog dialog = new EditDialog(BalanceActivity.this);
                dialog.show();
                final MyEditText editText= (MyEditText) dialog.findViewById(R.id.et_dialogedit_edit);
                dialog.setTipInfo("修改运费单价为",15,"取消","确认修改");
                dialog.setOnDialogClickRight(new EditDialog.OnDialogClickRight() {
                    @Override
                    public void onClick(View v) {
                        DecimalFormat df = new DecimalFormat("0.00");
                        // An empty or unparsable entry keeps the dialog open. tv3 then holds it
                        // rounded to two decimals, and later reads use that rounded text.
                        float entered;
                        try {
                            entered = Float.parseFloat(editText.getText().toString());
                        } catch (NumberFormatException e) {
                            Toast.makeText(BalanceActivity.this,"请输入运费单价！",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The entry is stored rounded, so 99.999 becomes "100.00", and the lines
                        // below use that rounded value.
                        tv3.setText(df.format(entered));
                        // The total is the unit price times the net weight in tv2. For example,
                        // 100.00 × 30.500 gives "3050.00".
                        tv4.setText(df.format(Float.parseFloat(tv3.getText().toString())*Float.parseFloat(tv2.getText().toString())));

                        // The net payable is the total minus tv8 and tv9 plus the platform fee.
                        // With 3050.00, 50.00, 20.00 and a fee of "10", this gives 2990.0, which
                        // string concatenation stores as "2990.0".
                        price1 = (Float.parseFloat(tv4.getText().toString())-Float.parseFloat(tv8.getText().toString())-Float.parseFloat(tv9.getText().toString())+Float.parseFloat(alatformcost))+"";

                        // The result is shown as "2990.00". price keeps the original freight, so
                        // getSign can send the old and new values side by side.
                        tvfreightreal.setText(df.format(Float.parseFloat(price1)));
                        dialog.dismiss();
                    }
                });
                dialog.setOnDialogClickLeft(new EditDialog.OnDialogClickLeft() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Loads the order detail and fills the screen. Codes "200" and "600" both fill it. Any other
     * code leaves the views and price untouched. A JSONException or unparsable number partway
     * through stops filling at that field, so views set earlier keep their values.
     */
    private void GetfindPound() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderID", orderGrowthId);
        params.put("carID", carId);

        System.out.println("orderGrowthId = " + orderGrowthId);
        System.out.println("carID = " + carId);

        VolleyRequestUtil.RequestPost(this, Constants.Urlfind, "GetfindPound", params, new VolleyListenerInterface(this,VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("GetfindPound = "+result);
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    // "600" marks an abnormal order. It is displayed like a normal one, and only
                    // the confirm button's behaviour changes below.
                    if (jsonObject.getString("code").equals("200") || jsonObject.getString("code").equals("600")) {
                        final JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        //司机名称
                        tvSjName.setText(jsonObject1.getString("DriverName"));
                        tvHzName.setText(jsonObject1.getString("OwnerName"));
                        tvSorce.setText(jsonObject1.getString("EvaluateRate")+"分");


                        // name is kept for getSign's "owerName" parameter.
                        name = jsonObject1.getString("OwnerName");
                        // RoleGrowthId "0" hides the certification icon, "1" shows the personal
                        // icon, and any other value shows the company icon.
                        if (jsonObject1.getString("RoleGrowthId").equals("0")) {
                            imgRenZheng.setVisibility(View.INVISIBLE);
                        } else if (jsonObject1.getString("RoleGrowthId").equals("1")) {
                            imgRenZheng.setVisibility(View.VISIBLE);
                            imgRenZheng.setImageDrawable(getResources().getDrawable(R.drawable.icon_personal));
                        } else {
                            imgRenZheng.setVisibility(View.VISIBLE);
                            imgRenZheng.setImageDrawable(getResources().getDrawable(R.drawable.icon_company));
                        }
                        tvCarNum.setText(jsonObject1.getString("LicencePlate"));
                        tvMessage.setText(jsonObject1.getString("OrderName") + "/" + jsonObject1.getString("GoodsTotalCount")+"吨" + "/" + jsonObject1.getString("VehicleType")
                        );
                        tvFrom.setText("装货地："+jsonObject1.getString("ConsignerName"));
                        tvTo.setText("卸货地："+jsonObject1.getString("ConsigneeName"));
                        // The dial listener reads DriverTel from the captured object only at tap
                        // time. If that lookup throws, the Intent is started with null data.
                        imgPhone.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri data = null;
                                try {
                                    data = Uri.parse("tel:" + jsonObject1.getString("DriverTel"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                intent.setData(data);
                                startActivity(intent);
                            }
                        });
                        tvPrice.setText(jsonObject1.getString("CurrentFreight")+"元/吨");
                        DecimalFormat df = new DecimalFormat("0.00");
                        // Weights use three decimals (df1) and money uses two (df). For example,
                        // an OriginalSuttle of "30.5" shows as "30.500".
                        DecimalFormat df1 = new DecimalFormat("0.000");
                        tv1.setText(df1.format(Float.parseFloat(jsonObject1.getString("OriginalSuttle"))));
                        tv2.setText(df1.format(Float.parseFloat(jsonObject1.getString("NetReceipts"))));

                        tv3.setText(df.format(Float.parseFloat(jsonObject1.getString("CurrentFreight"))));
                        tv4.setText(df.format(Float.parseFloat(jsonObject1.getString("chun"))));
                        // consumeType "0" labels tv5 with one unit and any other value with the
                        // per-mille sign. The number is formatted the same way in both cases.
                        if(jsonObject1.getString("consumeType").equals("0")){
                            tv5.setText(df.format(Float.parseFloat(jsonObject1.getString("Consume"))));
                            tv51.setText("厘");
                        }else{
                            tv51.setText("‰");
                            tv5.setText(df.format(Float.parseFloat(jsonObject1.getString("Consume"))));
                        }

                        tv6.setText(df1.format(Float.parseFloat(jsonObject1.getString("Deficit"))));
                        tv7.setText(df.format(Float.parseFloat(jsonObject1.getString("GoodsPrice"))));
                        tv8.setText(df.format(Float.parseFloat(jsonObject1.getString("koukuan"))));

                        tv9.setText(df.format(Float.parseFloat(jsonObject1.getString("InformationFees"))));
                        tv10.setText(df.format(Float.parseFloat(jsonObject1.getString("wastage"))));
                        tvfreight.setText(df.format(Float.parseFloat(jsonObject1.getString("yunfeis"))));
                        //平台服务费
                        alatformcost = jsonObject1.getString("alatformcost");
                        // Both branches compute price from "yunfei" in the same way, and only the
                        // log line differs.
                        if(type.equals("0")){
                            Log.e("zoumeizou","22222");
                            price = df.format(
                                    Float.parseFloat(jsonObject1.getString("yunfei"))
                            );
                        }else{
                            Log.e("zoumeizou","11111");
                            price = df.format(
                                    Float.parseFloat(jsonObject1.getString("yunfei"))
                            );
                        }
                        // price1 starts equal to price, so settling without an edit sends the same
                        // amount as both yunfei1 and yunfei.
                        price1 = price;
                        tvfreightreal.setText(df.format(Float.parseFloat(price)));
                        tv_balance_yufu.setText(df.format(Float.parseFloat(jsonObject1.getString("preSettlement"))));
                        tvNum.setText("订单编号：" + jsonObject1.getString("OrderId"));
                        tvTime1.setText("抢单时间" + GetTimeUtil.timeStampToDate(jsonObject1.getLong("ordercreatetime")));
                        tvTime2.setText("装货时间" + GetTimeUtil.timeStampToDate(jsonObject1.getLong("ShipmentTime")));
                        tvTime3.setText("卸货时间" + GetTimeUtil.timeStampToDate(jsonObject1.getLong("DisburdenTime")));

                        // The same URLs are loaded into the thumbnails and the full-size
                        // PhotoViews, so each overlay already has its image when it is opened.
                        imageLoader.displayImage(jsonObject1.getString("ShipmentImg"), img1, Constants.optionsNearImageLoader);
                        imageLoader.displayImage(jsonObject1.getString("DisburdenImg"), img2, Constants.optionsNearImageLoader);

                        imageLoader.displayImage(jsonObject1.getString("ShipmentImg"), pvShow1, Constants.optionsNearImageLoader);
                        imageLoader.displayImage(jsonObject1.getString("DisburdenImg"), pvShow2, Constants.optionsNearImageLoader);
                        // On "600" the confirm button's listener is replaced. A tap then offers a
                        // complaint instead of settlement and no longer passes the double-click or
                        // price checks.
                        if(jsonObject.getString("code").equals("600")){
                            tvOk.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.show();
                                    dialog.setTipInfo("此订单异常，是否前往申诉",15,"取消","申诉");
                                    dialog.setOnDialogClickRight(new GarbDialog.OnDialogClickRight() {
                                        @Override
                                        public void onClick(View v) {
                                            // updateStatus dismisses this progress dialog on both
                                            // success and error.
                                            progressDialog.show();
                                            progressDialog.setContentView(R.layout.layout_progress);
                                            updateStatus();
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            });

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request shows nothing. The settle and change buttons then keep refusing,
            // because price stays null.
            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    /**
     * Requests an access token that carries the settlement: order state "5", the owner name,
     * yunfei1 as the original freight, yunfei as the possibly edited freight and finalPrice as the
     * unit price. A "200" reply passes the token to update. Any other code or a parse failure
     * dismisses the progress dialog and shows a toast.
     */
    private void getSign(){
        HashMap<String,String> params = new HashMap<String, String>();
        // userId comes from the login preferences and is null if it was never stored.
        params.put("userId",mySharedPreferences.getString("userID",null));
        params.put("orderId",orderGrowthId);
        params.put("orderState","5");
        params.put("owerName",name);
        DecimalFormat df= new DecimalFormat("0.00");
        // Both amounts are re-formatted to two decimals, so "2990.0" is sent as "2990.00".
        params.put("yunfei1",df.format(Float.parseFloat(price)));
        params.put("yunfei",df.format(Float.parseFloat(price1)));
        // finalPrice reads tv3's text, so it reflects the last accepted edit or the server's unit
        // price.
        params.put("finalPrice",df.format(Float.parseFloat(tv3.getText().toString())));
        VolleyRequestUtil.RequestAuthTokenPost(this, params, new VolleyListenerInterface(this,VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("getSign = "+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getString("code").equals("200")){
                        update(jsonObject.getString("access_token"));
                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(BalanceActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(BalanceActivity.this,"结算失败！",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(BalanceActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Submits the token from getSign. The progress dialog is dismissed first, whatever the reply.
     * Code 200 broadcasts "action.BalanceOrders" and closes the screen. Code 202 means the freight
     * balance is insufficient and offers a top-up through getSign1. Other codes show the server's
     * message.
     */
    private void update( String accessToken){
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("accessToken",accessToken);
        VolleyRequestUtil.RequestPost(this, Constants.Urlupdate, "update", params, new VolleyListenerInterface(this,VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("update = "+result);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // JSONObject.getInt accepts either a number or a numeric string, so this
                    // matches a "200" sent as text as well as a numeric 200.
                    if(jsonObject.getInt("code") == 200){
                        Toast.makeText(BalanceActivity.this,"结算成功！",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setAction("action.BalanceOrders");
                        // The broadcast goes out before finish, so screens registered for this
                        // action learn of the settlement while this one closes.
                        sendBroadcast(intent);
                        finish();
                    }else if (jsonObject.getInt("code") == 202){
                        dialog.show();
                        dialog.setTipInfo("运费不足，请转入运费！",15,"取消","转入运费");
                        dialog.setOnDialogClickRight(new GarbDialog.OnDialogClickRight() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                getSign1();
                            }
                        });
                    }else {
                        Toast.makeText(BalanceActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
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
     * Fetches a token that carries only the user id for the account lookup. A non-200 reply, a
     * parse error or a network error ends the flow without any message.
     */
    private void getSign1(){
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("userId",mySharedPreferences.getString("userID",null));
        VolleyRequestUtil.RequestAuthTokenPost(this, params, new VolleyListenerInterface(this,VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("getSign1 = "+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getString("code").equals("200")){
                        Findaccountbyuserid(jsonObject.getString("access_token"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

            }
        });
    }
    /**
     * Reads data.custAccount.cashAmount from the reply and opens ChongZhiActivity with it as
     * "price", with type "2" and a fixed payee label. This screen stays open underneath, so after
     * topping up the user returns here and can confirm again.
     */
    private void Findaccountbyuserid(String accessToken) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accessToken", accessToken);
        VolleyRequestUtil.RequestPost(this, Constants.Urlfindaccountbyuserid, "Findaccountbyuserid", params, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("Findaccountbyuserid = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Intent intent = new Intent(BalanceActivity.this, ChongZhiActivity.class);
                    // If any of the nested keys is missing, the JSONException is caught and no
                    // screen opens.
                    intent.putExtra("price", jsonObject.getJSONObject("data").getJSONObject("custAccount").getString("cashAmount"));
                    intent.putExtra("type", "2");
                    intent.putExtra("payto", "示例物流");
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

            }
        });
    }
    /**
     * Sets the order to status "7" and, on success, opens ComplainActivity. Success is decided by
     * whether the raw reply text contains "200" anywhere, without parsing it as JSON.
     */
    private void updateStatus(){
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("orderId",orderGrowthId);
        params.put("orderStatus","7");
        VolleyRequestUtil.RequestPost(this, Constants.UrlupdateStatus, "updateStatus", params, new VolleyListenerInterface(this,VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                progressDialog.dismiss();
                System.out.println("updateStatus = "+result);
                if(result.contains("200")){
                    Intent intent = new Intent(BalanceActivity.this, ComplainActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(BalanceActivity.this,"申诉失败！",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A network error only hides the progress dialog. The order's status is left as
                // the server holds it, and the user can tap again.
                progressDialog.dismiss();
            }
        });
    }
}
