// Stand-in for the Alibaba cloud API gateway SDK's client: the gateway's OCR service can't be had here,
// so every call is answered with the gateway's error reply (503) through the caller's okhttp3 Callback.
package com.alibaba.cloudapi.sdk;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BaseApiClient {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    protected final BaseApiClientBuildParam buildParam;

    protected BaseApiClient(BaseApiClientBuildParam buildParam) {
        this.buildParam = buildParam;
    }

    protected void httpPost(String scheme, String host, String path, String accept, String contentType, byte[] body,
                            Map<String, String> headers, final Callback callback, CallMethod method) {
        // Unlike the gateway SDK, which signs and sends the request with the caller's headers,
        // this stub ignores accept and headers and never executes the call; the 503 reply below is
        // built locally.
        final Request request = new Request.Builder().url(scheme + host + path)
                .post(RequestBody.create(body, contentType == null ? null : MediaType.parse(contentType)))
                .header("X-Ca-Key", buildParam.getAppKey()).build();
        final Call call = CLIENT.newCall(request);
        Runnable answer = new Runnable() {
            public void run() {
                String message = "Service Unavailable: the API service can not be reached";
                Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                        .code(503).message("Service Unavailable").header("X-Ca-Error-Message", message)
                        .body(ResponseBody.create("{\"message\":\"" + message + "\"}",
                                MediaType.parse("application/json; charset=utf-8")))
                        .build();
                try {
                    callback.onResponse(call, response);
                } catch (IOException e) {
                    callback.onFailure(call, e);
                }
            }
        };
        if (method == CallMethod.ASYNC) {
            new Thread(answer).start();
        } else {
            answer.run();
        }
    }
}
