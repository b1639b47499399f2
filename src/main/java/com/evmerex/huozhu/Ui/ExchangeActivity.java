/*
 * Points redemption screen that shows the masked phone and name and the available points passed in
 * the intent. It checks the requested amount, then makes two chained calls: an auth-token request,
 * then an account lookup with that token. If the response mentions paymentPwd, PayPwdActivity is
 * opened for a result; otherwise a dialog offers PassWordActivity. When a password comes back with
 * result code 100, a second token request carries user, amount and password. That token is then
 * posted to the points endpoint, and the screen closes once the server answers. Each network step
 * starts only from the previous step's success callback.
 */
package com.evmerex.huozhu.Ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.evmerex.huozhu.View.GarbDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeActivity extends BaseActivity{

    private TextView tvSubmit ;
    private TextView tvPhone ;
    private TextView tvName ;
    private TextView tvNum ;
    private EditText etExchange ;
    SharedPreferences mySharedPreferences;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);

        findView();
        setListener();

    }

    private void findView() {

        progressDialog = new ProgressDialog(this);
        // Cannot be dismissed by an outside tap; only the callbacks of getSign1 and Exchange close
        // it.
        progressDialog.setCanceledOnTouchOutside(false);
        mySharedPreferences = getSharedPreferences("lhwh.login",Activity.MODE_PRIVATE);
        tvPhone = (TextView)findViewById(R.id.tv_exchange_phone);
        tvName = (TextView)findViewById(R.id.tv_exchange_name);
        tvNum = (TextView)findViewById(R.id.tv_exchange_num);
        tvSubmit = (TextView)findViewById(R.id.tv_exchange_submit);
        etExchange = (EditText)findViewById(R.id.et_exchange);

        // Both preferences must be stored: new StringBuilder(null) throws. The phone must have at
        // least three characters for the replace below.
        StringBuilder sbPhone = new StringBuilder(mySharedPreferences.getString("phone",null)) ;
        StringBuilder sbName = new StringBuilder(mySharedPreferences.getString("name",null)) ;
        // Characters 3 to 6 become asterisks, so an 11-digit number keeps its first three and last
        // four digits.
        tvPhone.setText(sbPhone.replace(3,7,"****"));
        // Only the first character is hidden; a two-character name shows as "*" followed by its
        // second character.
        tvName.setText(sbName.replace(0,1,"*"));

        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing; the text set here is parsed again as the
        // redemption limit.
        tvNum.setText(""+intent.getIntExtra("points" , 0));

        TitleUtil titleUtil = new TitleUtil() ;
        View viewTi = (View) findViewById(R.id.include_exchange) ;
        titleUtil.changeTitle( viewTi , ExchangeActivity.this , "积分兑换" , null , 2, 2, 0) ;

    }

    private void setListener(){

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // nothing entered, nothing to parse
                if (etExchange.getText().length() == 0){
                    return;
                }

                int integral;
                try {
                    integral = Integer.parseInt(etExchange.getText().toString());
                } catch (NumberFormatException e) {
                    // The field takes digits only, so this is a number too large for an int,
                    // hence more than any points held.
                    Toast.makeText(ExchangeActivity.this , "兑现积分不能大于可用积分", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The amount must be a multiple of 10: 30 passes, 35 gets the toast.
                if (integral % 10 != 0){
                    Toast.makeText(ExchangeActivity.this , "请输入10或10的倍数", Toast.LENGTH_SHORT).show();

                }
                else if (integral > Integer.parseInt(tvNum.getText().toString())){
                    Toast.makeText(ExchangeActivity.this , "兑现积分不能大于可用积分", Toast.LENGTH_SHORT).show();
                }else {

                    // The amount is not passed along; getSign1 reads etExchange again after the
                    // password is entered.
                    getSign( );

                }
            }
        });

    }

    //获取授权码
    private void getSign( ){

        // First token request carries only userId; its access_token is used just to look up the
        // account.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", mySharedPreferences.getString("userID",null));

        VolleyRequestUtil.RequestAuthTokenPost(this ,
                 params,
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("code").equals("200")){

                               // Only a 200 response goes on; other codes and errors leave the
                               // screen unchanged.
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

    private void Findaccountbyuserid(String accessToken){

        HashMap<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);

        VolleyRequestUtil.RequestPost(this ,Constants.Urlfindaccountbyuserid , "Findaccountbyuserid",
                 params,
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {

                        // Looks for the text paymentPwd anywhere in the raw response; its presence
                        // leads to the password-entry screen.
                        if (result.contains("paymentPwd")){
                            Intent intent = new Intent(ExchangeActivity.this, PayPwdActivity.class);
                            // onActivityResult checks the result code, not this request code, so
                            // PayPwdActivity must finish with result code 100.
                            startActivityForResult(intent, 100);
                        }else{

                            // Left button only closes the dialog; right opens PassWordActivity.
                            // The redemption does not continue afterwards, so the user has to
                            // submit again.
                            final GarbDialog dialog = new GarbDialog(ExchangeActivity.this);
                            dialog.show();
                            dialog.setTipInfo("请先设置密码！" , 15 , "取消" , "去设置");
                            dialog.setOnDialogClickLeft(new GarbDialog.OnDialogClickLeft() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.setOnDialogClickRight(new GarbDialog.OnDialogClickRight() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(ExchangeActivity.this , PassWordActivity.class);
                                    startActivity(intent);

                                    dialog.dismiss();
                                }
                            });
                        }

                    }

                    @Override
                    public void onMyError(VolleyError error) {

                    }
                });



    }

    //获取授权码
    private void getSign1(String pwd){

        // Second token request, carrying the amount and the entered password along with userId; a
        // non-200 reply shows the server's message.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", mySharedPreferences.getString("userID",null));
        params.put("integral", etExchange.getText().toString());
        params.put("pwd", pwd );

        VolleyRequestUtil.RequestAuthTokenPost(this ,
                params,
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("code").equals("200")){

                                // The progress dialog stays up here and is closed in Exchange's
                                // callbacks.
                                Exchange(jsonObject.getString("access_token"));


                            }else{
                                progressDialog.dismiss();
                                Toast.makeText(ExchangeActivity.this , jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(ExchangeActivity.this , "请求失败", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onMyError(VolleyError error) {

                        progressDialog.dismiss();
                        Toast.makeText(ExchangeActivity.this , "网络异常", Toast.LENGTH_SHORT).show();
                    }
                });


    }

    private void Exchange(String accessToken){

        // Only the token is posted, so the amount and password reach the server through the
        // getSign1 request.
        HashMap<String, String> params = new HashMap<>();
        params.put("accessToken", accessToken);

        VolleyRequestUtil.RequestPost( this ,Constants.UrlintegralLifting,
                "Exchange", params,
                new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String result) {
                        System.out.println("result = "+result);
                        // Dismissed before parsing, so a JSON error leaves the screen open without
                        // a spinner.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getString("code").equals("200")){

                                Toast.makeText(ExchangeActivity.this , "兑换成功！", Toast.LENGTH_SHORT).show();
                                // A 200 code and a server message both close the screen after
                                // their toast.
                                finish();

                            }else{
                                Toast.makeText(ExchangeActivity.this , jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                finish();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onMyError(VolleyError error) {

                        progressDialog.dismiss();

                        System.out.println("error = "+error);
                    }
                });



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs result code 100 and a non-null intent holding the "paypwd" extra; anything else
        // does nothing.
        if (resultCode == 100) {

            if (data != null) {

                progressDialog.show();
                // The custom layout is set after show(), because ProgressDialog builds its own
                // content on first show and would replace a layout set earlier.
                progressDialog.setContentView(R.layout.layout_progress);

                getSign1(data.getStringExtra("paypwd"));

            }
        }
    }
}
