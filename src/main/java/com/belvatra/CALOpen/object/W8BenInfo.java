package com.belvatra.CALOpen.object;

/**
 * The W-8BEN form being filled: one per process.
 */
public class W8BenInfo {
    private static W8BenInfo instance;

    private String accountCode;
    private String accountType;
    private String idNo;
    private String name;
    private String birthday;
    private String engCensusAddr;
    private String engContactAddr;

    private W8BenInfo() {
    }

    public static synchronized W8BenInfo getInstance() {
        if (instance == null) {
            instance = new W8BenInfo();
        }
        return instance;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getIdNo() {
        return idNo;
    }

    /** The customer's name: as the account data gives it (setName), then in English as the form is filled (setEngName). */
    public String getCustName() {
        return name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /** The permanent-residence address, in English as the form is filled (setEngCensusAddr). */
    public String getAddress() {
        return engCensusAddr;
    }

    /** The mailing address, in English as the form is filled (setEngContactAddr). */
    public String getCommAddress() {
        return engContactAddr;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEngName(String engName) {
        this.name = engName;
    }

    public void setEngCensusAddr(String engCensusAddr) {
        this.engCensusAddr = engCensusAddr;
    }

    public void setEngContactAddr(String engContactAddr) {
        this.engContactAddr = engContactAddr;
    }
}
