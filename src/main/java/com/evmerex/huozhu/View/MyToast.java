/*
 * Shows a short toast and cancels the previous one, so repeated messages replace each other
 * instead of queueing.
 */
package com.evmerex.huozhu.View;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示，连续提示时替换前一条
 */
public class MyToast {
    private static Toast toast;

    public static void myToast(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static toast from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
