/*
 * Flags a repeat click on the same button id when it comes within 1000 ms of the last recorded
 * click.
 */
package com.evmerex.huozhu.Utils;

/**
 * 防止按钮连续点击
 */
public class ButtonUtils {
    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    public static boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        boolean fast = buttonId == lastButtonId && time - lastClickTime < DIFF;
        // The time and id are recorded even when a click is rejected, so steady tapping keeps
        // restarting the window.
        lastClickTime = time;
        lastButtonId = buttonId;
        return fast;
    }
}
