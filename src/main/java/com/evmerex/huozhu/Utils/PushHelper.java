package com.evmerex.huozhu.Utils;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

/**
 * Wraps the Umeng push SDK setup. preInit passes the app key, secret and channel, and init then
 * runs full initialisation and configures the PushAgent before registering the device. Both
 * methods read the same PushConstants values, so the two stay consistent. On successful
 * registration the device token is stored in shared preferences. The message and click handlers
 * keep the SDK's default behaviour and only add logging.
 */
public class PushHelper {
    private static final String TAG = "PushHelper";

    public static void preInit(Context context) {
        PushAgent.setup(context, PushConstants.APP_KEY, PushConstants.MESSAGE_SECRET);
        UMConfigure.preInit(context, PushConstants.APP_KEY, PushConstants.CHANNEL);
    }

    public static void init(final Context context) {
        UMConfigure.init(context, PushConstants.APP_KEY, PushConstants.CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, PushConstants.MESSAGE_SECRET);

        PushAgent mPushAgent = PushAgent.getInstance(context);
        // Tells the SDK which package name to use when looking up its resources. This name differs
        // from this code's own package.
        mPushAgent.setResourcePackageName("com.lahuowang");

        // Handlers are installed before register so they are in place by the time registration
        // completes.
        pushSetting(context);

        //注册推送服务 每次调用register都会回调该接口
        mPushAgent.register(new UPushRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "deviceToken --> " + deviceToken);
                // Stores the token under "deviceToken" in the "lhwh.login" preferences,
                // overwriting any earlier value on each registration. commit writes synchronously
                // on the callback's thread.
                context.getSharedPreferences("lhwh.login", Context.MODE_PRIVATE).edit().putString("deviceToken", deviceToken).commit();
            }

            @Override
            public void onFailure(String code, String desc) {
                Log.e(TAG, "register failure：--> code:" + code + ",desc:" + desc);
            }
        });
    }

    private static void pushSetting(final Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);

        mPushAgent.setDisplayNotificationNumber(0);

        // set message handler
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                // Each override calls super first, so the SDK's default handling (showing, opening
                // or clearing) still happens and only a log line is added.
                super.dealWithNotificationMessage(context, msg);
                Log.i(TAG, "notification receiver:" + msg.getRaw().toString());
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Delegates unchanged, so notifications use the SDK's default look.
                return super.getNotification(context, msg);
            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage msg) {
                super.dealWithCustomMessage(context, msg);
                Log.i(TAG, "custom receiver:" + msg.getRaw().toString());
            }
        };
        mPushAgent.setMessageHandler(messageHandler);


        // set notification handler
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                //点击消息触发openActivity事件
                Log.i(TAG, "click openActivity: " + msg.getRaw().toString());
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                //应用在后台时，点击消息触发launchApp事件
                Log.i(TAG, "click launchApp: " + msg.getRaw().toString());
            }

            @Override
            public void dismissNotification(Context context, UMessage msg) {
                super.dismissNotification(context, msg);
                //在此实现通知清除的业务
                Log.i(TAG, "click dismissNotification: " + msg.getRaw().toString());
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

}
