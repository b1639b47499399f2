/*
 * Abstract callback that callers subclass with onMySuccess and onMyError. responseListener and
 * errorListener wrap it in Volley listener objects that forward each result or error to those
 * methods.
 */
package com.evmerex.huozhu.Utils;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * @description 网络请求回调
 */
public abstract class VolleyListenerInterface {
    public Context mContext;
    /**
     * These fields are static, so one value is shared by every instance, and each construction
     * replaces it with the constructor arguments.
     */
    public static Response.Listener<String> mListener;
    public static Response.ErrorListener mErrorListener;

    public VolleyListenerInterface(Context context, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this.mContext = context;
        mListener = listener;
        mErrorListener = errorListener;
    }

    // 请求成功时的回调函数
    public abstract void onMySuccess(String result);

    // 请求失败时的回调函数
    public abstract void onMyError(VolleyError error);

    // 创建请求的事件监听
    public Response.Listener<String> responseListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onMySuccess(s);
            }
        };
    }

    // 创建请求失败的事件监听
    public Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onMyError(volleyError);
            }
        };
    }
}
