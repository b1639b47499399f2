/*
 * Starts a WeChat payment from a server-provided order. doWeiXinPay registers the order's app ID
 * with the SDK, copies the order's fields into a PayReq and sends it to WeChat through IWXAPI.
 */
package com.evmerex.huozhu.Utils;

import android.app.Activity;

import com.evmerex.huozhu.Model.WxOrderInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayUtil {

    private Activity activity;
    PayReq req;

    public WxPayUtil(Activity activity) {
        this.activity = activity;
    }

    /* 支付 */
    public void doWeiXinPay(WxOrderInfo wxOrderInfo) {

        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
        // 将该app注册到微信
        req = new PayReq();
        msgApi.registerApp(wxOrderInfo.getData().getData().getAppid());
        req.appId = wxOrderInfo.getData().getData().getAppid();//应用appid
        req.partnerId = wxOrderInfo.getData().getData().getPartnerid();//商户号
        req.prepayId = wxOrderInfo.getData().getData().getPrepayid();//预付款id
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxOrderInfo.getData().getData().getNoncestr();//随机字符串
        req.timeStamp = wxOrderInfo.getData().getData().getTimestamp();//时间戳
        // The signature is copied from the order, not computed here, so every field copied above
        // must match what the server signed.
        req.sign = wxOrderInfo.getData().getData().getSign();//签名
        req.extData = "app data"; // optional
        // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
        System.out.println("req = " + req);
        msgApi.sendReq(req);
    }
}
