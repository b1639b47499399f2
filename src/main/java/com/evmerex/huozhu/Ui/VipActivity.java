/*
 * Lets a logged-in user pay for membership with account cash, or top up through Alipay, WeChat Pay
 * or a bound bank card. On create it loads the payment channel list, and on every resume it
 * fetches an access token and then the account record, which fills HasPw and Ableprice. Paying
 * from cash goes PayPwdActivity, then Check, then getSign(1), then Creategj, which stores the
 * "vip" flag in the login preferences. A broadcast with action "action.paied" starts the same
 * getSign(1) path, and the bank-card path hands off to BackCardPayActivity after inserting a
 * payment record.
 */
package com.evmerex.huozhu.Ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Adapter.ChongZhiAdapter;
import com.evmerex.huozhu.Model.MyBankCard;
import com.evmerex.huozhu.Model.RpTradePaymentRecord;
import com.evmerex.huozhu.Model.WxOrderInfo;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.AliPayUtil;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.evmerex.huozhu.Utils.WxPayUtil;
import com.evmerex.huozhu.View.GarbDialog;
import com.evmerex.huozhu.View.MyListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipActivity extends BaseActivity{

    ImageLoader imageLoader=ImageLoader.getInstance();
    private ImageView imgVip;
    private TextView tvVip;
    private TextView tvMessage;
    private LinearLayout llayoutLq;
    private MyListView lvChongZhi;
    SharedPreferences mySharedPreferences;
    /**
     * Channel rows from the Rppayproduct response. The adapter and the item-click handler read the
     * same array by position, so row N on screen is jsonArray[N].
     */
    JSONArray jsonArray;
    ChongZhiAdapter chongZhiAdapter;
    ProgressDialog progressDialog;
    /**
     * Fixed membership amount. It is sent unchanged to all three top-up channels and compared
     * against Ableprice for the cash path.
     */
    private String price="100";
    /**
     * "1" when the account response mentions a payment password, "0" otherwise. It stays null
     * until the first Findaccountbyuserid response arrives.
     */
    private String HasPw;
    /**
     * Cash balance string taken from the account response. It is parsed as a float when the user
     * pays from cash.
     */
    private String Ableprice;
    AliPayUtil aliPayUtil;
    WxPayUtil wxPayUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        findView();
        setListener();
        // The channel list is loaded once here, while the account info is reloaded in onResume.
        Rppayproduct();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.paied");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        registerReceiver(mRefreshBroadcastReceiver, filter);
    }

    private void findView() {

        // One dialog is shared by the bank-card and password flows. Each flow dismisses it in its
        // own callbacks.
        progressDialog=new ProgressDialog(VipActivity.this);
        progressDialog.setMessage("...请稍等...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Login preferences supply userID, name and headSculpture, and receive the "vip" flag
        // written by Creategj.
        mySharedPreferences=getSharedPreferences("lhwh.login", MODE_PRIVATE);
        aliPayUtil=new AliPayUtil(this);
        wxPayUtil=new WxPayUtil(this);
        lvChongZhi=(MyListView)findViewById(R.id.lv_vip);
        imgVip=(ImageView)findViewById(R.id.img_vip_user);
        tvVip=(TextView)findViewById(R.id.tv_vip_user);
        tvMessage=(TextView)findViewById(R.id.tv_vip_message);
        llayoutLq=(LinearLayout)findViewById(R.id.llayout_vip_lq);
        imageLoader.displayImage(mySharedPreferences.getString("headSculpture",null), imgVip, Constants.optionsImageLoader);
        tvVip.setText(mySharedPreferences.getString("name",null));
        TitleUtil titleUtil = new TitleUtil();
        View titleLayout = findViewById(R.id.include_vip);
        titleUtil.changeTitle(titleLayout, VipActivity.this, "开通会员", null, 2, 2, 0);

    }

    private void setListener() {
        llayoutLq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(HasPw==null||Ableprice==null){
                    // the account info has not come back (or failed), so neither the password nor the cash is known
                    Toast.makeText(VipActivity.this,"请稍后再试！",Toast.LENGTH_SHORT).show();
                }else if(HasPw.equals("1")){
                    // The cash check uses strict less-than. For example, Ableprice "80.5" against
                    // price "100" shows the top-up toast, while "100" against "100" goes on to the
                    // password screen.
                    if(Float.parseFloat(Ableprice)<Float.parseFloat(price)){
                        Toast.makeText(VipActivity.this,"零钱不足，请前往转入运费！",Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intentPayPwdActivity=new Intent(VipActivity.this,PayPwdActivity.class);
                        // onActivityResult tests the result code, not this request code, so
                        // PayPwdActivity must finish with result code 100 and a "paypwd" extra.
                        startActivityForResult(intentPayPwdActivity,100);
                    }
                }else {
                    // No payment password is known, so the user is offered the password setup
                    // screen. When they come back, onResume reloads the account and refreshes
                    // HasPw.
                    final GarbDialog dialog=new GarbDialog(VipActivity.this);
                    dialog.show();
                    dialog.setTipInfo("请先设置密码！",15,"取消","去设置");
                    dialog.setOnDialogClickLeft(new GarbDialog.OnDialogClickLeft() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnDialogClickRight(new GarbDialog.OnDialogClickRight() {
                        @Override
                        public void onClick(View v) {
                            Intent intentPassWordActivity=new Intent(VipActivity.this,PassWordActivity.class);
                            startActivity(intentPassWordActivity);
                            dialog.dismiss();
                        }
                    });
                }
            }
        });


        lvChongZhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // The channel is chosen by comparing the row's BankName text. Any name other
                    // than the two wallet names falls through to the bank-card path. A row without
                    // BankName throws a JSONException, which is caught and logged, so the click
                    // does nothing.
                    if(jsonArray.getJSONObject(position).getString("BankName").equals("支付宝支付")){
                        // Gson serialises this map into the JSON object string that PayAli sends
                        // as "jsonStr". Subject and body are sent as empty strings.
                        Map<String,String> map=new HashMap<>();
                        map.put("subject","");
                        map.put("totalAmount",price);
                        map.put("body","");
                        map.put("userLoginId",mySharedPreferences.getString("userID",null));
                        Gson gson=new Gson();
                        String s=gson.toJson(map);
                        PayAli(s);
                    }else if(jsonArray.getJSONObject(position).getString("BankName").equals("微信支付")){
                        PayWx(price);
                    }else {
                        // Guards the bank-card path against an empty or "0" amount. With the fixed
                        // "100" the guard passes.
                        if(!price.equals("")&&!price.equals("0")){
                            progressDialog.show();
                            progressDialog.setContentView(R.layout.layout_progress);
                            // The progress dialog stays up through MybankCard and insert, and each
                            // of them dismisses it on its exit paths.
                            MybankCard();
                        }else {
                            Toast.makeText(VipActivity.this,"请选择转入运费金额！",Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void PayAli(String jsonStr){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("jsonStr", jsonStr);
        // Posts the order JSON. Only a "200" code hands the returned "data" string to AliPayUtil.
        // Other codes, unparsable bodies and network errors end silently.
        VolleyRequestUtil.RequestPost(VipActivity.this, Constants.UrlAliPay, "zhifubao", params,
                new VolleyListenerInterface(VipActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("zhifubao = " + result);
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            if(jsonObject.getString("code").equals("200")){
                                aliPayUtil.doAliPay(jsonObject.getString("data"));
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

    private void PayWx(String price){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("total_price",price);
        params.put("UserLoginId",mySharedPreferences.getString("userID",null));
        // Posts the amount and user id. The response is parsed into a WxOrderInfo, and WeChat Pay
        // is launched only when its code is "200".
        VolleyRequestUtil.RequestPost(VipActivity.this, Constants.URLWxPay, "weixin", params,
                new VolleyListenerInterface(VipActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("weixin = " + result);
                        WxOrderInfo wxOrderInfo=new WxOrderInfo();
                        // The parser's result replaces the freshly built instance.
                        wxOrderInfo=JsonParser.parserWxOrderInfo(result);
                        if(wxOrderInfo.getCode().equals("200")){
                            System.out.println("wxOrderInfo = " + wxOrderInfo);
                            wxPayUtil.doWeiXinPay(wxOrderInfo);
                        }

                    }

                    @Override
                    public void onMyError(VolleyError error) {

                    }
                });
    }

    private void MybankCard(){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId",mySharedPreferences.getString("userID",null));
        // Fetches the user's bound cards before any bank payment. The raw response string is
        // passed on to insert and then to BackCardPayActivity as the "bank" extra.
        VolleyRequestUtil.RequestPost(VipActivity.this, Constants.Urlmybankcard, "MybankCard", params,
                new VolleyListenerInterface(VipActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String s) {

                        System.out.println("MybankCard = " + s);
                        MyBankCard myBankCard= JsonParser.parserMyBankCard(s);
                        // An empty card list ends the flow here with a toast, and no payment
                        // record is created.
                        if(myBankCard.getData().size()==0){
                            progressDialog.dismiss();
                            Toast.makeText(VipActivity.this,"请先绑定银行卡",Toast.LENGTH_SHORT).show();
                        }else {
                            RpTradePaymentRecord rpTradePaymentRecord=new RpTradePaymentRecord();
                            rpTradePaymentRecord.setPayerName(mySharedPreferences.getString("name",null));
                            // The payer and receiver are both the current user. The amount is
                            // parsed from price, so "100" becomes 100.0.
                            rpTradePaymentRecord.setReceiverAccountType("3");
                            rpTradePaymentRecord.setTrxType("2");
                            rpTradePaymentRecord.setStatus("2");
                            rpTradePaymentRecord.setPayerPayAmount(Double.parseDouble(price));
                            rpTradePaymentRecord.setReceiverUserNo(mySharedPreferences.getString("userID",null));
                            rpTradePaymentRecord.setPayerUserNo(mySharedPreferences.getString("userID",null));
                            Gson gson=new Gson();
                            insert(gson.toJson(rpTradePaymentRecord),s);
                        }

                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println("结果" + error.toString());
                        // The network error path dismisses the dialog so the screen is not left
                        // blocked.
                        progressDialog.dismiss();
                    }
                });
    }

    private void Rppayproduct() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Requests the channel list for product type "1". The "data" array becomes both the
        // adapter's source and jsonArray.
        params.put("productType", "1");
        VolleyRequestUtil.RequestPost(VipActivity.this, Constants.Urlrppayproduct, "Rppayproduct", params,
                new VolleyListenerInterface(VipActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String s) {
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            jsonArray=jsonObject.getJSONArray("data");
                            chongZhiAdapter=new ChongZhiAdapter(VipActivity.this,jsonArray);
                            lvChongZhi.setAdapter(chongZhiAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {

                    }
                });
    }

    private void Check(String paypwd) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId",mySharedPreferences.getString("userID",null));
        params.put("paymentPwd",paypwd);
        // Sends the entered password for verification. Only code "200" continues to getSign(1),
        // and the progress dialog stays visible for the rest of that chain.
        VolleyRequestUtil.RequestPost(VipActivity.this, Constants.UrlCheck, "Check", params,
                new VolleyListenerInterface(VipActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String s) {
                        System.out.println("Check = " + s);
                        // ok starts false, so a body that cannot be parsed is treated like a wrong
                        // password.
                        boolean ok=false;
                        try {
                            ok="200".equals(new JSONObject(s).getString("code"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if(ok){
                            getSign(1);
                        }else {
                            progressDialog.dismiss();
                            Toast.makeText(VipActivity.this,"密码输入错误！",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println("结果" + error.toString());
                    }
                });
    }

    // t == 1: open membership with the token; otherwise load the account info
    private void getSign(int t){
        // Requests an access token for the user. It is called with 2 from onResume and with 1 from
        // Check and the payment broadcast. Only a "200" response moves on. t is captured by the
        // anonymous listener, so it must stay effectively final.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId",mySharedPreferences.getString("userID",null));
        VolleyRequestUtil.RequestAuthTokenPost(VipActivity.this, params,
                new VolleyListenerInterface(VipActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("getSign = " + result);
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            if(jsonObject.getString("code").equals("200")){
                                if(t==1){
                                    Creategj(jsonObject.getString("access_token"));
                                }else {
                                    Findaccountbyuserid(jsonObject.getString("access_token"));
                                }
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

    private void Creategj( String token) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accessToken",token);
        VolleyRequestUtil.RequestPost(VipActivity.this, Constants.Urlcreategj, "Creategj", params,
                new VolleyListenerInterface(VipActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String s) {
                        // The dialog is dismissed before parsing, so it closes on every outcome,
                        // including a malformed body.
                        progressDialog.dismiss();
                        System.out.println("s = " + s);
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            // Code "200" marks the user as vip and closes the screen. Code "201"
                            // also stores vip "1" but keeps the screen open and shows the server
                            // message. Any other code stores "0".
                            if(jsonObject.getString("code").equals("200")){
                                SharedPreferences.Editor editor=mySharedPreferences.edit();
                                editor.putString("vip","1");
                                // commit() writes synchronously, so the flag is saved before
                                // finish().
                                editor.commit();
                                Toast.makeText(VipActivity.this,"开通成功！",Toast.LENGTH_SHORT).show();
                                VipActivity.this.finish();
                            }else if(jsonObject.getString("code").equals("201")){
                                SharedPreferences.Editor editor=mySharedPreferences.edit();
                                editor.putString("vip","1");
                                editor.commit();
                                Toast.makeText(VipActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }else {
                                SharedPreferences.Editor editor=mySharedPreferences.edit();
                                editor.putString("vip","0");
                                editor.commit();
                                Toast.makeText(VipActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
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

    private void Findaccountbyuserid( String token) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accessToken",token);
        // Loads the account record whose fields drive the cash payment button.
        VolleyRequestUtil.RequestPost(VipActivity.this, Constants.Urlfindaccountbyuserid, "Urlfindaccountbyuserid", params,
                new VolleyListenerInterface(VipActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("Findaccountbyuserid = " + result);
                        // The password flag comes from a plain substring search of the whole
                        // response text, not from a parsed field.
                        if(result.contains("paymentPwd")){
                            HasPw="1";
                        }else {
                            HasPw="0";
                        }
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            // Reads data.custAccount.cashAmount. If any step of that path is
                            // missing, the exception is logged and Ableprice keeps its earlier
                            // value, which is null on first load.
                            Ableprice=jsonObject.getJSONObject("data").getJSONObject("custAccount").getString("cashAmount");
                            tvMessage.setText("(可用余额："+Ableprice+"元)");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {

                    }
                });
    }

    private void insert(String data,String bank) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("jsonStr", data);
        // Stores the pending payment record. On "200" it opens the bank-card payment screen with
        // the card list, amount, labels, vip flag 1 and the new record id from "data", then closes
        // this screen.
        VolleyRequestUtil.RequestPost(VipActivity.this, Constants.Urlinsert, "insert", params,
                new VolleyListenerInterface(VipActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String s) {
                        System.out.println("insert = " + s);
                        // The dialog is dismissed before parsing, so it closes whether or not the
                        // insert succeeded.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject=new JSONObject(s);
                            if(jsonObject.getString("code").equals("200")){
                                Intent intentBackCardPayActivity=new Intent(VipActivity.this,BackCardPayActivity.class);
                                intentBackCardPayActivity.putExtra("bank",bank);
                                intentBackCardPayActivity.putExtra("price",price);
                                intentBackCardPayActivity.putExtra("name","转入运费");
                                intentBackCardPayActivity.putExtra("type","3");
                                intentBackCardPayActivity.putExtra("payto","示例物流");
                                intentBackCardPayActivity.putExtra("vip", 1);
                                intentBackCardPayActivity.putExtra("recordId",jsonObject.getString("data"));
                                startActivity(intentBackCardPayActivity);
                                VipActivity.this.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        System.out.println("结果" + error.toString());
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Reacts to an external "paied" broadcast by starting the membership request and finishing at
     * once. The pending Volley callbacks still run afterwards, so Creategj still stores the vip
     * flag.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("action.paied")) {
                getSign(1);
                VipActivity.this.finish();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver field is set when the activity is constructed, so this check always passes.
        if (mRefreshBroadcastReceiver != null) {
            unregisterReceiver(mRefreshBroadcastReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including from the password setup and password entry
        // screens, so HasPw and Ableprice are refreshed each time.
        getSign(2);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keys on result code 100 only. Any screen that returns 100 with data reaches Check with
        // its "paypwd" extra.
        if(resultCode==100&&data!=null){
            progressDialog.show();
            progressDialog.setContentView(R.layout.layout_progress);
            Check(data.getStringExtra("paypwd"));
        }
    }
}
