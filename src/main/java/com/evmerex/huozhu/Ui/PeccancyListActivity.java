/*
 * Shows the violation records for the car passed in by PeccancyActivity. findView binds the views,
 * shows the plate number from the intent and starts queryViolations. That method builds a CarInfo
 * from the same intent extras, calls WeizhangClient.getWeizhang on a background thread, and posts
 * the result's history list into a PeccancyListAdapter on the UI thread. The response sits in the
 * info field: the worker thread writes it and the posted Runnable reads it.
 */
package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cheshouye.api.client.WeizhangClient;
import com.cheshouye.api.client.json.CarInfo;
import com.cheshouye.api.client.json.WeizhangResponseJson;
import com.evmerex.huozhu.Adapter.PeccancyListAdapter;
import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.TitleUtil;

/**
 * 交通违章
 */
public class PeccancyListActivity extends BaseActivity{
    private PeccancyListAdapter peccancyListAdapter;
    private ListView listView;
    private WeizhangResponseJson info;
    private TextView tvArea;
    private TextView tvCarID;
    private TextView tvMessage;
    TitleUtil titleUtil=new TitleUtil();
    private View titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peccancylist);
        findView();
    }

    private void findView(){
        listView=(ListView)findViewById(R.id.lv_peccancylist);
        Intent intent=getIntent();
        tvArea=(TextView) findViewById(R.id.tv_peccancylist_cararea);
        tvCarID=(TextView) findViewById(R.id.tv_peccancylist_carid);
        tvMessage=(TextView)findViewById(R.id.tv_peccancylist_message);
        tvCarID.setText(intent.getStringExtra("carID"));
        titleUtil=new TitleUtil();
        titleLayout=findViewById(R.id.include_peccancylist);
        titleUtil.changeTitle(titleLayout,PeccancyListActivity.this,"违章查询",null,2,0,0);
        // Called from findView only after listView and the other views are bound, because the
        // callback attaches the adapter to listView.
        queryViolations();
    }

    public void queryViolations() {
        // getWeizhang is a blocking network call, so it runs off the main thread; each call starts
        // a new thread.
        new Thread() {
            public void run() {
                CarInfo car = new CarInfo();
                car.setChepai_no(getIntent().getStringExtra("carID"));
                car.setChejia_no(getIntent().getStringExtra("chejia"));
                car.setEngine_no(getIntent().getStringExtra("fadongji"));
                // The register number is always sent empty and the city id is fixed, so only the
                // three intent values differ between queries.
                car.setRegister_no("");
                car.setCity_id(109);

                info = WeizhangClient.getWeizhang(car);
                // Views may only be touched on the UI thread, so the adapter is built and attached
                // inside runOnUiThread; by then the worker has already assigned info.
                runOnUiThread(new Runnable() {
                    public void run() {
                        peccancyListAdapter=new PeccancyListAdapter(PeccancyListActivity.this,info.getHistorys());
                        listView.setAdapter(peccancyListAdapter);
                    }
                });
            };
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the title on every resume, including returns from later screens.
        titleUtil.findCount(PeccancyListActivity.this,titleLayout);
    }
}
