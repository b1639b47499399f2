/*
 * Wraps a list of BaseBkjl records under a public data field; each record offers getters only,
 * with creattime kept as a long and makemoney, like the other fields, as a string.
 */
package com.evmerex.huozhu.Model;

import java.util.List;

/**
 * 拨款记录
 */
public class Bkjl {
    public List<BaseBkjl> data;

    public static class BaseBkjl {
        private String transfertype;
        private String companyid;
        private String makemoney;
        private String remark;
        private long creattime;

        public String getTransfertype() {
            return transfertype;
        }

        public String getCompanyid() {
            return companyid;
        }

        public String getMakemoney() {
            return makemoney;
        }

        public String getRemark() {
            return remark;
        }

        public long getCreattime() {
            return creattime;
        }
    }
}
