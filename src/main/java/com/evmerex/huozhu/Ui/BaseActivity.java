/*
 * Common parent for screens: onCreate styles the system bars through ImmersionBar with dark status
 * bar icons, and onResume and onPause report the screen to Umeng.
 */
package com.evmerex.huozhu.Ui;

import android.app.Activity;
import android.os.Bundle;

import com.evmerex.huozhu.R;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's screens: the red status bar and Umeng page statistics.
 */
public class BaseActivity extends Activity {

    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initImmersionBar();
    }

    /**
     * Runs from super.onCreate, so in AddBankCardActivity before its setContentView; a subclass
     * can override it to change the styling.
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.statusBarColor(R.color.red);
        mImmersionBar.navigationBarColor(R.color.red);
        // Applies the settings made above; without it none of them take effect.
        mImmersionBar.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng needs each onResume paired with an onPause; subclasses that call super get both.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
