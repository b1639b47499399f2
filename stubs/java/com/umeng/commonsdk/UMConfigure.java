// Stand-in for the Umeng common SDK's UMConfigure: keeps the app key and channel it is given.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean logEnabled;
    private static String appKey, channel;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        if (logEnabled) Log.i("UMConfigure", "preInit " + key + " " + channelName);
    }

    /**
     * pushSecret is ignored in this stub, unlike UMConfigure, which uses it for push.
     */
    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        preInit(context, key, channelName);
        if (logEnabled) Log.i("UMConfigure", "init " + appKey + " " + channel + " device type " + deviceType);
    }
}
