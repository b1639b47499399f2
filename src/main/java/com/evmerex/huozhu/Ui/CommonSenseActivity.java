package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.TitleUtil;

/**
 * Shows the text passed in the "content" extra under the "title" extra. Nothing is loaded or edited
 * here.
 */
public class CommonSenseActivity extends BaseActivity {

    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commonsense);

        tvContent = (TextView)findViewById(R.id.tv_commonsense);
        Intent intent = getIntent();
        tvContent.setText(intent.getStringExtra("content"));
        TitleUtil titleUtil = new TitleUtil();
        View titleLayout = findViewById(R.id.include_commonsense);
        titleUtil.changeTitle(titleLayout,this,intent.getStringExtra("title"), null,
                2, 3, 0);
    }
}
