/*
 * Shows the verification result screen and lets the user either resubmit or give up. After the
 * layout is loaded, the two buttons and the shared title bar are looked up, then a click listener
 * is attached to each button. Resubmit opens RealRenZhengActivity, give up opens MainActivity with
 * an extra, and both close this screen.
 */
package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.TitleUtil;

/**
 * 认证界面
 * 满足   重新提交和放弃跳转界面
 */
public class RealNameActivity extends BaseActivity {
    private Button btnReSub;
    private Button btnGiveUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname);
        // Must run before setListener, since the listeners are attached to the button fields,
        // which stay null until found here.
        findView();
        setListener();
    }

    private void findView() {
        btnReSub = (Button) findViewById(R.id.btn_realname_resubmit);
        btnGiveUp = (Button) findViewById(R.id.btn_realname_giveup);

        TitleUtil titleUtil = new TitleUtil();
        View titleLayout = findViewById(R.id.include_realname);
        titleUtil.changeTitle(titleLayout, this, "认证结果", null, 2, 2, 0);
    }

    private void setListener() {

        btnReSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转
                Intent intent = new Intent(RealNameActivity.this, RealRenZhengActivity.class);
                RealNameActivity.this.startActivity(intent);
                // Finishing removes this result screen, so going back from the next screen does
                // not return here.
                RealNameActivity.this.finish();
            }
        });
        btnGiveUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转
                Intent intent = new Intent(RealNameActivity.this, MainActivity.class);
                // Sends the integer 2 under the key "grabid" to MainActivity.
                intent.putExtra("grabid", 2);
                RealNameActivity.this.startActivity(intent);
                RealNameActivity.this.finish();
            }
        });

    }
}
