/*
 * Models a credit-information response that holds one row: Result carries an Error, a Code, a
 * server time and Data, and Data holds a single Row. It extends Gson_CreditInfo_Row only to reuse
 * that class's inner Row and Error types, so Row here is comparable by Amount and Error has code
 * and message fields.
 */
package com.belvatra.CALOpen.gson;

public class Gson_CreditInfo extends Gson_CreditInfo_Row {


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

        private Row Row;

        public Row getRow() {
            return Row;
        }

        public void setRow(Row Row) {
            this.Row = Row;
        }
    }
}
