/*
 * Takes a bank-card payment for an amount passed in by the caller, through a chain of network
 * calls. On create it fills the screen from intent extras, selects the first card of the parsed
 * card list, and posts a trade record whose returned number lands in tvNo. The pay button opens
 * PayPwdActivity, and the password it returns goes to Check. If Check passes, recharge runs
 * directly when status is 0; otherwise getSign runs and hands its access token to recharge. The
 * selected-card fields, psd and tvNo are shared state that the payment requests read, so each must
 * be set before the pay flow reaches them.
 */
package com.evmerex.huozhu.Ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BackCardPayActivity extends BaseActivity {
    private TextView tvPrice;
    private TextView tvNo;
    private TextView tvBank;
    private TextView tvMessage;
    private TextView tvIdentify;
    private TextView tvBankTel;
    private TextView tvLhwTel;
    private TextView tvPayTo;
    private TextView tvName;
    private EditText etIdentiry;
    private Button btnPay;
    private CheckBox ckBankcard;
    /**
     * Login preferences: userID, name and idcard are read from here for the trade record and for
     * the payment requests.
     */
    SharedPreferences mySharedPreferences;
    ProgressDialog progressDialog;
    private LinearLayout llayoutBank;
    private LinearLayout llayoutNo;
    private String bankAccountNo;
    private String name;
    private String bankName;
    private String type;
    /**
     * Payment password returned by PayPwdActivity; Check verifies it, and recharge and getSign
     * send it again, so it must be set before either runs.
     */
    private String psd;
    /**
     * Read from the status extra, 0 when absent; Check, recharge and getSign branch on it, and it
     * is forwarded to FinishActivity.
     */
    private int status=0;
    /**
     * Read from the vip extra with default 0 and only passed on to FinishActivity.
     */
    private int vip=0;
    /**
     * Card list parsed from the bank extra; it must hold at least one card because onCreate
     * selects index 0, and the picker dialog indexes this same list by row position.
     */
    MyBankCard  myBankCard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcardpay);
        findView();
        setListener();
    }

    private void findView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        // The same preferences file name must be used wherever the login values are written, or
        // every lookup here returns its default.
        mySharedPreferences = getSharedPreferences("lhwh.login", Activity.MODE_PRIVATE);
        tvPrice = (TextView) findViewById(R.id.tv_bankcardpay_price);
        tvNo = (TextView) findViewById(R.id.tv_bankcardpay_no);
        tvBank = (TextView) findViewById(R.id.tv_bankcardpay_bank);
        tvMessage = (TextView) findViewById(R.id.tv_bankcardpay_message);
        tvIdentify = (TextView) findViewById(R.id.tv_bankcardpay_identify);
        tvBankTel = (TextView) findViewById(R.id.tv_bankcardpay_banktel);
        tvLhwTel = (TextView) findViewById(R.id.tv_bankcardpay_lhwtel);
        tvPayTo = (TextView) findViewById(R.id.tv_bankcardpay_payto);
        tvName=(TextView)findViewById(R.id.tv_bankcardpay_name);
        llayoutBank = (LinearLayout) findViewById(R.id.llayout_bankcardpay_bank);
        llayoutNo = (LinearLayout) findViewById(R.id.llayout_bankcardpay_no);
        etIdentiry = (EditText) findViewById(R.id.et_bankcardpay_identify);
        btnPay = (Button) findViewById(R.id.btn_bankcardpay_buy);
        ckBankcard = (CheckBox) findViewById(R.id.ck_bankcardpay);
        //解析支持的银行卡（通过附带的参数来识别）
        Intent intent = getIntent();
        vip=intent.getIntExtra("vip",0);
        myBankCard = JsonParser.parserMyBankCard(intent.getStringExtra("bank"));
        tvPrice.setText(intent.getStringExtra("price"));
        tvBank.setText(myBankCard.getData().get(0).getBankName());
        // Shows the account type and the last four characters of the number, e.g. 12345678 shows
        // 5678; a number shorter than four characters would make substring throw.
        tvMessage.setText(myBankCard.getData().get(0).getBankAccountType()+"    尾号"+ myBankCard.getData().get(0).getBankAccountNo().substring(myBankCard.getData().get(0).getBankAccountNo().length()-4, myBankCard.getData().get(0).getBankAccountNo().length()));
        // name, bankAccountNo and bankName always hold the currently selected card, and recharge
        // and getSign send them.
        name=myBankCard.getData().get(0).getBankAccountName();
        bankAccountNo=myBankCard.getData().get(0).getBankAccountNo();
        bankName=myBankCard.getData().get(0).getBankName();
        tvPayTo.setText("付款给"+intent.getStringExtra("payto"));
        tvName.setText(intent.getStringExtra("name"));
        type=intent.getStringExtra("type");
        status=intent.getIntExtra("status",0);
        TitleUtil titleUtil = new TitleUtil();
        View titleLayout = (View) findViewById(R.id.include_bankcardpay);
        titleUtil.changeTitle(titleLayout, this, intent.getStringExtra("name"), null, 2, 2, 0);
        //保存交易记录
        RpTradePaymentRecord rpTradePaymentRecord = new RpTradePaymentRecord();
        // The payer name is null in the record when the preferences hold no name.
        rpTradePaymentRecord.setPayerName(mySharedPreferences.getString("name", null));
        // The price extra must parse as a number, otherwise parseDouble throws here during
        // onCreate; the text was set from that extra just above.
        rpTradePaymentRecord.setPayerPayAmount(Double.parseDouble(tvPrice.getText().toString()));
        rpTradePaymentRecord.setReceiverAccountType(type);
        rpTradePaymentRecord.setTrxType("2");
        rpTradePaymentRecord.setStatus("2");
        // type must be non-null; for 3 the payer's own userID is also stored as receiver, for 5
        // the payto text is stored as merchant name, and any other value sets neither.
        if (type.equals("3")) {
            rpTradePaymentRecord.setReceiverUserNo(mySharedPreferences.getString("userID", null));
        } else if (type.equals("5")) {
            rpTradePaymentRecord.setMerchantName(intent.getStringExtra("payto"));
        }
        rpTradePaymentRecord.setPayerUserNo(mySharedPreferences.getString("userID", null));

        Gson gson = new Gson();
        // The record is posted on onCreate unless the caller posted it already ("recordId"). tvNo is
        // filled only when the response arrives, and later payment calls read their record or order number from tvNo.
        if (intent.getStringExtra("recordId") != null) tvNo.setText(intent.getStringExtra("recordId"));
        else insert(gson.toJson(rpTradePaymentRecord));

    }

    private void setListener() {
        // Starts the pay flow; the password screen's result comes back through onActivityResult,
        // which starts the Check call.
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BackCardPayActivity.this, PayPwdActivity.class);
                startActivityForResult(intent, 100);
            }
        });
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed and the user still presses call.
        tvBankTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "95558");
                intent.setData(data);
                startActivity(intent);
            }
        });
        tvLhwTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "555-0100");
                intent.setData(data);
                startActivity(intent);
            }
        });
        // Checked hides llayoutNo and unchecked shows it again.
        ckBankcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ckBankcard.isChecked()) {
                    llayoutNo.setVisibility(View.GONE);
                } else {
                    llayoutNo.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each tap builds a new dialog and adapter over myBankCard's list, so the tapped position
        // picks the matching card; its details replace the shown card and the name, number and
        // bank that recharge and getSign send.
        llayoutBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankCardDialog bankCardDialog = new BankCardDialog(BackCardPayActivity.this);
                bankCardDialog.show();
                ListView listView = (ListView) bankCardDialog.findViewById(R.id.lv_bankcard);
                BankCardAdapter bankCardAdapter = new BankCardAdapter(BackCardPayActivity.this, myBankCard.getData());
                listView.setAdapter(bankCardAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tvBank.setText(myBankCard.getData().get(position).getBankName());
                        tvMessage.setText(myBankCard.getData().get(position).getBankAccountType()+"    尾号"+ myBankCard.getData().get(position).getBankAccountNo().substring(myBankCard.getData().get(position).getBankAccountNo().length()-4, myBankCard.getData().get(position).getBankAccountNo().length()));
                        name=myBankCard.getData().get(position).getBankAccountName();
                        bankAccountNo=myBankCard.getData().get(position).getBankAccountNo();
                        bankName=myBankCard.getData().get(position).getBankName();
                        bankCardDialog.dismiss();
                    }
                });
            }
        });
    }

    ///添加交易记录
    private void insert(String jsongson) {
        // The whole record goes as one JSON string under the jsonStr key.
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsonStr", jsongson);
        VolleyRequestUtil.RequestPost(this, Constants.Urlinsert, "insert", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // Any reply text containing 200 anywhere counts as success, and the JSON data
                // field is taken as the record number; on a parse error or a network error tvNo is
                // left unchanged.
                if (result.contains("200")) {
                    System.out.println("s = " + result);
                    //保存流水
                    try {
                        JSONObject jo = new JSONObject(result);
                        tvNo.setText(jo.getString("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onMyError(VolleyError error) {

            }
        });
    }
    //补位
    private String frontCompWithZore(int sourceDate, int formatLength)
    {

        // Pads with leading zeros to at least formatLength characters through a pattern such as
        // %012d; longer numbers are kept whole, and the width includes any minus sign, so 5 with
        // length 4 gives 0005 and -5 gives -005.
        return String.format("%0" + formatLength + "d", sourceDate);
    }
    //验证通过后调用充值接口
    private void recharge(String token){
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", mySharedPreferences.getString("userID",null));
        params.put("pwd", psd);
        String url;
        // Status 0 sends the full card and identity details to the recharge URL. Any other status
        // sends only the access token from getSign. The status-0 reply opens the finish screen.
        if (status==0)
        {
            // The record number comes from tvNo and the card fields from the current selection, so
            // insert's reply and any card change must arrive before this call.
            params.put("amount", tvPrice.getText().toString());
            params.put("recordId", tvNo.getText().toString());
            params.put("type", type);
            params.put("certNo", mySharedPreferences.getString("idcard",null));
            params.put("cdtrActId", bankAccountNo);
            params.put("actName", name);
            params.put("bankName", bankName);
            url=Constants.Urlrecharge;
        }
        else
        {
            // token is the access_token from getSign; Check passes an empty string only on the
            // status-0 path, where no token is sent.
            params.put("accessToken", token);
            url=Constants.Urlchinapaydk;
        }

        VolleyRequestUtil.RequestPost(this, url, "recharge", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // Other statuses ignore this reply, because getSign opens FinishActivity itself
                // right after calling recharge.
                if (status == 0) {
                    Intent intent = new Intent(BackCardPayActivity.this, FinishActivity.class);
                    intent.putExtra("recordId", tvNo.getText().toString());
                    intent.putExtra("price", tvPrice.getText().toString());
                    intent.putExtra("vip", vip);
                    intent.putExtra("status", status);
                    startActivity(intent);
                    BackCardPayActivity.this.finish();
                }
            }

            @Override
            public void onMyError(VolleyError error) {

            }
        });
    }
    private void testDk() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", mySharedPreferences.getString("userID", null));
        params.put("amount", tvPrice.getText().toString());
        params.put("orderNo", tvNo.getText().toString());
        VolleyRequestUtil.RequestPost(this, Constants.dkDemo, "testDk", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("testDk = " + result);
                try {
                    JSONObject jo = new JSONObject(result);
                    Toast.makeText(BackCardPayActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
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
    /*获取签名，成功后调用充值接口*/
    private void getSign() {
        // Asks for an access token on the non-zero-status path, sending the order number from
        // tvNo, the selected card number and the holder's ID number; a missing idcard is sent as
        // an empty string here.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", mySharedPreferences.getString("userID", null));
        params.put("pwd", psd);
        params.put("orderId", tvNo.getText().toString());
        params.put("cardNo", bankAccountNo);
        params.put("certNo", mySharedPreferences.getString("idcard", ""));

        try {
            // The holder name is sent GBK URL-encoded; if GBK is unsupported, the exception is
            // caught and actName is left out of the request.
            params.put("actName", URLEncoder.encode(name, "GBK"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        System.out.println("frontCompWithZore((int) Float.parseFloat(tvPrice.getText().toString()) * 100,12) = " + frontCompWithZore((int) (Float.parseFloat(tvPrice.getText().toString()) * 100),12));
        // transAmt is the price in cents as a 12-digit zero-padded string, e.g. "12.34" becomes
        // 1234 and then "000000001234". The decimal point is moved exactly, so "2.09" gives 209.
        params.put("transAmt", frontCompWithZore(new BigDecimal(tvPrice.getText().toString()).movePointRight(2).intValue(),12));


        VolleyRequestUtil.RequestAuthTokenPost(this, params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("getSign = " + result);
                try {
                    JSONObject jos = new JSONObject(result);
                    // On code 200 it fires recharge with the token, then at once opens
                    // FinishActivity and closes this screen without waiting for the recharge
                    // reply; any other code or a parse error keeps the user here with no message.
                    if (jos.getString("code").equals("200")) {
                        recharge(jos.getString("access_token"));
                        Intent intent=new Intent(BackCardPayActivity.this,FinishActivity.class);
                        intent.putExtra("recordId",tvNo.getText().toString());
                        intent.putExtra("price",tvPrice.getText().toString());
                        intent.putExtra("vip",vip);
                        intent.putExtra("status",status);
                        startActivity(intent);
                        BackCardPayActivity.this.finish();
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
    //调用验证支付密码的接口
    private void Check(String pwd) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId",mySharedPreferences.getString("userID",null));
        params.put("paymentPwd", pwd);
        VolleyRequestUtil.RequestPost(this, Constants.UrlCheck, "Check", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                System.out.println("Check = " + result);
                // The password check counts as passed when the reply's code is "200". Status then
                // picks a direct recharge or the token path.
                try {
                    if ("200".equals(new JSONObject(result).getString("code"))) {
                        if (status==0)
                        {
                            recharge("");
                        }
                        else {
                            getSign();
                        }
                    } else {
                        // After any other code the user can press pay again, which repeats the
                        // whole password and Check sequence.
                        Toast.makeText(BackCardPayActivity.this, "密码输入错误！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Network errors are only printed, so the pay flow stops without feedback on
                // screen.
                System.out.println("结果" + error.toString());
            }
        });

    }







    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not request code 100; a result with code 100 and data
        // stores the password in psd before Check, since recharge and getSign read psd later.
        if (resultCode == 100 && data != null) {
            psd = data.getStringExtra("paypwd");
            Check(psd);
        }
    }

}
