/*
 * Response wrapper with an integer code, a list of BaseOrder entries and a message String, which
 * must be parsed to be used as a number.
 */
package com.evmerex.huozhu.Model;

import java.util.List;

/**
 * 运单列表，message 为该状态的运单总数
 */
public class Orders {
    private int code;
    private String message;
    private List<BaseOrder> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<BaseOrder> getData() {
        return data;
    }
}
