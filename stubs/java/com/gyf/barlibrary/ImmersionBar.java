// Stand-in for ImmersionBar: sets an activity's status and navigation bar colours and status bar text shade.
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

public class ImmersionBar {
    private final Activity activity;
    private boolean darkFont;
    private Integer statusBarColorRes, navigationBarColorRes;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColorRes = colorRes;
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        navigationBarColorRes = colorRes;
        return this;
    }

    public void init() {
        // Below API 21 this stub changes nothing, unlike ImmersionBar, which also makes the bars
        // translucent on API 19.
        if (Build.VERSION.SDK_INT < 21) return;
        Window window = activity.getWindow();
        if (statusBarColorRes != null) window.setStatusBarColor(activity.getResources().getColor(statusBarColorRes));
        if (navigationBarColorRes != null) {
            window.setNavigationBarColor(activity.getResources().getColor(navigationBarColorRes));
        }
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }
}
