/*
 * Models a country-list response nested as Result, Data and a list of Row entries, each with a
 * code, a local name and an English name as strings. Callers reach the list through
 * getResult().getData().getRow(), and a level missing from the input stays null.
 */
package com.belvatra.CALOpen.gson;

import java.util.ArrayList;

public class Gson_Country {

    /**
     * Result : {"Data":{"Row":[{"Code":"CU","Name":"古巴","EName":"Cuba"},{"Code":"LT","Name":"立陶宛","EName":"Lithuania"}]}}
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
         * Data : {"Row":[{"Code":"CU","Name":"古巴","EName":"Cuba"},{"Code":"LT","Name":"立陶宛","EName":"Lithuania"}]}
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
         * The list is returned as stored, not copied, and may be empty or null depending on the
         * input.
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
     * Row is a non-static inner class, so a hand-built row needs an enclosing instance, as in
     * country.new Row().
     */
    public class Row {
        /**
         * Code : CU
         * Name : 古巴
         * EName : Cuba
         */

        private String Code;
        private String Name;
        private String EName;

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getEName() {
            return EName;
        }

        public void setEName(String EName) {
            this.EName = EName;
        }
    }
}
