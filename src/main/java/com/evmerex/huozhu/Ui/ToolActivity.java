/*
 * A menu screen with two rows: one opens CalculationActivity and the other opens PeccancyActivity.
 * onCreate sets up the title bar through TitleUtil. onResume asks the same TitleUtil to refresh
 * its count on that title, so the count is redone each time the screen comes back into view.
 */
package com.evmerex.huozhu.Ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.TitleUtil;

public class ToolActivity extends BaseActivity {
    private LinearLayout llayoutPeccancy,llayoutCalculation;
    TitleUtil titleUtil=new TitleUtil();
    private View titleLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool);
        findView();
        setListener();
    }
    private void findView(){
        llayoutPeccancy= (LinearLayout) findViewById(R.id.llayout_tool_peccancy);
        llayoutCalculation= (LinearLayout) findViewById(R.id.llayout_tool_calculation);
        // Replaces the instance made when the field was set up. onResume uses this instance
        // together with titleLayout, and Android runs onCreate before onResume, so both are set by
        // then.
        titleUtil=new TitleUtil();
        titleLayout=(View) this.findViewById(R.id.include_tool);
        titleUtil.changeTitle(titleLayout,ToolActivity.this, "工具应用", null, 2, 0, 0);
    }
    private void setListener(){
        llayoutCalculation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ToolActivity.this,CalculationActivity.class);
                startActivity(intent);
            }
        });
        llayoutPeccancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ToolActivity.this,PeccancyActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        titleUtil.findCount(ToolActivity.this,titleLayout);
    }
}
