// Stand-in for the Webank wehttp request: sent through OkHttp, the JSON reply parsed with Gson, the
// callbacks run on the main thread.
package com.webank.mbank.wehttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WeReq {
    public static final int FAIL_NETWORK = 1, FAIL_SERVER = 2, FAIL_LOCAL = 3;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();
    private final WeOkHttp http;
    private final String method, url;
    private String body = "";

    public interface WeCallback<T> {
        void onStart(WeReq req);

        void onFinish();

        void onFailed(WeReq req, int failType, int code, String msg, IOException e);

        void onSuccess(WeReq req, T result);
    }

    WeReq(WeOkHttp http, String method, String url) {
        this.http = http;
        this.method = method;
        this.url = url;
    }

    public WeReq bodyJson(Object obj) {
        body = GSON.toJson(obj);
        return this;
    }

    public <T> WeReq execute(final Class<T> type, final WeCallback<T> callback) {
        final WeLog.Level level = http.config().logLevel;
        WeLog.log(level, WeLog.Level.HEADERS, "--> " + method + " " + url);
        WeLog.log(level, WeLog.Level.BODY, body);
        Request request = new Request.Builder().url(url).method(method, RequestBody.create(body, JSON)).build();
        MAIN.post(new Runnable() {
            public void run() {
                callback.onStart(WeReq.this);
            }
        });
        http.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call c, final IOException e) {
                WeLog.log(level, WeLog.Level.HEADERS, "<-- failed " + e);
                finish(callback, FAIL_NETWORK, 0, e.getMessage(), e, null);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                WeLog.log(level, WeLog.Level.HEADERS, "<-- " + response.code() + " " + url);
                WeLog.log(level, WeLog.Level.BODY, text);
                if (!response.isSuccessful()) {
                    finish(callback, FAIL_SERVER, response.code(), response.message(), null, null);
                    return;
                }
                try {
                    finish(callback, 0, response.code(), null, null, GSON.fromJson(text, type));
                } catch (JsonParseException e) {
                    finish(callback, FAIL_LOCAL, response.code(), "回复无法解析: " + e.getMessage(), null, null);
                }
            }
        });
        return this;
    }

    private <T> void finish(final WeCallback<T> callback, final int failType, final int code, final String msg,
                            final IOException e, final T result) {
        MAIN.post(new Runnable() {
            public void run() {
                if (failType == 0) {
                    callback.onSuccess(WeReq.this, result);
                } else {
                    callback.onFailed(WeReq.this, failType, code, msg, e);
                }
                callback.onFinish();
            }
        });
    }
}
