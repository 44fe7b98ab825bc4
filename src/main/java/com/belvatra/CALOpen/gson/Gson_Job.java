/*
 * Models a job-position list response nested as Result, Data and a list of Row entries, each a
 * code paired with a display value. Callers walk getResult().getData().getRow() and check each
 * level for null, since any level missing from the input stays null.
 */
package com.belvatra.CALOpen.gson;

import java.util.ArrayList;

public class Gson_Job {


    /**
     * Result : {"Data":{"Row":[{"Code":"1","Value":"自由業"},{"Code":"2","Value":"教師"}]}}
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
         * Data : {"Row":[{"Code":"1","Value":"自由業"},{"Code":"2","Value":"教師"}]}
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
        private java.util.ArrayList<Row> Row;

        public java.util.ArrayList<Row> getRow() {
            return Row;
        }

        public void setRow(java.util.ArrayList<Row> Row) {
            this.Row = Row;
        }
    }

    public class Row {
        /**
         * Code : 1
         * Value : 自由業
         */

        private String Code;
        /**
         * Code and Value are both strings, so a code such as 1 is matched as text, not as a
         * number. Row is a non-static inner class and needs an enclosing Gson_Job to be built by
         * hand.
         */
        private String Value;

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }
    }
}
