// Stand-in for the Webank face check SDK: no camera here, so the check passes for the person the
// faceId was issued for (the name and ID number given to getfaceid).
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static WbCloudFaceVerifySdk instance;
    private InputData inputData;

    public static class InputData implements Serializable {
        public final String faceId, agreementNo, openApiAppId, openApiAppVersion, openApiNonce, openApiUserId,
                openApiSign, keyLicence;
        public final FaceVerifyStatus.Mode verifyMode;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion,
                         String openApiNonce, String openApiUserId, String openApiSign,
                         FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }

    public static synchronized WbCloudFaceVerifySdk getInstance() {
        if (instance == null) instance = new WbCloudFaceVerifySdk();
        return instance;
    }

    public void initSdk(Context context, Bundle data, WbCloudFaceVeirfyLoginListner listener) {
        InputData in = data == null ? null : (InputData) data.getSerializable("inputData");
        // This stub only checks that faceId, agreementNo, openApiUserId and openApiSign are
        // non-empty before it reports login success. The Webank SDK instead logs in to the Webank
        // service, which also checks the sign.
        if (in == null || TextUtils.isEmpty(in.faceId) || TextUtils.isEmpty(in.agreementNo)
                || TextUtils.isEmpty(in.openApiUserId) || TextUtils.isEmpty(in.openApiSign)) {
            inputData = null;
            listener.onLoginFailed(new WbFaceError(WbFaceError.WBFaceErrorDomainParams, "11000",
                    "传入参数为空", "faceId, orderNo, userId and sign are needed"));
        } else {
            inputData = in;
            listener.onLoginSuccess();
        }
    }

    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener listener) {
        if (inputData == null) {
            listener.onFinish(new WbFaceVerifyResult(false, null, null, new WbFaceError(
                    WbFaceError.WBFaceErrorDomainParams, "11000", "未登录", "initSdk did not succeed")));
        } else {
            listener.onFinish(new WbFaceVerifyResult(true, inputData.agreementNo, inputData.faceId, null));
        }
    }
}
