/*
 * Lets the user add money to the freight balance: it loads the payment methods from the server
 * into a list, tracks the amount chosen by preset button or typed text in the shared price field,
 * and starts payment when a method is tapped. Alipay and WeChat Pay go through PayAli and PayWx,
 * which hand the server's order data to the pay helpers. Card entries first ask MybankCard whether
 * a card is bound, then either offer binding or open BackCardPayActivity. The page closes when
 * AliPayUtil reports completion, when an "action.paied" broadcast arrives, or after handing off to
 * the card page.
 */
package com.evmerex.huozhu.Ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Adapter.ChongZhiAdapter;
import com.evmerex.huozhu.Model.MyBankCard;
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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额充值页面
 */

public class ChongZhiActivity extends BaseActivity {

    private MyListView lvChongZhi;
    private LinearLayout llayoutYinhang,llayoutChangyong;
    private RadioGroup rgType, rgPrice;
    private EditText etPrice;
    private TextView tvPrice;

    /**
     * Holds the "data" array from Rppayproduct; the list adapter and the item-click handler both
     * index into it, and it stays null until that request succeeds.
     */
    JSONArray jsonArray;
    ChongZhiAdapter chongZhiAdapter;

    SharedPreferences mySharedPreferences;
    /**
     * Both come from the launching intent; type selects the name and type extras for
     * BackCardPayActivity, and payto is passed through unchanged.
     */
    private String type,payto;
    ProgressDialog progressDialog;
    AliPayUtil aliPayUtil;
    WxPayUtil wxPayUtil;

