/*
 * Logs in with a phone number and an SMS code. On first start, a consent dialog must be accepted
 * before push is set up; declining closes the screen. The get-code button checks the number,
 * requests an SMS, disables itself and starts a thread that posts one tick per second for sixty
 * seconds to handler, which updates the countdown on the main thread and re-enables the button at
 * the end. The login button posts the phone number, the code and any stored deviceToken. A 200
 * answer stores profile fields in "lhwh.login" and opens MainActivity.
 */
package com.evmerex.huozhu.Ui;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.evmerex.huozhu.Model.Login;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.CheckoutUtils;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.IntimateDialog;
import com.evmerex.huozhu.Utils.JsonParser;
import com.evmerex.huozhu.Utils.PushHelper;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
登录（手机号+短信验证码）
 */
public class LoginActivity extends BaseActivity {

    private EditText etTel;
    private EditText etCode;
    private TextView tvIdentify;
    private TextView tvOk;
    SharedPreferences mySharedPreferences;
    ProgressDialog progressDialog;
    /**
     * Countdown seconds shown on the button: each tick decrements it before display, so sixty
     * ticks show 59 down to 0, and the end message resets it to 60.
     */
    private int TIME = 60;
    /**
     * What values handler receives: CODE_ING marks one countdown tick and CODE_REPEAT marks the
     * end of the countdown.
     */
    private static final int CODE_ING = 1;
    private static final int CODE_REPEAT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findView();
        setListener();
        // The default is true, so a fresh install with no stored key shows the consent dialog.
        if (mySharedPreferences.getBoolean("FIRST_APP", true)) {
            showIntimate();
        }
    }

    private void findView() {
        progressDialog = new ProgressDialog(this);
        // The dialog cannot be closed by touching outside it; only the login callbacks dismiss it.
        progressDialog.setCanceledOnTouchOutside(false);
        mySharedPreferences = getSharedPreferences("lhwh.login", MODE_PRIVATE);
        TitleUtil titleUtil = new TitleUtil();
        View view = findViewById(R.id.include_login);
        titleUtil.changeTitle(view, this, "登录", null, 3, 2, 0);
        etTel = findViewById(R.id.et_login_tel);
        etCode = findViewById(R.id.et_login_code);
        tvIdentify = findViewById(R.id.tv_login_identify);
        tvOk = findViewById(R.id.tv_login_ok);
    }

    //隐私政策同意
    private void showIntimate() {
        final IntimateDialog dialog = new IntimateDialog(this);
        dialog.setCancelable(false);
        dialog.setOnDialogClickLeft(new IntimateDialog.OnDialogClickLeft() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setOnDialogClickRight(new IntimateDialog.OnDialogClickRight() {
            @Override
            public void onClick(View v, boolean flag) {
                // flag carries the dialog's agreement state; without it the dialog stays open and
                // nothing is stored.
                if (!flag) {
                    Toast.makeText(LoginActivity.this, "请先阅读并勾选同意协议！", Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putBoolean("FIRST_APP", false);
                editor.commit();
                // Push is initialised only at the moment of consent, after FIRST_APP=false has
                // been committed.
                PushHelper.init(getApplicationContext());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private boolean checkTel() {
        String tel = etTel.getText().toString();
        // The empty check comes first so that an empty field gets its own message instead of the
        // invalid-number one.
        if (tel.equals("")) {
            Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!CheckoutUtils.isMobile(tel)) {
            Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void setListener() {
        tvIdentify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkTel()) {
                    // The SMS request is sent and the button is disabled before the countdown
                    // starts; the countdown runs whether or not the SMS succeeds.
                    GetsendSMS();
                    tvIdentify.setClickable(false);
                    new Thread(new Runnable() {
                        public void run() {
                            // Sleeping on this background thread keeps the UI responsive; the
                            // thread only posts messages and never touches views.
                            for (int i = 60; i > 0; i--) {
                                handler.sendEmptyMessage(CODE_ING);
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
                if (!checkTel()) {
                    return;
                }
                if (etCode.getText().toString().equals("")) {
                    Toast.makeText(LoginActivity.this, "请输入验证码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                progressDialog.show();
                // The custom layout is set after show, so the dialog's own layout, which is built
                // on first show, does not replace it.
                progressDialog.setContentView(R.layout.layout_progress);
                Login();
            }
        });
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs on the main
     * thread and may update tvIdentify safely.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODE_ING:
                    // Pre-decrement: the first tick shows "59s" and the sixtieth shows "0s".
                    tvIdentify.setText("重新发送(" + --TIME + "s)");
                    tvIdentify.setTextColor(Color.parseColor("#999999"));
                    break;
                case CODE_REPEAT:
                    tvIdentify.setText("获取验证码");
                    tvIdentify.setTextColor(Color.parseColor("#ff4040"));
                    TIME = 60;
                    tvIdentify.setClickable(true);
                    break;
                default:
                    break;
            }
        }
    };

    //发送登录验证码
    private void GetsendSMS() {
        HashMap<String, String> map = new HashMap<>();
        map.put("tel", etTel.getText().toString());
        VolleyRequestUtil.RequestPost(this, Constants.UrlsendloginSMS, "GetSendLoginSms", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("GetsendloginSMS = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString also turns a numeric code into text, so 200 and "200" both match.
                    // A non-JSON body throws, is only printed, and no toast is shown.
                    if (jsonObject.getString("code").equals("200")) {
                        Toast.makeText(LoginActivity.this, "验证码发送成功！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginActivity.this, "验证码发送失败！", Toast.LENGTH_SHORT).show();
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

    //登录
    private void Login() {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", etTel.getText().toString());
        map.put("code", etCode.getText().toString());
        // deviceToken is sent only when a value is already stored under that key.
        if (mySharedPreferences.getString("deviceToken", null) != null) {
            map.put("deviceToken", mySharedPreferences.getString("deviceToken", null));
        }
        VolleyRequestUtil.RequestPost(this, Constants.Urllogin, "Login", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // The dialog is dismissed before parsing, so it closes even when the code is not
                // 200 or parsing throws.
                progressDialog.dismiss();
                System.out.println("Login = " + result);
                try {
                    Login login = JsonParser.parserLogin(result);
                    if (login.getCode() == 200) {
                        // The raw JSON is read again so that isNull can skip a missing or
                        // JSON-null avatar. In that case no headSculpture is written and any
                        // earlier value stays.
                        JSONObject data = new JSONObject(result).getJSONObject("data");
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        editor.putString("userID", login.getData().getUserLoginId());
                        editor.putString("phone", login.getData().getAccountPhone());
                        // The member level is stored as text through string concatenation, so
                        // readers must parse it back.
                        editor.putString("vip", "" + login.getData().getMemberLevel());
                        if (!data.isNull("headSculpture")) {
                            editor.putString("headSculpture", data.getString("headSculpture"));
                        }
                        // A null ID card number writes nothing, so an earlier stored value
                        // remains.
                        if (login.getData().getPeopleCard() != null) {
                            editor.putString("idcard", login.getData().getPeopleCard());
                        }
                        // commit finishes writing before MainActivity starts, so it can read
                        // userID straight away.
                        editor.commit();
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, login.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Only the dialog is dismissed here; this screen shows no message of its own on a
                // network error.
                progressDialog.dismiss();
            }
        });
    }
}
