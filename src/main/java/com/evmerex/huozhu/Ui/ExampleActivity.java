/*
 * Shows the static layout activity_example under the shared title bar, titled "示例"; it loads no
 * data and handles no input.
 */
package com.evmerex.huozhu.Ui;

import android.os.Bundle;
import android.view.View;

import com.evmerex.huozhu.R;
import com.evmerex.huozhu.Utils.TitleUtil;

/*
证件照片示例
 */
public class ExampleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example);
        TitleUtil titleUtil = new TitleUtil();
        View view = findViewById(R.id.include_example);
        titleUtil.changeTitle(view, this, "示例", null, 2, 2, 0);
    }
}
