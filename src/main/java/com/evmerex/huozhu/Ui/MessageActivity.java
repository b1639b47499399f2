/*
 * Shows the message-notification screen: inflates its layout and labels the included title bar
 * "消息通知" through TitleUtil.
 */
package com.evmerex.huozhu.Ui;

import android.os.Bundle;
import android.view.View;

import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.TitleUtil;

public class MessageActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        findView();
        setListener();

    }

    private void findView(){
        TitleUtil titleUtil = new TitleUtil();
        View titleLayout = findViewById(R.id.include_message);
        // Passes 2 where MainActivity's tabs pass 0; TitleUtil decides what that value changes.
        titleUtil.changeTitle(titleLayout, this, "消息通知", null, 2, 0, 0);
    }

    private void setListener(){

    }

}
