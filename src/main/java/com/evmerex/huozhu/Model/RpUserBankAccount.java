/*
 * Read-only holder for one bank account: bank name, account number, account name and account type,
 * all kept as strings.
 */
package com.evmerex.huozhu.Model;

/**
 * 一张银行卡
 */
public class RpUserBankAccount {
    private String bankName;
    private String bankAccountNo;
    private String bankAccountName;
    private String bankAccountType;

    public String getBankName() {
        return bankName;
    }

    public String getBankAccountNo() {
        return bankAccountNo;
    }

    public String getBankAccountName() {
        return bankAccountName;
    }

    public String getBankAccountType() {
        return bankAccountType;
    }
}
