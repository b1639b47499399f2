/*
 * Fills a read-only detail screen by copying six CharSequence extras from the launching intent
 * into matching TextViews; nothing is fetched or checked.
 */
package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.TitleUtil;

/*
交易详情
 */
public class JyResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jyresult);
        TitleUtil titleUtil = new TitleUtil();
        View view = findViewById(R.id.include_jyresult);
        titleUtil.changeTitle(view, this, "交易详情", null, 2, 2, 0);
        // A missing extra yields null, and TextView shows null as empty text, so absent fields
        // appear blank instead of failing.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_jyresult_price)).setText(intent.getCharSequenceExtra("price"));
        ((TextView) findViewById(R.id.tv_jyresult_type)).setText(intent.getCharSequenceExtra("type"));
        ((TextView) findViewById(R.id.tv_jyresult_time)).setText(intent.getCharSequenceExtra("time"));
        ((TextView) findViewById(R.id.tv_jyresult_id)).setText(intent.getCharSequenceExtra("id"));
        ((TextView) findViewById(R.id.tv_jyresult_bz)).setText(intent.getCharSequenceExtra("bz"));
        ((TextView) findViewById(R.id.tv_jyresult_account)).setText(intent.getCharSequenceExtra("account"));
    }
}
