/*
 * Collects a bank card's account name, number, bank, phone and account type and posts them to
 * Constants.Urlcreatecitic with the stored userID. findView sets up the views, the progress dialog
 * and the lhwh.login preferences, and setListener hooks the confirm button. A click validates the
 * fields, shows the dialog and calls CreateCitic; both Volley callbacks dismiss the dialog, a
 * "200" code closes the screen and any other code shows the server's message.
 */
package com.evmerex.huozhu.Ui;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
添加银行卡
 */
public class AddBankCardActivity extends BaseActivity {

    private EditText etName;
    private EditText etCard;
    private EditText etBank;
    private EditText etPhone;
    private RadioGroup rgType;
    private TextView tvOk;
    SharedPreferences mySharedPreferences;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbankcard);
        findView();
        setListener();
    }

    private void findView() {
        progressDialog = new ProgressDialog(this);
        // Only outside touches are blocked; the back key can still cancel the dialog while the
        // request runs.
        progressDialog.setCanceledOnTouchOutside(false);
        mySharedPreferences = getSharedPreferences("lhwh.login", MODE_PRIVATE);
        TitleUtil titleUtil = new TitleUtil();
        View view = findViewById(R.id.include_addbankcard);
        titleUtil.changeTitle(view, this, "添加银行卡", null, 2, 2, 0);
        etName = findViewById(R.id.et_addbankcard_name);
        etCard = findViewById(R.id.et_addbankcard_card);
        etBank = findViewById(R.id.et_addbankcard_bank);
        etPhone = findViewById(R.id.et_addbankcard_phone);
        rgType = findViewById(R.id.rg_addbankcard_type);
        tvOk = findViewById(R.id.tv_addbankcard_ok);
    }

    private void setListener() {
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name, bank and phone must be non-empty; the card number is checked on its own,
                // so an empty number or one like "123" gets the card-number message instead.
                if (etName.getText().toString().equals("") || etBank.getText().toString().equals("")
                        || etPhone.getText().toString().equals("")) {
                    Toast.makeText(AddBankCardActivity.this, "请填写完整的银行卡信息！", Toast.LENGTH_SHORT).show();
                } else if (etCard.getText().toString().length() < 4) {
                    Toast.makeText(AddBankCardActivity.this, "请输入正确的银行卡号！", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.show();
                    // Done after show, because the ProgressDialog builds its own content when
                    // first shown and would replace a layout set earlier.
                    progressDialog.setContentView(R.layout.layout_progress);
                    CreateCitic();
                }
            }
        });
    }

    //绑定银行卡
    private void CreateCitic() {
        // One type button must be checked: with none, the id is -1, findViewById returns null and
        // reading its text fails.
        RadioButton rbType = findViewById(rgType.getCheckedRadioButtonId());
        HashMap<String, String> map = new HashMap<>();
        // If no login was stored, the map carries a null userId.
        map.put("userId", mySharedPreferences.getString("userID", null));
        map.put("bankAccountName", etName.getText().toString());
        map.put("bankAccountNo", etCard.getText().toString());
        map.put("bankName", etBank.getText().toString());
        map.put("bankAccountType", rbType.getText().toString());
        map.put("phone", etPhone.getText().toString());
        VolleyRequestUtil.RequestPost(this, Constants.Urlcreatecitic, "CreateCitic", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // Dismissed before parsing so that the dialog also closes when the response is not
                // valid JSON.
                progressDialog.dismiss();
                System.out.println("CreateCitic = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString turns a numeric 200 into "200", so both forms match; a missing
                    // "code" throws and ends in the catch with the screen left open.
                    if (jsonObject.getString("code").equals("200")) {
                        Toast.makeText(AddBankCardActivity.this, "银行卡绑定成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(AddBankCardActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // On a network failure only the dialog closes; the form keeps its input for
                // another try.
                progressDialog.dismiss();
            }
        });
    }
}
