/*
 * Models a response like Gson_QueryAccount, but with Data holding an ArrayList of Rows. Row and
 * Error come from Gson_QueryAccount_Row, so the rows here are the same type as the single Row in
 * Gson_QueryAccount.
 */
package com.belvatra.CALOpen.gson;

import java.util.ArrayList;

public class Gson_QueryAccounts extends Gson_QueryAccount_Row {
    private Result Result;

    public Result getResult() {
        return Result;
    }

    public void setResult(Result Result) {
        this.Result = Result;
    }


    public class Result {
        private String Code;

        private Data Data;

        private Error Error;

        private String ServerTime;

        public String getCode() {
            return Code;
        }

        public Data getData() {
            return Data;
        }

        public Error getError() {
            return Error;
        }

        public String getServerTime() {
            return ServerTime;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public void setData(Data Data) {
            this.Data = Data;
        }

        public void setError(Error Error) {
            this.Error = Error;
        }

        public void setServerTime(String ServerTime) {
            this.ServerTime = ServerTime;
        }
    }

    public class Data {
        private ArrayList<Row> Row;

        /**
         * Returns the list itself, not a copy; it is null until it is set, and an empty list and a
         * null one are different states that a caller should check separately.
         */
        public ArrayList<Row> getRow() {
            return Row;
        }

        public void setRow(ArrayList<Row> Row) {
            this.Row = Row;
        }
    }
}
