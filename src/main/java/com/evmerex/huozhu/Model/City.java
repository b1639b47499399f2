/*
 * One region row with a numeric ID and PARENT_ID plus NAME and CODE strings; toString returns
 * NAME, so any widget that calls toString shows the name.
 */
package com.evmerex.huozhu.Model;

/**
 * 省市县，省份的 PARENT_ID 为 1
 */
public class City {
    private int ID;
    private int PARENT_ID;
    private String NAME;
    private String CODE;

    public int getID() {
        return ID;
    }

    public int getPARENT_ID() {
        return PARENT_ID;
    }

    public String getNAME() {
        return NAME;
    }

    public String getCODE() {
        return CODE;
    }

    @Override
    public String toString() {
        return NAME;
    }
}
