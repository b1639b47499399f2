/*
 * Checks the current payment password before it can be changed. Input must be exactly six digits;
 * it is then posted with the stored userID. A successful check opens PassWordActivity without a
 * type extra, so that screen uses its set-password title. This screen then finishes, so back from
 * there skips the check.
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

/*
验证原支付密码
 */
public class OldPassWordActivity extends BaseActivity {

    private EditText etOld;
    private TextView tvNext;
    SharedPreferences mySharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oldpassword);
        mySharedPreferences = getSharedPreferences("lhwh.login", MODE_PRIVATE);
        TitleUtil titleUtil = new TitleUtil();
        View view = findViewById(R.id.include_oldpassword);
        titleUtil.changeTitle(view, this, "验证原支付密码", null, 2, 2, 0);
        etOld = findViewById(R.id.et_oldpassword);
        tvNext = findViewById(R.id.tv_oldpassword_next);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches needs the whole string to fit, so "12345" and "1234567" are both
                // rejected. Java's \d only covers ASCII 0 to 9.
                if (!etOld.getText().toString().matches("\\d{6}")) {
                    Toast.makeText(OldPassWordActivity.this, "请输入6位数字原支付密码！", Toast.LENGTH_SHORT).show();
                } else {
                    Check(etOld.getText().toString());
                }
            }
        });
    }

    private void Check(String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", mySharedPreferences.getString("userID", null));
        params.put("paymentPwd", password);
        VolleyRequestUtil.RequestPost(this, Constants.UrlCheck, "Check", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("Check = " + result);
                // Success is judged by the raw response text containing "200" anywhere, not by a
                // parsed code field.
                if (result.contains("200")) {
                    Intent intent = new Intent(OldPassWordActivity.this, PassWordActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(OldPassWordActivity.this, "原支付密码错误！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }
}
