// Stand-in for the Alibaba cloud API gateway SDK's client parameters: the market app key and secret.
package com.alibaba.cloudapi.sdk;

public class BaseApiClientBuildParam {
    private String appKey, appSecret;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void check() {
        if (appKey == null || appKey.isEmpty()) throw new SdkException("appKey must not be empty");
        if (appSecret == null || appSecret.isEmpty()) throw new SdkException("appSecret must not be empty");
    }
}
