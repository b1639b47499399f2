// Stand-in for the Webank face SDK's verify result.
package com.webank.facelight.contants;

import java.io.Serializable;

public class WbFaceVerifyResult implements Serializable {
    private final boolean success;
    private final String orderNo, faceId;
    private final WbFaceError error;

    public WbFaceVerifyResult(boolean success, String orderNo, String faceId, WbFaceError error) {
        this.success = success;
        this.orderNo = orderNo;
        this.faceId = faceId;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getFaceId() {
        return faceId;
    }

    public WbFaceError getError() {
        return error;
    }
}
