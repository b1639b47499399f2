/*
 * Volley request that uploads one file as multipart/form-data. Text params come first, each as its
 * own part, then the file under mPartName, then the closing boundary. The login cookie stored in
 * the "lhwh.login" preferences is sent as a header, and the response body is decoded as a string
 * and handed to the listener.
 */
package com.evmerex.huozhu.Utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.evmerex.huozhu.Ui.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传文件：multipart/form-data，文件放在 partName 下，另附 params
 */
public class MultipartRequest extends Request<String> {
    /**
     * Computed once when the class loads, so every upload in the process uses the same boundary;
     * the content-type header and the body must use this same value.
     */
    private static final String BOUNDARY = "----lhwh" + System.currentTimeMillis();
    private final Response.Listener<String> mListener;
    private final String mPartName;
    private final File mFile;
    private final Map<String, String> mParams;

    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                            String partName, File file, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mPartName = partName;
        mFile = file;
        mParams = params;
        // Sets a 50 second timeout and zero retries, so a slow upload is not sent a second time.
        setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0f));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The preferences are read on every request, so a cookie saved after login is picked up
        // without recreating anything.
        SharedPreferences mySharedPreferences = MyApplication.getContext().getSharedPreferences("lhwh.login",
                Activity.MODE_PRIVATE);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("cookie", mySharedPreferences.getString("cookies", null));
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole body, file included, is built in memory before it is returned.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            if (mParams != null) {
                for (Map.Entry<String, String> entry : mParams.entrySet()) {
                    bos.write(("--" + BOUNDARY + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                            + entry.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            bos.write(("--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + mPartName + "\"; filename=\"" + mFile.getName() + "\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(mFile);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            in.close();
            // The final boundary ends with two dashes, which marks the end of the form.
            bos.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so read failures are wrapped in it.
            throw new AuthFailureError("读取上传文件失败", e);
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Uses the charset named in the response headers, defaulting to UTF-8; if that name is
            // unsupported, the platform default is used.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley calls this on the main thread.
        mListener.onResponse(response);
    }
}
