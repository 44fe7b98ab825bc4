/*
 * Models a credit-information response that can hold several rows. It has the same Result shape as
 * Gson_CreditInfo, but Data holds a list of the inherited Row type. Because Row is comparable,
 * Collections.sort on that list orders it by Amount, largest first.
 */
package com.belvatra.CALOpen.gson;

import java.util.ArrayList;

public class Gson_CreditInfos extends Gson_CreditInfo_Row {


    private Result Result;

    public Result getResult() {
        return Result;
    }

    public void setResult(Result Result) {
        this.Result = Result;
    }

    public class Result {

        private Error Error;
        private String Code;
        private String ServerTime;
        private Data Data;

        public Error getError() {
            return Error;
        }

        public void setError(Error Error) {
            this.Error = Error;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public String getServerTime() {
            return ServerTime;
        }

        public void setServerTime(String ServerTime) {
            this.ServerTime = ServerTime;
        }

        public Data getData() {
            return Data;
        }

        public void setData(Data Data) {
            this.Data = Data;
        }
    }

    public class Data {
        /**
         * The list is returned as stored, so sorting it in place through the getter reorders it
         * for every later reader. It is null if the input has no Row key.
         */
        private ArrayList<Row> Row;

        public ArrayList<Row> getRow() {
            return Row;
        }

        public void setRow(ArrayList<Row> Row) {
            this.Row = Row;
        }
    }
}
