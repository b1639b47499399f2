/*
 * Lets the user move part of an account balance out to a bank card through several server round
 * trips. onCreate fills the screen from the launching intent (balance, available amount and a JSON
 * card list) and calls owerlist, which asks the server which payout route to use and stores the
 * answer in type. Submit checks the amount against the available sum less a 2 yuan fee, then opens
 * PayPwdActivity, and the password that comes back is sent to Check. After a good check, route 0
 * runs insert, getSign and chinapaydk in turn, each fed by the previous reply, while any other
 * route calls withdrawals once.
 */
package com.evmerex.huozhu.Ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Adapter.BankCardAdapter;
import com.evmerex.huozhu.Model.MyBankCard;
import com.evmerex.huozhu.Model.RpTradePaymentRecord;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.evmerex.huozhu.View.BankCardDialog;
import com.evmerex.huozhu.View.GarbDialog;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiXianActivity extends BaseActivity {
    private TextView tvYue,tvJine,tvHuming,tvBank,tvCard,tvSubmit;
    private EditText etTixian,etMima;
    private LinearLayout llayoutBank;
    private GarbDialog dialog;
    /**
     * Amount the user may take out, from the "jine" extra; the submit check compares the entered
     * cents against it. The submit handler declares a local of the same name, so it reaches this
     * field through TiXianActivity.this.
     */
    private String jine;
    /**
     * Cards parsed from the "bank" extra. The screen shows entry 0 first and the card picker
     * reuses the same list, so it must hold at least one card.
     */
    MyBankCard myBankCard;
    SharedPreferences mySharedPreferences;
    ProgressDialog progressDialog;
    /**
     * Account holder of the selected card. It is shown on screen and sent by both getSign and
     * withdrawals.
     */
    private String name;
    /**
     * Payment password returned by PayPwdActivity. It stays null until onActivityResult sets it,
     * and getSign and withdrawals send it on.
     */
    private String psd;
    /**
     * Payout route: 0 goes through insert, getSign and chinapaydk, and any other value goes
     * through withdrawals. It stays 0 until owerlist's reply says otherwise, so a submit before
     * that reply, or after a failed one, takes route 0.
     */
    private int type=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian);
        findView();
        setListener();
        // Started at once so the route is usually known before the user submits; nothing waits for
        // it.
        owerlist();
    }
    private void findView(){
        dialog=new GarbDialog(TiXianActivity.this);
        progressDialog=new ProgressDialog(TiXianActivity.this);
        progressDialog.setCanceledOnTouchOutside(false);
        // These login preferences supply userID, idcard, name and phone to the requests below.
        mySharedPreferences = getSharedPreferences("lhwh.login", Context.MODE_PRIVATE);
        TitleUtil titleUtil=new TitleUtil();
        View titleLayout=(View) this.findViewById(R.id.include_tixian);
        titleUtil.changeTitle(titleLayout, TiXianActivity.this, "运费转出", null, 2, 2, 0);
        tvYue= (TextView) findViewById(R.id.tv_tixian_yue);
        tvJine= (TextView) findViewById(R.id.tv_tixian_jine);
        tvHuming= (TextView) findViewById(R.id.tv_tixian_huming);
        tvBank= (TextView) findViewById(R.id.tv_tixian_yinhang);
        tvCard= (TextView) findViewById(R.id.tv_tixian_kahao);
        tvSubmit= (TextView) findViewById(R.id.tv_tixian_submit);
        etTixian= (EditText) findViewById(R.id.et_tixian_tixian);
        etMima= (EditText) findViewById(R.id.et_tixian_mima);
        llayoutBank= (LinearLayout) findViewById(R.id.llayout_tixian_bank);
        Intent intent=getIntent();
        jine=intent.getStringExtra("jine");
        tvYue.setText("账户余额："+intent.getStringExtra("yue"));
        tvJine.setText("可提金额："+jine);
        myBankCard= JsonParser.parserMyBankCard(intent.getStringExtra("bank"));
        // get(0) throws if the list is empty, so the launching screen must pass at least one card.
        tvBank.setText(myBankCard.getData().get(0).getBankName());
        tvCard.setText(myBankCard.getData().get(0).getBankAccountNo());
        name=myBankCard.getData().get(0).getBankAccountName();
        tvHuming.setText("银行户名："+name);
    }
    private void setListener(){
        etTixian.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps at most two decimal places in the amount field.
                int posDot =  editable.toString().indexOf(".");
                if (posDot != -1) {
                    // For example, with "12.345" the dot is at index 2 and the length is 6, and
                    // 6-2=4>3, so the text is rewritten with two decimals ("12.35"). setText fires
                    // this watcher again, but the new text has exactly two decimals (length minus
                    // dot is 3), so it does not loop.
                    if(editable.length()-posDot>3){
                        DecimalFormat df = new DecimalFormat("0.00");
                        String price = df.format(Float.parseFloat(editable.toString()));
                        etTixian.setText(price);
                    }

                }

            }
        });
        llayoutBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog and adapter are built on each tap. Choosing a row copies that
                // card's bank, number and holder into the views that the requests read later.
                final BankCardDialog bankCardDialog=new BankCardDialog(TiXianActivity.this);
                bankCardDialog.show();
                ListView lvBankCard= (ListView) bankCardDialog.findViewById(R.id.lv_bankcard);
                BankCardAdapter bankCardAdapter=new BankCardAdapter(TiXianActivity.this,myBankCard.getData());
                lvBankCard.setAdapter(bankCardAdapter);
                lvBankCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The requests read the bank and card number back from these TextViews, so
                        // what is shown is what gets sent.
                        tvBank.setText(myBankCard.getData().get(position).getBankName());
                        tvCard.setText(myBankCard.getData().get(position).getBankAccountNo());
                        name=myBankCard.getData().get(position).getBankAccountName();
                        tvHuming.setText("银行户名："+name);
                        bankCardDialog.dismiss();
                    }
                });
            }
        });
       tvSubmit.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Empty text and a lone dot are caught here because Float.parseFloat below would
               // throw on either.
               if(etTixian.getText().toString().equals("")||etTixian.getText().toString().equals(".")){
                   Toast.makeText(TiXianActivity.this,"金额不能为空",Toast.LENGTH_SHORT).show();
               }else {

                   DecimalFormat df = new DecimalFormat("0.00");
                   // This local shadows the field jine and holds the entry rounded to two
                   // decimals.
                   String jine = df.format(Float.parseFloat(etTixian.getText().toString()));
                   // Rejects an amount that rounds to zero, such as "0.00".
                   if(Float.parseFloat(jine)*100<=0){
                       Toast.makeText(TiXianActivity.this,"金额不能为0",Toast.LENGTH_SHORT).show();
                   }else if((int)(Float.parseFloat(etTixian.getText().toString())*100)<=(int)(Float.parseFloat(TiXianActivity.this.jine)*100-200)) {
                       dialog.show();
                       dialog.setTipInfo("单笔结算金额银联将扣除2元手续费", 15, "不同意", "同意");
                       // Agreeing opens the password screen with request code 100, and its result
                       // comes back through onActivityResult.
                       dialog.setOnDialogClickRight(new GarbDialog.OnDialogClickRight() {
                           @Override
                           public void onClick(View v) {
                               Intent intent = new Intent(TiXianActivity.this, PayPwdActivity.class);
                               startActivityForResult(intent, 100);
                               dialog.dismiss();

                           }
                       });
                       dialog.setOnDialogClickLeft(new GarbDialog.OnDialogClickLeft() {
                           @Override
                           public void onClick(View v) {
                               dialog.dismiss();
                           }
                       });
                   }else {
                       dialog.show();
                       // This dialog has only the right-hand button, which just closes it, so
                       // nothing is sent.
                       dialog.setTipInfo("单笔结算金额银联将扣除2元手续费,余额不足以支付手续费，请重新确认", 15, "", "好的");
                       dialog.setOnDialogClickRight(new GarbDialog.OnDialogClickRight() {
                           @Override
                           public void onClick(View v) {
                               dialog.dismiss();
                           }
                       });
                   }
               }

           }
       });
    }
    /**
     *
     * @param sourceDate
     * @param formatLength
     * @功能: 将整形转化成指定长度的字符串，左边不足0
     * @return 字符串
     */
    private String frontCompWithZore(int sourceDate , int formatLength) {
        // Left-pads with zeros to formatLength digits, so (1500, 12) gives "000000001500". A
        // number with more digits than formatLength is not cut.
        return String.format("%0"+formatLength+"d", sourceDate);
    }
    /**
     * orderId is the one returned by insert. A 200 reply hands its access_token to chinapaydk, and
     * any other code ends the flow with no message.
     */
    private void getSign(String orderId){
        HashMap<String,String> hashMap=new HashMap<>();
        // The holder name and bank name are URL-encoded as GBK. If that encoding throws, both keys
        // are left out and the request is still sent.
        try {
            hashMap.put("UserName",URLEncoder.encode(name,"GBK"));
            hashMap.put("OpenBank",URLEncoder.encode(tvBank.getText().toString(),"GBK"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        hashMap.put("userId",mySharedPreferences.getString("userID",null));
        hashMap.put("pwd",psd);
        hashMap.put("orderId",orderId);
        hashMap.put("certNo",mySharedPreferences.getString("idcard",""));
        hashMap.put("CardNo",tvCard.getText().toString());
        // The entered amount in cents, padded to 12 digits: "15.00" becomes 1500 and then
        // "000000001500".
        hashMap.put("TransAmt",""+frontCompWithZore((int)(Float.parseFloat(etTixian.getText().toString())*100),12));
        // Unlike the other requests, RequestAuthTokenPost is given no URL or tag here.
        VolleyRequestUtil.RequestAuthTokenPost(TiXianActivity.this,
              hashMap, new VolleyListenerInterface(TiXianActivity.this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            // log only the result code, not the access token
                            System.out.println("getSign = "+jsonObject.optString("code"));
                            if(jsonObject.getString("code").equals("200")){
                                chinapaydk(jsonObject.getString("access_token"));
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
     *  参数1：String类型 .accessToken
     */
    private void chinapaydk(String accessToken) {
        // Last step of route 0, which sends the token from getSign. Code 200 shows a success toast
        // and closes the screen, and any other code shows the server's message and keeps the
        // screen open.
        HashMap<String, String> params = new HashMap<>();
        params.put("accessToken",accessToken);
        VolleyRequestUtil.RequestPost(TiXianActivity.this, Constants.Urlchinapaydf, "chinapaydk", params, new VolleyListenerInterface(TiXianActivity.this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("s = "+result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if(jsonObject.getString("code").equals("200")){
                        Toast.makeText(TiXianActivity.this,"成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        Toast.makeText(TiXianActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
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
     *参数1：String类型 .password
     */
    private void Check( String password) {

        // Sends the stored userID with the password typed on PayPwdActivity.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", mySharedPreferences.getString("userID",null));
        params.put("paymentPwd", password);
        VolleyRequestUtil.RequestPost(TiXianActivity.this, Constants.UrlCheck, "Check", params, new VolleyListenerInterface(TiXianActivity.this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("Check = "+result);
                // Success is judged by the reply's parsed code; a reply that does not parse counts
                // as a wrong password.
                boolean ok=false;
                try {
                    ok="200".equals(new JSONObject(result).getString("code"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(ok){
                    // Shown first and then given a custom layout. It stays up until insert or
                    // withdrawals gets a reply.
                    progressDialog.show();
                    progressDialog.setContentView(R.layout.layout_progress);
                    // The record describes this payout: payer and receiver are both the logged-in
                    // user, and the amount is the raw entry parsed as a double. The type, status
                    // and account-type codes are fixed strings.
                    RpTradePaymentRecord rpTradePaymentRecord=new RpTradePaymentRecord();
                    rpTradePaymentRecord.setPayerName(mySharedPreferences.getString("name",null));
                    rpTradePaymentRecord.setReceiverAccountType("2");
                    rpTradePaymentRecord.setTrxType("3");
                    rpTradePaymentRecord.setStatus("2");
                    rpTradePaymentRecord.setPayerPayAmount(Double.parseDouble(etTixian.getText().toString()));
                    rpTradePaymentRecord.setReceiverUserNo(mySharedPreferences.getString("userID",null));
                    rpTradePaymentRecord.setPayerUserNo(mySharedPreferences.getString("userID",null));
                    Gson gson=new Gson();
                    // The route chosen by owerlist decides which request chain runs next.
                    if(type==0){
                        insert(gson.toJson(rpTradePaymentRecord));
                    }else {
                        withdrawals();
                    }
                }else {
                    Toast.makeText(TiXianActivity.this,"密码输入错误！",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println("结果"+error.toString());
            }
        });
    }
    /**
     * Posts the record JSON, and a 200 reply's data field is the order id that getSign needs. The
     * progress dialog closes as soon as any reply arrives, so getSign and chinapaydk run without
     * it.
     */
    private void insert(String json){
        HashMap<String, String> params = new HashMap<>();

        params.put("jsonStr",json);
        VolleyRequestUtil.RequestPost(TiXianActivity.this, Constants.Urlinsert, "insert", params, new VolleyListenerInterface(TiXianActivity.this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("insert = "+result);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if(jsonObject.getString("code").equals("200")){
                        getSign(jsonObject.getString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println("结果"+error.toString());
                progressDialog.dismiss();
            }
        });
    }
    /**
     * Reads only the first entry of the data array: product_code "UnionPay" selects route 0, and
     * any other value selects route 1. A reply without that array, or with an empty one, throws
     * JSONException, which is caught below, and type keeps its value.
     */
    private void owerlist(){
        HashMap<String, String> params = new HashMap<>();

        VolleyRequestUtil.RequestPost(TiXianActivity.this, Constants.Urlowerlist , "insert", params, new VolleyListenerInterface(TiXianActivity.this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("owerlist = "+result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    JSONArray jsonArray=jsonObject.getJSONArray("data");
                    JSONObject object=jsonArray.getJSONObject(0);
                    if(object.getString("product_code").equals("UnionPay")){
                        type=0;
                    }else {
                        type=1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                System.out.println("结果"+error.toString());
                progressDialog.dismiss();
            }
        });
    }
    /**
     * Route 1 sends everything in one request: the raw amount text, the password from
     * PayPwdActivity, the card number, bank name, phone and holder name. The server's message is
     * shown either way, but only code 200 closes the screen.
     */
    private void withdrawals(){
        HashMap<String, String> params = new HashMap<>();
        params.put("userId",mySharedPreferences.getString("userID",null));
        params.put("amount",etTixian.getText().toString());
        params.put("paypwd",psd);
        params.put("payWayCode",tvCard.getText().toString());
        params.put("payWayName",tvBank.getText().toString());
        params.put("CdtrPhone",mySharedPreferences.getString("phone",null));
        params.put("CdtrActName",name);
        VolleyRequestUtil.RequestPost(TiXianActivity.this, Constants.Urlwithdrawals , "withdrawals", params, new VolleyListenerInterface(TiXianActivity.this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("s = "+result);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if(jsonObject.getString("code").equals("200")){
                        Toast.makeText(TiXianActivity.this,jsonObject.getString("message") ,Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        Toast.makeText(TiXianActivity.this,jsonObject.getString("message") ,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A network error closes the progress dialog and shows no message.
                progressDialog.dismiss();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 100 with data is acted on, and requestCode is not checked. A cancelled
        // or empty return leaves psd unchanged and sends nothing.
        if(resultCode==100){
            if(data!=null) {
                psd=data.getStringExtra("paypwd");
                Check(psd);
            }
        }
    }
}
