/*
 * Builds an AsyncApiClient configured with this class's fixed app key and app secret; each call to
 * init builds a new client.
 */
package com.evmerex.huozhu.Utils;

import com.alibaba.cloudapi.sdk.BaseApiClientBuildParam;

/**
 * 阿里云市场 OCR 接口客户端
 */
public class HttpUtil {
    private static final String APP_KEY = "YOUR_ALIYUN_APP_KEY";
    private static final String APP_SECRET = "YOUR_ALIYUN_APP_SECRET";

    public static AsyncApiClient init() {
        BaseApiClientBuildParam param = new BaseApiClientBuildParam();
        param.setAppKey(APP_KEY);
        param.setAppSecret(APP_SECRET);
        return AsyncApiClient.build(param);
    }
}
