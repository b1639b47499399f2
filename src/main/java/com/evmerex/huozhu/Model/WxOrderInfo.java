/*
 * Response of a WeChat payment order, nested in three levels: the top holds a string code and a
 * BaseData whose own data field holds the PayData. PayData's six string fields match the
 * parameters of the WeChat SDK PayReq.
 */
package com.evmerex.huozhu.Model;

/**
 * 微信统一下单返回的调起支付参数
 */
public class WxOrderInfo {
    private String code;
    private BaseData data;

    public String getCode() {
        return code;
    }

    public BaseData getData() {
        return data;
    }

    public static class BaseData {
        private PayData data;

        /**
         * Either level's data may be null, so getData().getData() needs both checked.
         */
        public PayData getData() {
            return data;
        }
    }

    public static class PayData {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
