/*
 * Daily check-in screen. On creation it asks the server for the user's check-in record and fills
 * the calendar and the button from it. Tapping the button posts a check-in, and when the server
 * answers with code "200" it requests the record again so the view shows the new day. Both
 * requests send the stored "userID" from the "lhwh.login" preferences as userLoginId, so login
 * must have saved it first. Network errors are ignored and JSON parse errors are only printed,
 * which leaves the screen as it was.
 */
package com.evmerex.huozhu.Ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evmerex.huozhu.Model.Day;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.Constants;
import com.evmerex.huozhu.Utils.TitleUtil;
import com.evmerex.huozhu.Utils.VolleyListenerInterface;
import com.evmerex.huozhu.Utils.VolleyRequestUtil;
import com.evmerex.huozhu.View.ExtendedCalendarView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
每日签到
 */
public class SignActivity extends BaseActivity {

    private TextView tvOk;
    SharedPreferences mySharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        // The "userID" that both requests send is read from this preferences file.
        mySharedPreferences = getSharedPreferences("lhwh.login", MODE_PRIVATE);
        TitleUtil titleUtil = new TitleUtil();
        View view = findViewById(R.id.include_sign);
        titleUtil.changeTitle(view, this, "每日签到", null, 2, 2, 0);
        tvOk = findViewById(R.id.tv_sign_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Signin();
            }
        });
        // Loads the record at once so the button state comes from the server before the user can
        // tap it.
        SigninList();
    }

    //签到
    private void Signin() {
        // A new map is built for each tap, and the user id is its only form field.
        HashMap<String, String> map = new HashMap<>();
        map.put("userLoginId", mySharedPreferences.getString("userID", null));
        VolleyRequestUtil.RequestPost(this, Constants.UrlSignin, "Signin", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("Signin = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only the exact string "200" counts as success; any other code shows the
                    // server's "message" text instead.
                    if (jsonObject.getString("code").equals("200")) {
                        Toast.makeText(SignActivity.this, "签到成功！", Toast.LENGTH_SHORT).show();
                        // Reloads from the server rather than updating the screen locally, so the
                        // button becomes disabled through the "signed" flag that the server
                        // reports.
                        SigninList();
                    } else {
                        Toast.makeText(SignActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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

    //签到记录
    private void SigninList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userLoginId", mySharedPreferences.getString("userID", null));
        VolleyRequestUtil.RequestPost(this, Constants.UrlSigninList, "SigninList", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("SigninList = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("200")) {
                        // data: this month's sign-ins (list), the run of days up to today (num), today's state (signed)
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds Day objects instead of untyped maps.
                        ArrayList<Day> signList = new Gson().fromJson(data.getJSONArray("list").toString(),
                                new TypeToken<ArrayList<Day>>() {}.getType());
                        ExtendedCalendarView.add(SignActivity.this, signList, data.getInt("num"));
                        // The label and the enabled state both come from the same "signed" flag,
                        // so once signed the button stays disabled until a later load reports
                        // false.
                        tvOk.setText(data.getBoolean("signed") ? "今日已签到" : "立即签到");
                        tvOk.setEnabled(!data.getBoolean("signed"));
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
}
