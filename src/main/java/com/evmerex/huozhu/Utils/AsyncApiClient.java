/*
 * Sends a request body by asynchronous HTTPS POST to a fixed OCR business-license path on HOST,
 * using the HTTP helpers inherited from BaseApiClient. Instances come only from build, which
 * rejects a null parameter object and has it check itself before the private constructor passes it
 * to the base class.
 */
package com.evmerex.huozhu.Utils;

import com.alibaba.cloudapi.sdk.BaseApiClient;
import com.alibaba.cloudapi.sdk.BaseApiClientBuildParam;
import com.alibaba.cloudapi.sdk.CallMethod;
import com.alibaba.cloudapi.sdk.SdkException;

import okhttp3.Callback;

public class AsyncApiClient extends BaseApiClient{

    public static final String HOST = "dm-58.data.aliyun.com";

    public static AsyncApiClient build(BaseApiClientBuildParam buildParam) {
        if(buildParam == null) {
            throw new SdkException("buildParam must not be null");
        }else{
            buildParam.check();
        }
        return new AsyncApiClient(buildParam);
    }

    private AsyncApiClient(BaseApiClientBuildParam buildParam) {
        super(buildParam);
    }

    public void dopost(byte[] body ,Callback callback){
        final String PATH = "/rest/160601/ocr/ocr_business_license.json";

        String _scheme = "https://";
        String _host = HOST;
        String _apiPath = PATH;
        String _contentType = null;
        String _accept = null;

        // CallMethod.ASYNC means nothing is returned here; the outcome arrives on the caller's
        // okhttp Callback.
        httpPost(_scheme, _host, _apiPath, _accept, _contentType, body, null, callback, CallMethod.ASYNC);
    }


}
