/*
 * Read-only holder for one freeze record; freezemoney stays a string and createtime is a long, and
 * no setter can change any field.
 */
package com.evmerex.huozhu.Model;

/**
 * 一条冻结记录：type 1 保证金，其他为运费；status 1 成功，0 失败
 */
public class BaseFreeze {
    private int type;
    private long createtime;
    private String freezemoney;
    private int status;

    public int getType() {
        return type;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getFreezemoney() {
        return freezemoney;
    }

    public int getStatus() {
        return status;
    }
}
