/*
 * Response wrapper that pairs an integer code with a list of BaseFreeze records.
 */
package com.evmerex.huozhu.Model;

import java.util.List;

/**
 * 冻结明细
 */
public class Frozen {
    private int code;
    private List<BaseFreeze> data;

    public int getCode() {
        return code;
    }

    public List<BaseFreeze> getData() {
        return data;
    }
}
