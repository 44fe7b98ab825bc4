/*
 * Mirrors a reply as a chain Gson_Sales, then Result, then Data, then a list of Row. Result adds a
 * status Code and a ServerTime, and each Row carries five identifier strings and a NAME. Reading a
 * row means calling getResult().getData().getRow() and indexing the list. Each step needs a null
 * check, since no field is initialized.
 */
package com.belvatra.CALOpen.gson;

import java.util.ArrayList;

public class Gson_Sales {

    private Result Result;

    public Result getResult() {
        return Result;
    }

    public void setResult(Result value) {
        this.Result = value;
    }

    /**
     * Has no Error member, so if the reply is bound with Gson, an Error key in the JSON is skipped
     * because no field matches it.
     */
    public class Result {

        private String Code;
        private Gson_Sales.Data Data;
        private String ServerTime;

        public String getCode() {
            return Code;
        }

        public void setCode(String value) {
            this.Code = value;
        }

        public Gson_Sales.Data getData() {
            return Data;
        }

        public void setData(Gson_Sales.Data value) {
            this.Data = value;
        }

        public String getServerTime() {
            return ServerTime;
        }

        public void setServerTime(String value) {
            this.ServerTime = value;
        }
    }

    public class Data{
        private ArrayList<Row> Row;

        /**
         * Hands back the stored list itself; it is null, not empty, when no list was set.
         */
        public ArrayList<Row> getRow() { return Row; }
        public void setRow(ArrayList<Row> value) { this.Row = value; }
    }

    public class Row{

        private String BID;
        private String EXCHID;
        private String MGID;
        private String NAME;
        private String SGID;
        private String SID;

        public String getBID() { return BID; }
        public void setBID(String value) { this.BID = value; }

        public String getEXCHID() { return EXCHID; }
        public void setEXCHID(String value) { this.EXCHID = value; }

        public String getMGID() { return MGID; }
        public void setMGID(String value) { this.MGID = value; }

        public String getNAME() { return NAME; }
        public void setNAME(String value) { this.NAME = value; }

        public String getSGID() { return SGID; }
        public void setSGID(String value) { this.SGID = value; }

        public String getSID() { return SID; }
        public void setSID(String value) { this.SID = value; }
    }
}
