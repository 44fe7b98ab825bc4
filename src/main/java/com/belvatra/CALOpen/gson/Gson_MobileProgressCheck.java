/*
 * Models a single-record query response: Result wraps Code, ServerTime, an Error slot and Data,
 * whose one Row is the inner Row inherited from Gson_MobileProgressCheck_Row. Extending that class
 * is what lets the unqualified name Row resolve here. It also makes this object a valid enclosing
 * instance for creating a Row with new.
 */
package com.belvatra.CALOpen.gson;

//申請查詢
public class Gson_MobileProgressCheck extends Gson_MobileProgressCheck_Row {
    private Result Result;

    public Result getResult() {
        return Result;
    }

    public void setResult(Result Result) {
        this.Result = Result;
    }

    public class Result {

        private String Code;
        private String ServerTime;
        private Data Data;
        //ERROR*************************
        public Error getError() {
            return Error;
        }

        public void setError(Error Error) {
            this.Error = Error;
        }

        private Error Error;
        //ERROR*************************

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


    /**
     * This Error is nested in Gson_MobileProgressCheck and is a different type from the Error in
     * Gson_MobileProgressChecks, even though the fields match.
     */
    public class Error {
        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String Msg) {
            this.Msg = Msg;
        }

        public String getExtraMsg() {
            return ExtraMsg;
        }

        public void setExtraMsg(String ExtraMsg) {
            this.ExtraMsg = ExtraMsg;
        }

        private String Code;
        private String Msg;
        private String ExtraMsg;
    }

    /**
     * Holds one Row, unlike Gson_MobileProgressChecks, whose Data holds a list of the same Row
     * type.
     */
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
