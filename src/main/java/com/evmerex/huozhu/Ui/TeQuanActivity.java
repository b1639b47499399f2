/*
 * Shows the privilege screen opened from the VIP row for users cached as VIP, setting its layout
 * and configuring the included title bar through TitleUtil.
 */
package com.evmerex.huozhu.Ui;

import android.os.Bundle;
import android.view.View;

import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.TitleUtil;

public class TeQuanActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tequan);
        TitleUtil titleUtil = new TitleUtil();
        View view = findViewById(R.id.include_tequan);
        titleUtil.changeTitle(view,this, "会员特权",
                null, 2, 2,0);
    }
}
