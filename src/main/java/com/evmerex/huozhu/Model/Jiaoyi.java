/*
 * Response wrapper that pairs an integer code with a list of RpTradePaymentRecord entries.
 */
package com.evmerex.huozhu.Model;

import java.util.List;

/**
 * 交易记录列表
 */
public class Jiaoyi {
    private int code;
    private List<RpTradePaymentRecord> data;

    public int getCode() {
        return code;
    }

    public List<RpTradePaymentRecord> getData() {
        return data;
    }
}
