/*
 * Mutable record of one trade payment, with getters for some fields and setters for others.
 * trxType and status are strings, so they are matched as text, as in "1".equals(status), not as
 * numbers. The amounts are boxed Doubles and createTime a boxed Long, so any of them can be null
 * and unboxing a null throws.
 */
package com.evmerex.huozhu.Model;

/**
 * 交易记录：trxType 1 收入 2 转入运费 3 消费 4 冻结；status 1 成功 0 失败 其他交易中
 */
public class RpTradePaymentRecord {
    private String recordId;
    private String merchantOrderNo;
    private String merchantName;
    private String trxType;
    private String status;
    private String receiverAccountType;
    private String receiverUserNo;
    private String payerUserNo;
    private String payerName;
    /**
     * Double amounts carry binary rounding, for example 0.1 + 0.2 gives 0.30000000000000004, so
     * they need formatting before display.
     */
    private Double payerPayAmount;
    private Double orderAmount;
    private String payWayName;
    private String licenceplate;
    private String field2;
    private String field4;
    /**
     * Boxed Long that may be null; check it before turning it into a date.
     */
    private Long createTime;

    public String getRecordId() {
        return recordId;
    }

    public String getMerchantOrderNo() {
        return merchantOrderNo;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getTrxType() {
        return trxType;
    }

    public void setTrxType(String trxType) {
        this.trxType = trxType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReceiverAccountType() {
        return receiverAccountType;
    }

    public void setReceiverAccountType(String receiverAccountType) {
        this.receiverAccountType = receiverAccountType;
    }

    public void setReceiverUserNo(String receiverUserNo) {
        this.receiverUserNo = receiverUserNo;
    }

    public void setPayerUserNo(String payerUserNo) {
        this.payerUserNo = payerUserNo;
    }

    public String getPayerName() {
        return payerName;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public Double getPayerPayAmount() {
        return payerPayAmount;
    }

    public void setPayerPayAmount(Double payerPayAmount) {
        this.payerPayAmount = payerPayAmount;
    }

    public Double getOrderAmount() {
        return orderAmount;
    }

    public String getPayWayName() {
        return payWayName;
    }

    public String getLicenceplate() {
        return licenceplate;
    }

    public String getField2() {
        return field2;
    }

    public String getField4() {
        return field4;
    }

    public Long getCreateTime() {
        return createTime;
    }
}
