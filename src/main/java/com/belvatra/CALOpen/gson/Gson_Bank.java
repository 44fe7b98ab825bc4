/*
 * Models a bank-list response in three nested levels: Result holds Data, and Data holds a list of
 * Row entries. Each row holds a bank's id, name, short name, ExchID and IsShow as strings. A
 * caller walks getResult().getData().getRow(), and any level missing from the input stays null, so
 * each step needs a null check.
 */
package com.belvatra.CALOpen.gson;

import java.util.ArrayList;

public class Gson_Bank {


    /**
     * Result : {"Data":{"Row":[{"BankID":"103","BankName":"富邦銀行","ShortName":"富邦","ExchID":"S","IsShow":"A"}]}}
     */

    private Result Result;

    public Result getResult() {
        return Result;
    }

    public void setResult(Result Result) {
        this.Result = Result;
    }

    public class Result {
        /**
         * Data : {"Row":[{"BankID":"103","BankName":"富邦銀行","ShortName":"富邦","ExchID":"S","IsShow":"A"}]}
         */

        private Data Data;

        public Data getData() {
            return Data;
        }

        public void setData(Data Data) {
            this.Data = Data;
        }
    }

    public class Data {
        /**
         * getRow returns the stored list itself, so changes a caller makes to it are seen by every
         * later reader of this object.
         */
        private java.util.ArrayList<Row> Row;

        public java.util.ArrayList<Row> getRow() {
            return Row;
        }

        public void setRow(java.util.ArrayList<Row> Row) {
            this.Row = Row;
        }
    }

    /**
     * Row is an inner, non-static class, so building one by hand needs an enclosing Gson_Bank
     * instance, as in bank.new Row(). The same holds for Result and Data.
     */
    public class Row {
        /**
         * BankID : 103
         * BankName : 富邦銀行
         * ShortName : 富邦
         * ExchID : S
         * IsShow : A
         */

        private String BankID;
        private String BankName;
        private String ShortName;
        private String ExchID;
        private String IsShow;

        public String getBankID() {
            return BankID;
        }

        public void setBankID(String BankID) {
            this.BankID = BankID;
        }

        public String getBankName() {
            return BankName;
        }

        public void setBankName(String BankName) {
            this.BankName = BankName;
        }

        public String getShortName() {
            return ShortName;
        }

        public void setShortName(String ShortName) {
            this.ShortName = ShortName;
        }

        public String getExchID() {
            return ExchID;
        }

        public void setExchID(String ExchID) {
            this.ExchID = ExchID;
        }

        public String getIsShow() {
            return IsShow;
        }

        public void setIsShow(String IsShow) {
            this.IsShow = IsShow;
        }
    }
}
