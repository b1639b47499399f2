/*
 * Wraps Volley string requests on the app-wide queue from MyApplication. Each method cancels
 * queued requests carrying its tag, then builds the request, gives it a no-retry timeout, tags it
 * and adds it to the queue. The POST variants share a cookie kept in the lhwh.login preferences:
 * RequestPost saves the session cookie from each response, and both POST methods send the saved
 * value back as a header. Every call overwrites the static stringRequest field, so it holds only
 * the last request built.
 */
package com.evmerex.huozhu.Utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.evmerex.huozhu.Ui.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 网络请求工具类
 */
public class VolleyRequestUtil {

    public static StringRequest stringRequest;

    /**
     * @param url                      请求的url
     * @param tag                      请求的标记（以便取消请求调用）
     * @param volleyListenerInterface 网络请求接口回调
     * @description get请求
     */
    public static void RequestGet(String url, String tag, final VolleyListenerInterface volleyListenerInterface) {
        // 取消请求队列中相同的请求
        MyApplication.getHttpQueue().cancelAll(tag);
        // The listener object supplies both callbacks, which Volley delivers on the main thread.
        // DefaultRetryPolicy takes a timeout in milliseconds, a retry count and a backoff factor:
        // 50000 means 50 seconds with no retries, so the backoff has no effect.
        stringRequest = new StringRequest(Request.Method.GET, url,
                volleyListenerInterface.responseListener(), volleyListenerInterface.errorListener());
        // 设置超时时间
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0f));
        // 为当前请求添加标记
        stringRequest.setTag(tag);
        // 将请求加入全局队列中
        MyApplication.getHttpQueue().add(stringRequest);
        // Only the GET path calls start() here; the POST methods just add to the queue.
        MyApplication.getHttpQueue().start();

    }

    /**
     * * @param activity 当前
     *
     * @param url                      请求的url
     * @param tag                      请求的标记（以便取消请求调用）
     * @param params                   请求参数的集合
     * @param volleyListenerInterface 网络请求接口回调
     * @description post请求
     */
    public static void RequestPost(final Activity activity, String url, String tag,
                                   final Map<String, String> params, final VolleyListenerInterface volleyListenerInterface) {
        // 取消请求队列中相同的请求
        MyApplication.getHttpQueue().cancelAll(tag);
        // Opened once and captured by the overrides below, which run later on Volley's threads.
        final SharedPreferences mySharedPreferences = activity.getSharedPreferences("lhwh.login",
                Activity.MODE_PRIVATE);
        // Uses the same no-retry policy as GET but with a 500000 ms timeout.
        stringRequest = new StringRequest(Request.Method.POST, url,
                volleyListenerInterface.responseListener(), volleyListenerInterface.errorListener()) {
            // 在这里设置需要post的参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Returns the caller's map itself, so entries the caller adds before sending are
                // included in the body.
                return params;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // 保存登录返回的会话cookie
                String cookie = response.headers.get("Set-Cookie");
                if (cookie != null) {
                    // Only the part before the first semicolon is kept, so SID=abc; Path=/ is
                    // stored as SID=abc. The synchronous commit runs on Volley's network thread,
                    // not the main thread.
                    mySharedPreferences.edit().putString("cookies", cookie.split(";")[0]).commit();
                }
                // Body decoding is left to StringRequest, which uses the charset named in the
                // response headers.
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap();
                // Sends the cookie saved from an earlier response; if none has been saved yet, the
                // header value is null.
                headers.put("cookie", mySharedPreferences.getString("cookies", null));
                return headers;
            }
        };

        // 设置超时时间
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(500000, 0, 1.0f));
        // 为当前请求添加标记
        stringRequest.setTag(tag);
        // 将请求加入全局队列中
        MyApplication.getHttpQueue().add(stringRequest);
    }

    /**
     * * @param activity 当前Activity
     *
     * @param params                   请求参数的集合
     * @param volleyListenerInterface 网络请求接口回调
     * @description post请求
     */
    public static void RequestAuthTokenPost(final Activity activity,
                                            final Map<String, String> params, final VolleyListenerInterface volleyListenerInterface) {
        // 取消请求队列中相同的请求
        MyApplication.getHttpQueue().cancelAll("authtoken");
        final SharedPreferences mySharedPreferences = activity.getSharedPreferences("lhwh.login",
                Activity.MODE_PRIVATE);
        // Fixed URL and fixed tag authtoken, so a new token request cancels any earlier one still
        // queued.
        stringRequest = new StringRequest(Request.Method.POST, Constants.UrlAuthToken,
                volleyListenerInterface.responseListener(), volleyListenerInterface.errorListener()) {
            // 在这里设置需要post的参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // These entries are written into the caller's map when Volley builds the body. The
                // caller's map is therefore changed, and any keys with the same names are
                // overwritten.
                params.put("grant_type", "client_credentials");
                params.put("appid", "YOUR_APP_ID");
                params.put("secret", "YOUR_APP_SECRET");
                // userId comes from the saved login preferences, not from the caller.
                params.put("userId", mySharedPreferences.getString("userID", null));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap();
                // Sends the cookie saved by RequestPost. This request does not override
                // parseNetworkResponse, so it never updates the saved cookie.
                headers.put("cookie", mySharedPreferences.getString("cookies", null));
                return headers;
            }
        };

        // 设置超时时间
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0f));
        // 为当前请求添加标记
        stringRequest.setTag("authtoken");
        // 将请求加入全局队列中
        MyApplication.getHttpQueue().add(stringRequest);
    }
}
