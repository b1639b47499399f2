/*
 * Posts a GetFaceIdParam as a JSON body through the given WeOkHttp client and delivers the parsed
 * GetFaceIdResponse, whose nested Result carries faceId, to the callback. The public field names
 * define the data shape, so renaming one changes what is sent or read.
 */
package com.evmerex.huozhu.Utils;

import com.webank.mbank.wehttp.WeOkHttp;
import com.webank.mbank.wehttp.WeReq;

/**
 * 腾讯云刷脸：获取 faceId
 */
public class GetFaceId {

    public static class GetFaceIdParam {
        public String orderNo;
        public String webankAppId;
        public String version;
        public String userId;
        public String sign;
        public String name;
        public String idNo;
    }

    public static class GetFaceIdResponse {
        public String code;
        public String msg;
        public Result result;
    }

    public static class Result {
        public String faceId;
    }

    public static void requestExec(WeOkHttp okHttp, String url, GetFaceIdParam param, WeReq.WeCallback<GetFaceIdResponse> callback) {
        okHttp.post(url).bodyJson(param).execute(GetFaceIdResponse.class, callback);
    }
}
