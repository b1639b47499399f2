/*
 * Starting point for changing the payment password, showing the stored phone number with its
 * middle digits masked. OK opens OldPassWordActivity and leaves this screen in place. The other
 * link sends an SMS code to the stored phone through GetsendSMS, then opens CheckSmsActivity and
 * finishes this screen.
 */
package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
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

/*
修改支付密码
 */
public class ChangePassWordActivity extends BaseActivity {

    private TextView tvNum;
    private TextView tvOk;
    private TextView tvNo;
    SharedPreferences mySharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        findView();
        setListener();
    }

    private void findView()
    {
        mySharedPreferences = getSharedPreferences("lhwh.login",MODE_PRIVATE);
        tvNum = findViewById(R.id.tv_changepassword_num);
        tvOk = findViewById(R.id.tv_changepassword_ok);
        tvNo = findViewById(R.id.tv_changepassword_no);
        // Expects "phone" to have been saved in the login preferences, because the StringBuilder
        // constructor throws on null.
        StringBuilder tel = new StringBuilder(mySharedPreferences.getString("phone",null));
        // Characters at indexes 3 to 6 become asterisks, so for example 13812345678 is shown as
        // 138****5678.
        tvNum.setText(tel.replace(3,7,"****").toString());
        TitleUtil titleUtil = new TitleUtil();
        View view = findViewById(R.id.include_changepassword);
        titleUtil.changeTitle(view,this,"修改支付密码",null,2,2,0);
    }

    private void setListener()
    {
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangePassWordActivity.this,OldPassWordActivity.class);
                startActivity(intent);
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS request is only started here, and its reply arrives after
                // CheckSmsActivity has been opened and this screen finished.
                GetsendSMS();
                Intent intent = new Intent(ChangePassWordActivity.this,CheckSmsActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    //获取验证码
    private void GetsendSMS()
    {
        HashMap<String, String> map = new HashMap<>();
        // The code goes to the phone stored at login, not to a number the user types.
        map.put("tel",mySharedPreferences.getString("phone",null));
        VolleyRequestUtil.RequestPost(this, Constants.UrlsendSMS, "GetSendSms", map,new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("GetsendSMS = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("200")) {
                        Toast.makeText(ChangePassWordActivity.this, "验证码发送成功！", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(ChangePassWordActivity.this, "验证码发送失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network errors are ignored, and the user is already on CheckSmsActivity by then.
            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }
}
