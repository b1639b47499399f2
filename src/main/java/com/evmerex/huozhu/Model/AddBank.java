/*
 * Holds three Strings for an add-bank-card exchange (a name, a request and a message) with plain
 * getters and setters, plus a toString that prints all three for logging.
 */
package com.evmerex.huozhu.Model;

/**
 * 新增银行卡接口
 */

public class AddBank {
    /**
     * All three fields stay null until set, and toString then prints them as 'null', for example
     * addbankName='null'.
     */
    private String addbankName;
    private String addbankRequest;
    private String addbankMessage;

    public String getAddbankName() {
        return addbankName;
    }

    public void setAddbankName(String addbankName) {
        this.addbankName = addbankName;
    }

    public String getAddbankRequest() {
        return addbankRequest;
    }

    /**
     * Stores the value as given, with no check on its format or emptiness.
     */
    public void setAddbankRequest(String addbankRequest) {
        this.addbankRequest = addbankRequest;
    }

    public String getAddbankMessage() {
        return addbankMessage;
    }

    public void setAddbankMessage(String addbankMessage) {
        this.addbankMessage = addbankMessage;
    }

    @Override
    public String toString() {
        return "AddBank{" +
                "addbankName='" + addbankName + '\'' +
                ", addbankRequest='" + addbankRequest + '\'' +
                ", addbankMessage='" + addbankMessage + '\'' +
                '}';
    }
}
