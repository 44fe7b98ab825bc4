/*
 * Holds one account record as a member class Row with four string fields (AID, BID, BankAccount,
 * BankNo), which a subclass can refer to by the simple name Row.
 */
package com.belvatra.CALOpen.gson;

public class Gson_RtsQueryLedge_Row {
    /**
     * Row is a non-static inner class, so code that builds one directly needs an enclosing
     * instance, as in outer.new Row(); each field stays null until it is set.
     */
    public class Row{
        private String AID;
        private String BID;
        private String BankAccount;
        private String BankNo;

        public String getAID() { return AID; }
        public void setAID(String value) { this.AID = value; }

        public String getBID() { return BID; }
        public void setBID(String value) { this.BID = value; }

        public String getBankAccount() { return BankAccount; }
        public void setBankAccount(String value) { this.BankAccount = value; }

        public String getBankNo() { return BankNo; }
        public void setBankNo(String value) { this.BankNo = value; }
    }
}
