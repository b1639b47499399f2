/*
 * Collects a plate number, frame number and engine number for a traffic-violation lookup and hands
 * them to PeccancyListActivity. onCreate first starts WeizhangIntentService with an app id and key
 * as extras, then binds the views and wires the one click listener. The query itself runs in the
 * next screen, which reads the three strings back under the same extra keys.
 */
package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cheshouye.api.client.WeizhangIntentService;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.TitleUtil;

/**
 * 违章查询页面
 */
public class PeccancyActivity extends BaseActivity{

    private TextView tvPeccancy;
    private EditText etCarId;
    private EditText etChejia;
    private EditText etFadongji;
    TitleUtil titleUtil=new TitleUtil();
    private View titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peccancy);
        // Started on every onCreate, so a re-created activity (for example after rotation) starts
        // the service again.
        Intent intent = new Intent(PeccancyActivity.this, WeizhangIntentService.class);
        intent.putExtra("appId", 0);
        intent.putExtra("appKey", "YOUR_APP_KEY");
        startService(intent);
        findView();
        setListener();
    }

    private void findView(){
        tvPeccancy=(TextView) findViewById(R.id.tv_peccancy_select);
        etCarId=(EditText) findViewById(R.id.et_peccancy_carid);
        etChejia=(EditText) findViewById(R.id.et_peccancy_chejia);
        etFadongji=(EditText) findViewById(R.id.et_peccancy_fadongji);
        // Replaces the TitleUtil built at field initialisation; this is the instance onResume
        // later hands to findCount together with titleLayout.
        titleUtil=new TitleUtil();
        titleLayout=findViewById(R.id.include_peccancy);
        titleUtil.changeTitle(titleLayout,PeccancyActivity.this,"违章查询",null,2,0,0);
    }

    private void setListener(){
        tvPeccancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PeccancyActivity.this,PeccancyListActivity.class);
                // The keys carID, chejia and fadongji must match what PeccancyListActivity reads;
                // the text goes over as typed, empty strings included, with no checks here.
                intent.putExtra("carID",etCarId.getText().toString());
                intent.putExtra("chejia",etChejia.getText().toString());
                intent.putExtra("fadongji",etFadongji.getText().toString());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, not only on first display.
        titleUtil.findCount(PeccancyActivity.this,titleLayout);
    }
}
