/*
 * Wraps the list of RpUserBankAccount entries held under data.
 */
package com.evmerex.huozhu.Model;

import java.util.List;

/**
 * 已绑定的银行卡
 */
public class MyBankCard {
    private List<RpUserBankAccount> data;

    public List<RpUserBankAccount> getData() {
        return data;
    }
}
