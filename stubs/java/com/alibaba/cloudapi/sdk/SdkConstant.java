// Stand-in for the Alibaba cloud API gateway SDK's constants.
package com.alibaba.cloudapi.sdk;

import java.nio.charset.Charset;

public class SdkConstant {
    public static final Charset CLOUDAPI_ENCODING = Charset.forName("UTF-8");
}
