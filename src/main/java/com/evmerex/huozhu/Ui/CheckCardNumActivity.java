/*
 * Checks the user's ID card number on the server before moving on to PassWordActivity. The screen
 * shows the stored name with its first character masked. Next rejects an empty field and otherwise
 * calls CheckCardNum, which posts the number with the stored user id. A "200" reply opens
 * PassWordActivity with a "type" extra of 1 and closes this screen, and any other code shows the
 * server message.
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

/*
身份证校验
 */
public class CheckCardNumActivity extends BaseActivity {

    private TextView tvName;
    private TextView tvNext;
    private EditText etCardNum;
    SharedPreferences mySharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkcardnum);
        findView();
        setListener();
    }

    private void findView()
    {
        mySharedPreferences = getSharedPreferences("lhwh.login",MODE_PRIVATE);
        tvName = findViewById(R.id.tv_checkcardnum_name);
        tvNext = findViewById(R.id.tv_checkcardnum_next);
        etCardNum = findViewById(R.id.et_checkcardnum_identify);
        // Expects "name" in the login preferences, because a null value makes the StringBuilder
        // constructor throw.
        StringBuilder name = new StringBuilder(mySharedPreferences.getString("name",null));
        // Only the first character is replaced, so a three-character name shows as an asterisk
        // followed by its last two characters.
        tvName.setText(name.replace(0,1,"*").toString() + "的身份证号");
        TitleUtil titleUtil = new TitleUtil();
        View view = findViewById(R.id.include_checkcardnum);
        titleUtil.changeTitle(view,this,"身份证校验",null,2,2,0);
    }

    private void setListener()
    {
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here, and the number's format is left to the server.
                if (etCardNum.getText().toString().equals("")){
                    Toast.makeText(CheckCardNumActivity.this,"请先输入身份证号！",Toast.LENGTH_SHORT).show();
                }else {
                    CheckCardNum();
                }
            }
        });
    }

    /**
     * 校验身份证号
     */
    private void CheckCardNum()
    {
        HashMap<String,String> map = new HashMap<>();
        map.put("peoplecard",etCardNum.getText().toString());
        map.put("userId",mySharedPreferences.getString("userID",null));
        VolleyRequestUtil.RequestPost(CheckCardNumActivity.this,Constants.Urlcheckpeoplecard,"CheckCardNum", map, new VolleyListenerInterface(CheckCardNumActivity.this,VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                System.out.println("CheckCardNum = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("200")) {
                        Intent intent = new Intent(CheckCardNumActivity.this,PassWordActivity.class);
                        // The int extra "type" is set to 1 for PassWordActivity to read.
                        intent.putExtra("type",1);
                        startActivity(intent);
                        finish();
                    }else {
                        Toast.makeText(CheckCardNumActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // An unparseable reply shows nothing and leaves the screen open.
                    e.printStackTrace();
                }
            }

            // Network errors are silent, and Next stays usable, so the user can simply tap it
            // again.
            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }
}
