// Stand-in for the Alibaba cloud API gateway SDK's exception.
package com.alibaba.cloudapi.sdk;

public class SdkException extends RuntimeException {
    public SdkException(String message) {
        super(message);
    }
}