    /**
     * The amount to pay as text, written both by the amount watcher and by the preset buttons, so
     * whichever changed last wins. An empty value or "0" blocks every payment branch.
     */
    private String price = "";
    /**
     * 0 when the tapped entry has product_code "BankCardPayment", 1 for any other card entry;
     * forwarded to BackCardPayActivity as "status".
     */
    private int status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chongzhi);

        findView();
        setListener();
        // The list stays empty until this reply arrives, so items can only be tapped once
        // jsonArray is set.
        Rppayproduct(); //查询充值产品

        // The receiver stays registered for the whole life of the activity and is removed in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        /*设置IntentFilter的actios*/
        filter.addAction("action.paied");
        /*将BroadcastReceiver注册到Activity*/
        registerReceiver(mRefreshBroadcastReceiver, filter);
    }

    private void findView() {
        progressDialog = new ProgressDialog(ChongZhiActivity.this);
        // Keeps the spinner up while MybankCard runs; its success and error callbacks are what
        // dismiss it.
        progressDialog.setCanceledOnTouchOutside(false);

        mySharedPreferences = getSharedPreferences("lhwh.login", MODE_PRIVATE);
        rgType = (RadioGroup) findViewById(R.id.rg_chongzhi_type);
        rgPrice = (RadioGroup) findViewById(R.id.rg_chongzhi_price);
        lvChongZhi = (MyListView) findViewById(R.id.lv_chongzhi);
        etPrice = (EditText) findViewById(R.id.et_chongzhi_chognzhi);
        tvPrice = (TextView) findViewById(R.id.tv_chongzhi_price);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        payto = intent.getStringExtra("payto");

        // The balance is shown as passed in the "price" extra, not fetched here.
        tvPrice.setText("可用余额：" + intent.getStringExtra("price"));

        llayoutYinhang = (LinearLayout) findViewById(R.id.llayout_chongzhi_yinhangka);
        llayoutChangyong = (LinearLayout) findViewById(R.id.llayout_chongzhi_changyong);

        TitleUtil titleUtil = new TitleUtil();
        View titleLayout = findViewById(R.id.include_chongzhi);
        titleUtil.changeTitle(titleLayout, this, "运费转入", "限额说明", 2, 1, 13);
        // Tapping the right-hand title text opens AgreementActicvity with a title and a page
        // address in extras.
        titleUtil.setMessageListener(new TitleUtil.MessageListener() {
            @Override
            public void onMessage() {
                Intent intent = new Intent(ChongZhiActivity.this, AgreementActicvity.class);
                intent.putExtra("title", "限额说明");
                intent.putExtra("url", "http://freight.example/web/bankpay.jsp");
                startActivity(intent);
            }
        });
        // Created here so that setListener can attach the Alipay completion listener, which is why
        // findView must run before setListener.
        aliPayUtil = new AliPayUtil(this);  //支付宝支付
        wxPayUtil = new WxPayUtil(this);    //微信支付

    }

    private void setListener() {
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // dotAndDecimals counts the dot plus the digits after it, so more than 3 means
                // more than two decimals. For example, "1.239" gives dotIndex = 1 and
                // dotAndDecimals = 4, and it is rewritten as "1.24". The setText call runs this
                // watcher again, but with dotAndDecimals = 3, which ends the loop.
                int dotIndex = s.toString().indexOf(".");
                System.out.println("a = " + dotIndex);
                if (dotIndex != -1) {
                    int dotAndDecimals = s.length() - dotIndex;
                    if (dotAndDecimals > 3) {
                        DecimalFormat df = new DecimalFormat("0.00");
                        String rounded = df.format(Float.parseFloat(s.toString()));
                        etPrice.setText(rounded);
                        price = rounded;
                    } else {
                        price = s.toString();
                    }
                } else {
                    price = s.toString();
                }
            }
        });
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId)
            {
                // The bank-card and common-card panels are shown one at a time; any other choice
                // hides both.
                if (checkedId == R.id.rb_chongzhi_yinhangka)
                {
                    llayoutYinhang.setVisibility(View.VISIBLE);
                    llayoutChangyong.setVisibility(View.GONE);
                }
                else if (checkedId == R.id.rb_chongzhi_changyong)
                {
                    llayoutYinhang.setVisibility(View.GONE);
                    llayoutChangyong.setVisibility(View.VISIBLE);
                } else
                {
                    llayoutYinhang.setVisibility(View.GONE);
                    llayoutChangyong.setVisibility(View.GONE);
                }
            }
        });

        aliPayUtil.setAliPayedListener(new AliPayUtil.AliPayed() {
            @Override
            public void onFinish() {
                // Completion reported by AliPayUtil closes the page, just as the payment broadcast
                // does.
                finish();
            }
        });
        //判断充值金额
        etPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cursor is shown only once the field is tapped, and it is hidden again when a
                // preset amount is chosen.
                etPrice.setCursorVisible(true);
            }
        });
        rgPrice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Clearing the field first matters: setText("") fires the watcher, which sets
                // price to "", and only then does the branch below store the preset; in the other
                // order the preset would be wiped.
                etPrice.setText("");
                etPrice.setCursorVisible(false);
                if(checkedId == R.id.rb_chongzhi_first)
                {
                    price = "50";
                }
                else if (checkedId == R.id.rb_chongzhi_second)
                {
                    price = "200";
                }
                else if (checkedId == R.id.rb_chongzhi_third)
                {
                    price = "500";
                }
                else
                {
                    // Any id other than the first three, including the fourth button, gives 1000.
                    price = "1000";
                }
            }
        });

        //支付方式
        lvChongZhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                System.out.println("price = " + price);
                try {
                    // Entries are matched by their "BankName" text first, then by "product_code".
                    // getString throws when a key is missing, so an entry without "BankName" falls
                    // to the catch and starts no payment.
                    if (jsonArray.getJSONObject(position).getString("BankName").equals("支付宝支付")) {
                        if (!price.equals("") && !price.equals("0")) {
                            Map<String, String> params = new HashMap<>();
                            params.put("subject", "");
                            params.put("totalAmount", price);
                            params.put("body", "");
                            params.put("userLoginId", mySharedPreferences.getString("userID",null));
                            Gson gson = new Gson();
                            String json = gson.toJson(params);
                            // Alipay gets the amount wrapped in a JSON string with an empty
                            // subject and body, while WeChat Pay below gets the amount as a plain
                            // parameter.
                            PayAli(json);
                        } else {
                            Toast.makeText(ChongZhiActivity.this, "请选择转入运费金额！", Toast.LENGTH_SHORT).show();
                        }
                    } else if (jsonArray.getJSONObject(position).getString("BankName").equals("微信支付")) { //微信支付
                        // The same amount rule as for Alipay applies: an empty value or "0" shows
                        // a prompt instead of paying.
                        if (!price.equals("") && !price.equals("0")) {
                            PayWx(price);
                        } else {
                            Toast.makeText(ChongZhiActivity.this, "请选择转入运费金额！", Toast.LENGTH_SHORT).show();
                        }

                    } else if (jsonArray.getJSONObject(position).getString("product_code").equals("BankCardPayment")) {//银行卡支付
                        // status is set before MybankCard starts, so that its callback forwards
                        // the branch that was tapped.
                        status = 0;
                        if (!price.equals("") && !price.equals("0")) {
                            progressDialog.show();
                            progressDialog.setContentView(R.layout.layout_progress);
                            // Both card branches share this path; only status differs between
                            // them.
                            MybankCard();//银行卡支付
                        } else {
                            Toast.makeText(ChongZhiActivity.this, "请选择转入运费金额！", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // Any entry that is neither Alipay, WeChat Pay nor product_code
                        // "BankCardPayment" is treated as a card payment with status 1.
                        status = 1;
                        if (!price.equals("") && !price.equals("0")) {
                            progressDialog.show();
                            progressDialog.setContentView(R.layout.layout_progress);
                            MybankCard();//银行卡支付
                        } else {
                            Toast.makeText(ChongZhiActivity.this, "请选择转入运费金额！", Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /******************支付宝支付接口*************************/
    private void PayAli(String json) {
        HashMap<String, String> params = new HashMap<>();  //接口所需参数
        // The whole order is sent as one "jsonStr" form field, not as separate fields.
        params.put("jsonStr", json);
        VolleyRequestUtil.RequestPost(this, Constants.UrlAliPay, "PayAli", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("zhifubao = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("200")) {
                        // On code "200" the "data" string is handed to the Alipay helper; any
                        // other code is ignored without a message.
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
    /******************微信支付接口*****************************/
    private void PayWx(String total_fee) {
        HashMap<String, String> params = new HashMap<>();  //接口所需参数
        params.put("total_price", total_fee);
        // The user id saved at login in "lhwh.login" names the paying account.
        params.put("UserLoginId", mySharedPreferences.getString("userID",null));
        VolleyRequestUtil.RequestPost(this, Constants.URLWxPay, "PayWx", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("weixin = " + result);
                WxOrderInfo wxOrderInfo = new WxOrderInfo();
                wxOrderInfo = JsonParser.parserWxOrderInfo(result);
                // Only code "200" starts the WeChat payment with the parsed order; other codes do
                // nothing visible.
                if (wxOrderInfo.getCode().equals("200")) {
                    System.out.println("wxOrderInfo = " + wxOrderInfo);
                    wxPayUtil.doWeiXinPay(wxOrderInfo);
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });

    }
    /**********************充值产品***********************/
    private void Rppayproduct() {
        HashMap<String, String> params = new HashMap<>();  //接口所需参数
        // productType is fixed at "2" for this page; the reply's "data" array becomes both the
        // list contents and jsonArray.
        params.put("productType", "2");
        VolleyRequestUtil.RequestPost(this, Constants.Urlrppayproduct, "Rppayproduct", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonArray = jsonObject.getJSONArray("data");
                    // The adapter receives the same array object, so list positions match indexes
                    // into jsonArray in the click handler.
                    chongZhiAdapter = new ChongZhiAdapter(ChongZhiActivity.this, jsonArray);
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
    //判断该用户是否有绑定过银行卡
    private void MybankCard() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", mySharedPreferences.getString("userID",null));
        VolleyRequestUtil.RequestPost(ChongZhiActivity.this, Constants.Urlmybankcard, "MybankCard", params, new VolleyListenerInterface(ChongZhiActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("MybankCard = " + result);
                final MyBankCard myBankCard = JsonParser.parserMyBankCard(result);

                // The spinner is dismissed before branching, so it is gone whether the binding
                // dialog or the next page follows.
                progressDialog.dismiss();

                // An empty card list means no card is bound: the dialog offers cancelling or
                // opening AddBankCardActivity.
                if (myBankCard.getData().size() == 0) {
                    final GarbDialog dialog = new GarbDialog(ChongZhiActivity.this);
                    dialog.show();
                    dialog.setTipInfo("请先绑定银行卡！", 15, "取消", "去绑定");

                    dialog.setOnDialogClickLeft(new GarbDialog.OnDialogClickLeft() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnDialogClickRight(new GarbDialog.OnDialogClickRight() {
                        @Override
                        public void onClick(View v) {
                            // This page is not finished here, so after binding the user returns
                            // with the chosen amount still set and can tap again.
                            Intent intent = new Intent(ChongZhiActivity.this, AddBankCardActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });

                } else {
                    Intent intent = new Intent(ChongZhiActivity.this, BackCardPayActivity.class);
                    // The raw card-list reply is forwarded unchanged under "bank", together with
                    // the amount and status.
                    intent.putExtra("bank", result);
                    intent.putExtra("price", price);
                    intent.putExtra("status", status);
                    // type "1" maps to name 购气 with type "5", and "2" to 转入运费 with type "3"; any
                    // other value adds neither extra.
                    if (type.equals("1"))   //购气
                    {
                        intent.putExtra("name", "购气");
                        intent.putExtra("type", "5");
                    } else if (type.equals("2")) {//转入运费
                        intent.putExtra("name", "转入运费");
                        intent.putExtra("type", "3");
                    }
                    intent.putExtra("payto", payto);
                    startActivity(intent);
                    // This page is finished after the hand-off, so the card payment page replaces
                    // it.
                    finish();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // On error only the spinner is closed; no message is shown.
                progressDialog.dismiss();
            }
        });

    }

    /**
     * 生成订单号：时间戳加随机数，取前15位
     *
     * @return outTradeNo
     */
    private String getOutTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }
    /**
     * 广播接收器
     */

    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        // Finishes the page when a broadcast with action "action.paied" arrives, so a payment
        // completed in another component also closes this screen.
        @Override
        public void onReceive(Context context, Intent intent) {
            /*收到支付完成广播时关闭页面*/

            if (intent.getAction().equals("action.paied")) {
                finish();
            }
        }
    };
    /*必须在Destroy中解绑定*/
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRefreshBroadcastReceiver != null) {
            unregisterReceiver(mRefreshBroadcastReceiver);
        }
    }

}
