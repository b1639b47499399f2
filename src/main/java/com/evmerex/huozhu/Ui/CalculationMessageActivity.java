/*
 * Shows the result of a mileage calculation: the route text, the distance and the total price,
 * read from the "line", "space" and "totle" extras that CalculationActivity puts into its intent.
 */
package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.TitleUtil;

public class CalculationMessageActivity extends BaseActivity {


    private TextView tvLine;
    private TextView tvSpace;
    private TextView tvTotle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculationmessage);

        findView();
    }

    private void findView() {

        tvLine = (TextView) findViewById(R.id.tv_calculationmessage_line);
        tvSpace = (TextView) findViewById(R.id.tv_calculationmessage_space);
        tvTotle = (TextView) findViewById(R.id.tv_calculationmessage_totle);


        TitleUtil titleUtil = new TitleUtil();
        View titleLayout = findViewById(R.id.include_calculationmessage);
        titleUtil.changeTitle(titleLayout, this, "里程计算",null,2,2,0);

        Intent intent = getIntent();
        tvLine.setText(intent.getStringExtra("line"));
        // space and totle arrive as bare numbers; only "大约" and the units are added here, and a
        // missing extra is concatenated as "null".
        tvSpace.setText("大约"+intent.getStringExtra("space")+"公里");
        tvTotle.setText("大约"+intent.getStringExtra("totle")+"元");
    }
}
