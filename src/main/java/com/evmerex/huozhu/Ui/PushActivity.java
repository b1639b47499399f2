/*
 * Shows a message hub whose two rows each open PushListActivity; the only difference between them
 * is the name extra, which the list screen uses as its title.
 */
package com.evmerex.huozhu.Ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.TitleUtil;

/**
 * 消息
 */
public class PushActivity extends BaseActivity {
    private RelativeLayout rlayoutMessage;
    private RelativeLayout rlayoutOrder;
    private TextView tvMnum;
    private TextView tvOnum;

    SharedPreferences mySharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        // findView must run before setListener, which attaches the listeners to the rows that
        // findView binds.
        findView();
        setListener();
        mySharedPreferences = getSharedPreferences("lhwh.login",
                Activity.MODE_PRIVATE);
        TitleUtil titleUtil=new TitleUtil();
        View titleLayout=findViewById(R.id.include_push);
        titleUtil.changeTitle(titleLayout,PushActivity.this,"消息",
                null,2,2,0);
    }

    private void findView(){
        rlayoutMessage=(RelativeLayout)findViewById(R.id.rlayout_push_message);
        rlayoutOrder=(RelativeLayout)findViewById(R.id.rlayout_push_order);
        tvMnum=(TextView)findViewById(R.id.tv_push_messagenum);
        tvOnum=(TextView)findViewById(R.id.tv_push_ordernum);
    }

    private void setListener(){
        rlayoutMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PushActivity.this,PushListActivity.class);
                // name is the only extra PushListActivity receives; it becomes that screen's
                // title, and the request there does not depend on it.
                intent.putExtra("name","通知消息");
                startActivity(intent);
            }
        });

        rlayoutOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PushActivity.this,PushListActivity.class);
                // Same target as the message row with only a different title, so both rows lead to
                // the same request.
                intent.putExtra("name","运单消息");
                startActivity(intent);
            }
        });
    }
}
