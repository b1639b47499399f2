/*
 * Response wrapper like Orders, except that code is a String here and must be compared with
 * equals.
 */
package com.evmerex.huozhu.Model;

import java.util.List;

/**
 * 按车牌查询的结算运单
 */
public class SearchBean {
    private String code;
    private List<BaseOrder> data;

    public String getCode() {
        return code;
    }

    public List<BaseOrder> getData() {
        return data;
    }
}
