// Stand-in for the Webank ID-card OCR SDK: there is no camera to scan with here, so every scan fails.
package com.webank.mbank.ocr;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.Serializable;

public class WbCloudOcrSDK {
    public static final String SCAN_FAILED = "-10001";
    private static WbCloudOcrSDK instance;
    private WBOCRTYPEMODE modeType = WBOCRTYPEMODE.WBOCRSDKTypeNormal;
    private IDCardResult resultReturn = new IDCardResult();

    public enum WBOCRTYPEMODE {WBOCRSDKTypeNormal, WBOCRSDKTypeFrontSide, WBOCRSDKTypeBackSide}

    public interface OcrLoginListener {
        void onLoginSuccess();

        void onLoginFailed(String errorCode, String errorMsg);
    }

    public interface IDCardScanResultListener {
        void onFinish(String resultCode, String resultMsg);
    }

    public static class InputData implements Serializable {
        public final String orderNo, openApiAppId, openApiAppVersion, openApiNonce, openApiUserId, openApiSign, ip, gps;

        public InputData(String orderNo, String openApiAppId, String openApiAppVersion, String openApiNonce,
                         String openApiUserId, String openApiSign, String ip, String gps) {
            this.orderNo = orderNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.ip = ip;
            this.gps = gps;
        }
    }

    /** What a scan read from the card; empty until a scan succeeds. */
    public static class IDCardResult {
        public String name, cardNum, address, frontFullImageSrc;
    }

    public static synchronized WbCloudOcrSDK getInstance() {
        if (instance == null) instance = new WbCloudOcrSDK();
        return instance;
    }

    public void init(Context context, Bundle data, OcrLoginListener listener) {
        InputData in = data == null ? null : (InputData) data.getSerializable("inputData");
        // This stub only checks that orderNo, openApiAppId, openApiUserId and openApiSign are
        // non-empty before it reports login success. The Webank SDK instead logs in to the Webank
        // service, which also checks the sign.
        if (in == null || TextUtils.isEmpty(in.orderNo) || TextUtils.isEmpty(in.openApiAppId)
                || TextUtils.isEmpty(in.openApiUserId) || TextUtils.isEmpty(in.openApiSign)) {
            listener.onLoginFailed("-20000", "传入参数为空");
        } else {
            listener.onLoginSuccess();
        }
    }

    public void startActivityForOcr(Activity activity, IDCardScanResultListener listener, WBOCRTYPEMODE mode) {
        modeType = mode;
        resultReturn = new IDCardResult();
        listener.onFinish(SCAN_FAILED, "无法打开摄像头，识别失败");
    }

    public WBOCRTYPEMODE getModeType() {
        return modeType;
    }

    public IDCardResult getResultReturn() {
        return resultReturn;
    }
}
