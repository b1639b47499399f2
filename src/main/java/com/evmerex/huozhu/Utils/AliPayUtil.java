/*
 * Starts an Alipay SDK payment for a server-signed order string on a worker thread, then reports
 * the outcome on the UI thread with a toast. On resultStatus "9000" it also calls the optional
 * AliPayed listener and sends an "action.paied" broadcast limited to this app's package. "8000"
 * and every other status only show a toast.
 */
package com.evmerex.huozhu.Utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付
 */
public class AliPayUtil {
    private Activity activity;
    private AliPayed aliPayed;

    public interface AliPayed {
        void onFinish();
    }

    public AliPayUtil(Activity activity) {
        this.activity = activity;
    }

    public void setAliPayedListener(AliPayed aliPayed) {
        this.aliPayed = aliPayed;
    }

    //orderInfo 为服务端签好的订单串，支付须在子线程调起
    public void doAliPay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment UI finishes, which is why this runs on a new
                // Thread rather than on the caller's thread.
                PayTask payTask = new PayTask(activity);
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                // Toasts and the listener must run on the main thread, so the result is handed
                // back through runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String resultStatus = result.get("resultStatus");
                        if ("9000".equals(resultStatus)) {
                            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                            if (aliPayed != null) {
                                aliPayed.onFinish();
                            }
                            Intent intent = new Intent();
                            intent.setAction("action.paied");
                            // Setting the package keeps the broadcast inside this app; receivers
                            // must register for the same action string.
                            intent.setPackage(activity.getPackageName());
                            activity.sendBroadcast(intent);
                        } else if ("8000".equals(resultStatus)) {
                            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
