/*
 * Mirrors a reply shaped as Result, then Data, then a list of Row, where each Row pairs a BankCode
 * with a BankName string. Result carries only Data, with no Code, Error or ServerTime member.
 */
package com.belvatra.CALOpen.gson;

import java.util.ArrayList;

public class Gson_TaiwanBank {

    private Gson_TaiwanBank.Result Result;

    public Gson_TaiwanBank.Result getResult() {
        return Result;
    }

    public void setResult(Gson_TaiwanBank.Result value) {
        this.Result = value;
    }

    public class Result {

        private Gson_TaiwanBank.Data Data;

        public Gson_TaiwanBank.Data getData() {
            return Data;
        }

        public void setData(Gson_TaiwanBank.Data value) {
            this.Data = value;
        }
    }

    public class Data{
        private ArrayList<Row> Row;

        /**
         * Returns the stored list directly; it is null until set, so iterating it without a check
         * throws NullPointerException.
         */
        public ArrayList<Row> getRow() { return Row; }
        public void setRow(ArrayList<Row> value) { this.Row = value; }
    }

    public class Row{

        private String BankCode;
        private String BankName;

        public String getBankCode() { return BankCode; }
        public void setBankCode(String value) { this.BankCode = value; }

        public String getBankName() { return BankName; }
        public void setBankName(String value) { this.BankName = value; }
    }
}
