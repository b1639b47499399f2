/*
 * Lets the user release the shipping deposit after confirming a payment password. The buy button
 * opens PayPwdActivity. When that screen returns result code 100 with data, onActivityResult
 * stores the password in psd, shows the progress dialog and calls getSign. getSign posts the
 * stored user id and the password to get an access token, and a "200" reply hands the token to
 * GetThaw. GetThaw posts the token to the thaw endpoint, shows the server message, and closes the
 * screen on success. The single progress dialog spans both requests, and each path that ends the
 * chain dismisses it.
 */
package com.evmerex.huozhu.Ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发货保证金
 */
public class CashActivity extends BaseActivity {

    private Button btnBuy;
    ProgressDialog progressDialog;
    SharedPreferences mySharedPreferences;
    /**
     * The payment password returned by PayPwdActivity. onActivityResult sets it just before
     * getSign reads it, so it holds the value from the most recent confirmation.
     */
    private String psd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);
        findView();
        setListener();
    }

    private void findView()
    {
        // The login preferences file that supplies "userID" for the token request.
        mySharedPreferences = getSharedPreferences("lhwh.login",MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        // Touching outside must not close the dialog; only the request callbacks dismiss it.
        progressDialog.setCanceledOnTouchOutside(false);
        btnBuy = findViewById(R.id.btn_cash_buy);
        TitleUtil titleUtil = new TitleUtil();
        View view = findViewById(R.id.include_cash);
        titleUtil.changeTitle(view,this,"发货保证金",null,2,2,0);
    }

    private void setListener()
    {
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CashActivity.this,PayPwdActivity.class);
                // onActivityResult tests the result code, not this request code 100, so the
                // password screen must finish with result code 100 for the thaw to proceed.
                startActivityForResult(intent,100);
            }
        });
    }


    /**
     * 发货保证金解冻
     */
    private void GetThaw(String token)
    {
        HashMap<String,String> map = new HashMap<>();
        map.put("accessToken",token);
        // Sends the access token from getSign as "accessToken". The dialog opened in
        // onActivityResult is still showing, and both callbacks here are what close it.
        VolleyRequestUtil.RequestPost(CashActivity.this,Constants.Urlthaw,"GetThaw", map, new VolleyListenerInterface(CashActivity.this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("s = " + result);
                // The dialog is dismissed before parsing, so a reply that is not valid JSON still
                // hides it.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The code is compared as the string "200". Success shows the message and
                    // closes the screen, while any other code only shows the message and leaves
                    // the screen open for another try.
                    if (jsonObject.getString("code").equals("200")) {
                        Toast.makeText(CashActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(CashActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
     * 获取AccessToken
     */
    private void getSign()
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", mySharedPreferences.getString("userID",null));
        map.put("pwd", psd);
        // Asks for a token with the stored user id and the password in psd. Each failure path here
        // dismisses the dialog and shows a toast, and success leaves the dialog to GetThaw.
        VolleyRequestUtil.RequestAuthTokenPost(CashActivity.this, map, new VolleyListenerInterface(CashActivity.this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("200")){
                        // The dialog stays up on purpose, because GetThaw's callbacks dismiss it
                        // once the second request ends.
                        GetThaw(jsonObject.getString("access_token"));
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(CashActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is treated like a failed request, with a
                    // generic toast.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(CashActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(CashActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the password screen without a result gives a code other than 100, such as
        // RESULT_CANCELED, so nothing is sent and psd is left unchanged.
        if (resultCode == 100 && data != null){
            psd = data.getStringExtra("paypwd");
            progressDialog.show();
            // The custom layout is set after show(), so it replaces the dialog's default progress
            // content.
            progressDialog.setContentView(R.layout.layout_progress);
            getSign();
        }
    }
}
