/*
 * Lets the user submit an SMS verification code for the phone number kept in the "lhwh.login"
 * preferences, then moves on according to the server's reply. onCreate builds the views, and the
 * Next button sends the code through CheckCode, whose "code" field decides the outcome: "200"
 * opens CheckCardNumActivity, "400" shows the message and logs out through getloginout, and any
 * other value only shows the message. The preferences object is shared by the number masking in
 * findView and by the logout request.
 */
package com.evmerex.huozhu.Ui;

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

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码校验页面
 */

public class CheckSmsActivity extends BaseActivity {

    private TextView tvNum,tvNext;
    private EditText etIdentify;
    /**
     * Read in findView for the masked number and again in getloginout, so findView must run before
     * any logout request.
     */
    SharedPreferences mySharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checksms);

        findView();
        setListener();
    }

    private void findView()
    {
        // The same "lhwh.login" file that ChongZhiActivity reads "userID" from; this page uses
        // only "phone".
        mySharedPreferences = getSharedPreferences("lhwh.login", MODE_PRIVATE);
        tvNum = (TextView)findViewById(R.id.tv_checksms_num);
        tvNext = (TextView)findViewById(R.id.tv_checksms_next);
        etIdentify = (EditText)findViewById(R.id.et_checksms_identify);

        StringBuilder phone = new StringBuilder (mySharedPreferences.getString("phone",null));
        // Characters at indexes 3 to 6 are replaced by four asterisks, so an eleven-digit number
        // such as 13812345678 is shown as 138****5678.
        tvNum.setText(phone.replace(3,7,"****").toString());

        TitleUtil titleUtil = new TitleUtil();
        View titleLayout = findViewById(R.id.include_checksms);
        titleUtil.changeTitle(titleLayout,this,"验证码校验",null,2, 2,0);

    }

    private void setListener()
    {
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Only an empty field is rejected; text of spaces or of any length is sent
                // unchanged, and the server decides whether it matches.
                if(etIdentify.getText().toString().equals(""))
                {
                    Toast.makeText(CheckSmsActivity.this,"请先输入验证码！",Toast.LENGTH_SHORT).show();
                }
                else {
                    System.out.println("etIdentify = " + etIdentify.getText().toString());
                    CheckCode();
                }
            }
        });
    }

    private void CheckCode()
    {

        HashMap<String, String> params = new HashMap<>();  //接口所需参数
        params.put("verifyCode", etIdentify.getText().toString());
        VolleyRequestUtil.RequestPost(this, Constants.UrlcheckCode, "CheckCode", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("CheckCode = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when "code" or "message" is absent, and the
                    // catch below only prints it, leaving the page as it is.
                    if(jsonObject.getString("code").equals("200"))
                    {
                        Intent intent=new Intent(CheckSmsActivity.this,CheckCardNumActivity.class);
                        startActivity(intent);
                        // Finishing removes this page, so Back from the card-number step does not
                        // return to code entry.
                        finish();
                    }
                    else  if(jsonObject.getString("code").equals("400"))
                    {
                        Toast.makeText(CheckSmsActivity.this, jsonObject.getString("message"),Toast.LENGTH_LONG).show();
                        // A "400" reply ends the session: after the toast, the logout request runs
                        // and the user is sent to MainActivity.
                        getloginout();
                    }
                    else
                        Toast.makeText(CheckSmsActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });

    }
    /******************退出*****************/
    private void getloginout() {

        HashMap<String, String> params = new HashMap<>();  //接口所需参数
        // The logout request names the account by the stored phone number, the same value shown
        // masked on screen.
        params.put("accountPhone", mySharedPreferences.getString("phone",null));
        VolleyRequestUtil.RequestPost(CheckSmsActivity.this, Constants.Urlloginout, "getloginout", params, new VolleyListenerInterface(CheckSmsActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("getloginout = " + result);
                // Runs on any successful response whatever its body, which is only printed;
                // MainActivity gets "grabid" 3 and this page is finished.
                Intent intent=new Intent(CheckSmsActivity.this,MainActivity.class);
                intent.putExtra("grabid",3);
                startActivity(intent);
                finish();
            }

            @Override
            public void onMyError(VolleyError error) {
                // On failure the user stays on this page; the error is only printed.
                System.out.println("结果"+error.toString());
            }
        });

    }
}
