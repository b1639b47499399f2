/*
 * Response wrapper with an integer code and a list of Share entries, each holding accountPhone,
 * realName, RZQK and JLJE as strings read through getters only.
 */
package com.evmerex.huozhu.Model;

import java.util.List;

/**
 * 推荐记录 / 兑换记录
 */
public class ShareList {
    private int code;
    private List<Share> data;

    public int getCode() {
        return code;
    }

    public List<Share> getData() {
        return data;
    }

    public static class Share {
        private String accountPhone;
        private String realName;
        private String RZQK;
        private String JLJE;

        public String getAccountPhone() {
            return accountPhone;
        }

        public String getRealName() {
            return realName;
        }

        public String getRZQK() {
            return RZQK;
        }

        public String getJLJE() {
            return JLJE;
        }
    }
}
