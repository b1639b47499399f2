/*
 * Changes the account's phone number using an SMS code. Tapping the identify link with a non-empty
 * number calls GetsendSMS for that number, disables the link, and starts a background thread. That
 * thread posts a tick to handler every second for 45 seconds and then a reset message. The handler
 * counts TIME down in the link text and re-enables the link on reset. Tapping OK shows the
 * progress dialog and calls updatephone, which sends the user id, the stored old phone, the new
 * phone and the code. A "200" reply saves the new phone to the "lhwh.login" preferences and closes
 * the screen.
 */
package com.evmerex.huozhu.Ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

/*
修改手机号
 */
public class ChangeActivity extends BaseActivity {

    private TextView tvIdentify;
    private TextView tvOk;
    private EditText etIdentify;
    private EditText etTel;
    SharedPreferences mySharedPreferences;
    ProgressDialog progressDialog;

    /**
     * Seconds left in the countdown. Each tick pre-decrements it, so 45 ticks show 44 down to 0,
     * and the reset message restores 45.
     */
    private int TIME = 45;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change);
        findView();
        setListener();
    }

    private void findView()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        mySharedPreferences = getSharedPreferences("lhwh.login",MODE_PRIVATE);
        TitleUtil titleUtil = new TitleUtil();
        View view = findViewById(R.id.include_change);
        titleUtil.changeTitle(view,this,"修改手机号",null,2,2,0);
        tvIdentify = findViewById(R.id.tv_change_identify);
        tvOk = findViewById(R.id.tv_change_ok);
        etIdentify = findViewById(R.id.et_change_identify);
        etTel = findViewById(R.id.et_change_tel);
    }

    private void setListener()
    {
        tvIdentify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected here, and any other text is sent to the SMS
                // endpoint as typed.
                if (etTel.getText().toString().equals("")){
                    Toast.makeText(ChangeActivity.this,"请输入正确的手机号！",Toast.LENGTH_SHORT).show();
                }else {
                    GetsendSMS();
                    // The link stays disabled until the handler processes CODE_REPEAT, which
                    // blocks a second SMS request during the countdown.
                    tvIdentify.setClickable(false);
                    new Thread(new Runnable() {
                        public void run() {
                            // Each pass posts a tick and then sleeps one second, so the first tick
                            // shows at once and the reset comes about 45 seconds later.
                            for (int i = 45; i > 0; i--) {
                                handler.sendEmptyMessage(CODE_ING);
                                if (i <= 0) {
                                    break;
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }

                            handler.sendEmptyMessage(CODE_REPEAT);
                        }
                    }).start();
                }
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both updatephone callbacks dismiss this dialog, so it closes whether the request
                // succeeds or fails.
                progressDialog.show();
                progressDialog.setContentView(R.layout.layout_progress);
                updatephone();
            }
        });
    }

    //发送验证码
    private void GetsendSMS()
    {
        HashMap<String, String> map = new HashMap<>();
        map.put("tel",etTel.getText().toString());
        VolleyRequestUtil.RequestPost(this, Constants.UrlsendSMS, "GetSendSms", map,new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("GetsendSMS = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("200")) {
                        Toast.makeText(ChangeActivity.this, "验证码发送成功！", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(ChangeActivity.this, "验证码发送失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A network error shows nothing, and the countdown that is already running continues
            // regardless.
            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    /**
     * Message codes sent from the countdown thread: 1 updates the remaining seconds, and 2
     * restores the link.
     */
    private static final int CODE_ING = 1;
    private static final int CODE_REPEAT = 2;

    /**
     * The no-argument Handler binds to the looper of the thread that creates it. This field is set
     * up on the main thread, so handleMessage can touch the TextView while the countdown thread
     * only posts messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_ING:
                    tvIdentify.setText("重新发送(" + --TIME + "s)");
                    tvIdentify.setTextColor(Color.parseColor("#999999"));
                    break;

                case CODE_REPEAT:
                    tvIdentify.setText("获取验证码");
                    tvIdentify.setTextColor(Color.parseColor("#ff4040"));
                    TIME = 45;
                    tvIdentify.setClickable(true);
                    break;

                default:
                    break;
            }
        }

    };

    private void updatephone()
    {
        HashMap<String,String> map = new HashMap<>();
        // "userID" and "phone" come from the login preferences, and the old phone is the stored
        // one, not anything typed.
        map.put("userLoginId",mySharedPreferences.getString("userID",null));
        map.put("oldphone",mySharedPreferences.getString("phone",null));
        map.put("newphone",etTel.getText().toString());
        map.put("code",etIdentify.getText().toString());
        VolleyRequestUtil.RequestPost(this, Constants.Urlupdatephone, "updatephone", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                progressDialog.dismiss();
                System.out.println("updatephone = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("200")) {
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        editor.putString("phone", etTel.getText().toString());
                        // commit() writes synchronously before finish(), so screens that read
                        // "phone" afterwards see the new number.
                        editor.commit();
                        Toast.makeText(ChangeActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        // On a non-200 code the screen stays open with the typed values, so the
                        // user can correct the code and tap OK again.
                        Toast.makeText(ChangeActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
