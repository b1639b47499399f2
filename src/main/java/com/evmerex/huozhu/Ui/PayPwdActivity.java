/*
 * Checks only that the entry is exactly six digits, then returns it to the activity that started
 * this one for a result and closes. The password is not sent anywhere or checked against the
 * server from here.
 */
package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.TitleUtil;

/*
输入支付密码，结果码100，"paypwd"带回密码
 */
public class PayPwdActivity extends BaseActivity {

    private EditText etPwd;
    private TextView tvOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypwd);
        TitleUtil titleUtil = new TitleUtil();
        View view = findViewById(R.id.include_paypwd);
        titleUtil.changeTitle(view, this, "输入支付密码", null, 2, 2, 0);
        etPwd = findViewById(R.id.et_paypwd);
        tvOk = findViewById(R.id.tv_paypwd_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = etPwd.getText().toString();
                // The whole string must be six ASCII digits, so "12345" or "12 345" show the toast
                // and nothing is returned.
                if (!pwd.matches("\\d{6}")) {
                    Toast.makeText(PayPwdActivity.this, "请输入6位数字支付密码！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("paypwd", pwd);
                    // Leaving with back instead never calls setResult, so the caller gets
                    // RESULT_CANCELED and no data.
                    setResult(100, intent);
                    finish();
                }
            }
        });
    }
}
