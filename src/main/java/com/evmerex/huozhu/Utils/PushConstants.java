package com.evmerex.huozhu.Utils;

/**
 * Holds the push-service app key, message secret and channel name read by PushHelper.
 */
public class PushConstants {

    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    // 渠道名称，如：Umeng
    public static final String CHANNEL = "yingyongbao";
}
