/*
 * Mirrors a reply chained as Result, then Data, then a single Row, where Result also carries a
 * status Code and a ServerTime. The Error and Row types come from the superclass
 * Gson_eOpenAccount2_Row, so their fields are defined there, and only the wrapper classes are
 * declared here.
 */
package com.belvatra.CALOpen.gson;

public class Gson_eOpenAccount2 extends Gson_eOpenAccount2_Row {

    private com.belvatra.CALOpen.gson.Gson_eOpenAccount2.Result Result;

    public com.belvatra.CALOpen.gson.Gson_eOpenAccount2.Result getResult() {
        return Result;
    }

    /**
     * Assigns the field through its capitalized name; the parameter result differs from it only in
     * case, so no this. prefix is needed.
     */
    public void setResult(com.belvatra.CALOpen.gson.Gson_eOpenAccount2.Result result) {
        Result = result;
    }

    public class Result {
        private String Code;
        private com.belvatra.CALOpen.gson.Gson_eOpenAccount2.Data Data;
        private com.belvatra.CALOpen.gson.Gson_eOpenAccount2_Row.Error Error;
        private String ServerTime;

        public String getCode() { return Code; }
        public void setCode(String value) { this.Code = value; }


        public com.belvatra.CALOpen.gson.Gson_eOpenAccount2.Data getData() {
            return Data;
        }

        public void setData(com.belvatra.CALOpen.gson.Gson_eOpenAccount2.Data data) {
            Data = data;
        }

        public com.belvatra.CALOpen.gson.Gson_eOpenAccount2_Row.Error getError() {
            return Error;
        }

        public void setError(com.belvatra.CALOpen.gson.Gson_eOpenAccount2_Row.Error error) {
            Error = error;
        }

        public String getServerTime() { return ServerTime; }
        public void setServerTime(String value) { this.ServerTime = value; }
    }

    public class Data {
        /**
         * Holds one Row of the superclass's type, not a list, so each reply carries at most one
         * row record here.
         */
        private com.belvatra.CALOpen.gson.Gson_eOpenAccount2_Row.Row Row;

        public com.belvatra.CALOpen.gson.Gson_eOpenAccount2_Row.Row getRow() {
            return Row;
        }

        public void setRow(com.belvatra.CALOpen.gson.Gson_eOpenAccount2_Row.Row row) {
            Row = row;
        }
    }
}
