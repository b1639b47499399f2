/*
 * Feedback form with a live character counter that is capped at 200 characters. Submitting
 * requires at least 6 characters and posts the text with the stored user id, closing the screen
 * when the response contains "200".
 */
package com.evmerex.huozhu.Ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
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

public class YijianActivity extends BaseActivity{

    private EditText mContent;
    private Button btnSubmit;
    private TextView tvNum;
    private TextView tvTotle;
    SharedPreferences mySharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yijian);
        findView();
        setListener();
    }

    private void findView() {
        mySharedPreferences=getSharedPreferences("lhwh.login", MODE_PRIVATE);
        tvNum=(TextView)findViewById(R.id.tv_yijian_num);
        tvTotle=(TextView)findViewById(R.id.textView);
        mContent = (EditText)findViewById(R.id.et_yijian_opinion);
        btnSubmit = (Button)findViewById(R.id.btn_yijian_submit);
        TitleUtil titleUtil = new TitleUtil();
        View titleLayout = findViewById(R.id.include_yijian);
        titleUtil.changeTitle(titleLayout, YijianActivity.this, "意见反馈", null, 2, 3, 0);

    }

    private void setListener() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is in characters, so "12345" (5) shows the toast and "123456" submits.
                if(mContent.length()<6)
                {
                    Toast.makeText(YijianActivity.this,"请输入6个字以上！",Toast.LENGTH_SHORT).show();
                }else {
                    getFeedback();
                }
            }
        });



        mContent.addTextChangedListener(new TextWatcher() {
            // Holds the latest text seen by onTextChanged. afterTextChanged uses its length to
            // decide whether to trim.
            private CharSequence mTemp;
            private int mSelectionStart;
            private int mSelectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTemp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                int number  = s.length();
                // The counter is set before trimming. At 201 characters it shows 201 until the
                // re-entrant call below rewrites it.
                tvNum.setText(String.valueOf(number));
                mSelectionStart = mContent.getSelectionStart();
                mSelectionEnd = mContent.getSelectionEnd();
                // Over 200 characters: drop the last typed one and highlight the counter
                if (mTemp.length() > 200) {
                    // The deletion assumes the cursor sits just after the extra character. With
                    // the cursor at 201, delete(200, 201) removes that one character.
                    s.delete(mSelectionStart - 1, mSelectionEnd);
                    int tempSelection = mSelectionEnd;
                    // setText re-enters this watcher with 200 characters, which resets the counter
                    // to 200 and paints it gray. The outer call then repaints both labels red, so
                    // red is what remains.
                    mContent.setText(s);
                    mContent.setSelection(tempSelection);
                    tvTotle.setTextColor(Color.parseColor("#ff4040"));
                    tvNum.setTextColor(Color.parseColor("#ff4040"));
                }else {
                    tvTotle.setTextColor(Color.parseColor("#999999"));
                    tvNum.setTextColor(Color.parseColor("#999999"));
                }
            }
        });

    }

    private void getFeedback() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The user id comes from the login preferences written elsewhere.
        params.put("userLoginId",mySharedPreferences.getString("userID",null));
        params.put("text",mContent.getText().toString());
        VolleyRequestUtil.RequestPost(YijianActivity.this, Constants.Urlfeedback, "getFeedback", params,
                new VolleyListenerInterface(YijianActivity.this, VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String s) {
                        System.out.println("getFeedback = " + s);
                        // Success is a substring test on the raw body, so any "200" in the text
                        // counts. Other responses and network errors leave the screen open with no
                        // message.
                        if(s.contains("200")){
                            Toast.makeText(YijianActivity.this,"提交成功！",Toast.LENGTH_SHORT).show();
                            YijianActivity.this.finish();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {

                    }
                });
    }
}
