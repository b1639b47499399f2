/*
 * Takes a new six-digit payment password twice and posts it with the stored userID. The type extra
 * only picks the title: 1 gives the reset title, and any other value, default 0, gives the set
 * title. The request is the same either way. A progress dialog stays up until either callback
 * runs; a 200 code shows a toast and finishes, and any other code shows the server's message.
 */
package com.evmerex.huozhu.Ui;

import android.app.ProgressDialog;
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

/*
设置支付密码（type=1 重置）
 */
public class PassWordActivity extends BaseActivity {

    private EditText etFirst;
    private EditText etSecond;
    private TextView tvOk;
    SharedPreferences mySharedPreferences;
    ProgressDialog progressDialog;
    /**
     * Read in onCreate before findView, because the title chosen there depends on it.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        type = getIntent().getIntExtra("type", 0);
        findView();
        setListener();
    }

    private void findView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        mySharedPreferences = getSharedPreferences("lhwh.login", MODE_PRIVATE);
        TitleUtil titleUtil = new TitleUtil();
        View view = findViewById(R.id.include_password);
        titleUtil.changeTitle(view, this, type == 1 ? "重置支付密码" : "设置支付密码", null, 2, 2, 0);
        etFirst = findViewById(R.id.et_password_first);
        etSecond = findViewById(R.id.et_password_second);
        tvOk = findViewById(R.id.tv_password_ok);
    }

    private void setListener() {
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String first = etFirst.getText().toString();
                // Format is checked before equality. For example, "12345a" typed twice fails the
                // first check, while "123456" and "123465" fail the second.
                if (!first.matches("\\d{6}")) {
                    Toast.makeText(PassWordActivity.this, "请输入6位数字支付密码！", Toast.LENGTH_SHORT).show();
                } else if (!first.equals(etSecond.getText().toString())) {
                    Toast.makeText(PassWordActivity.this, "两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.show();
                    // The custom layout is set after show, as in LoginActivity, so the dialog's
                    // built-in layout does not replace it.
                    progressDialog.setContentView(R.layout.layout_progress);
                    UpdatePassword(first);
                }
            }
        });
    }

    //保存支付密码
    private void UpdatePassword(String pwd) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", mySharedPreferences.getString("userID", null));
        // Only the first entry is sent; at this point it equals the second.
        map.put("paymentPwd", pwd);
        VolleyRequestUtil.RequestPost(this, Constants.Urlupdatepassword, "UpdatePassword", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                progressDialog.dismiss();
                System.out.println("UpdatePassword = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("200")) {
                        Toast.makeText(PassWordActivity.this, "支付密码设置成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // If the answer has no "message" key, getString throws, the exception is
                        // only printed, and no toast appears; the dialog has already been
                        // dismissed.
                        Toast.makeText(PassWordActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Dismissing on error lets the user edit the entries and try again.
                progressDialog.dismiss();
            }
        });
    }
}
