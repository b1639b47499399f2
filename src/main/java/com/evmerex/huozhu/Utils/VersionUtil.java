/*
 * Returns this app's versionName from the package manager, or an empty string when its package
 * info cannot be found.
 */
package com.evmerex.huozhu.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 获取当前版本号
 */
public class VersionUtil {

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
