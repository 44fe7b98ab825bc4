/*
 * Models the reply to a password reset as Result → Data → Row, where Row carries only ReturnCode,
 * next to Result's own Code, Error and ServerTime. All four nested types are declared here, so the
 * class has no superclass besides Object. A caller checking the outcome has two separate codes to
 * read, Result.Code and Row.ReturnCode. Each link of the chain is null until it is set.
 */
package com.belvatra.CALOpen.gson;

public class Gson_ResetPWD {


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
        /**
         * Refers to the Error class declared below, which hides java.lang.Error throughout this
         * class.
         */
        private Error Error;
        private String ServerTime;

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public Data getData() {
            return Data;
        }

        public void setData(Data Data) {
            this.Data = Data;
        }

        public Error getError() {
            return Error;
        }

        public void setError(Error Error) {
            this.Error = Error;
        }

        public String getServerTime() {
            return ServerTime;
        }

        public void setServerTime(String ServerTime) {
            this.ServerTime = ServerTime;
        }

    }

    public class Data {

        /**
         * Data holds just this one Row and no UpdateTime, unlike the inventory envelopes.
         */
        private Row Row;

        public Row getRow() {
            return Row;
        }

        public void setRow(Row Row) {
            this.Row = Row;
        }

    }

    public class Row {

        /**
         * ReturnCode sits inside the Row, one level below Result.Code, and is stored independently
         * of it.
         */
        private String ReturnCode;

        public String getReturnCode() {
            return ReturnCode;
        }

        public void setReturnCode(String ReturnCode) {
            this.ReturnCode = ReturnCode;
        }
    }

    /**
     * This is a separate type from Gson_RTInventory_Row.Error, even though the fields match, so
     * values of one cannot be assigned to the other.
     */
    public class Error {

        private String Code;
        private String ExtraMsg;
        private String Msg;

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public String getExtraMsg() {
            return ExtraMsg;
        }

        public void setExtraMsg(String ExtraMsg) {
            this.ExtraMsg = ExtraMsg;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String Msg) {
            this.Msg = Msg;
        }

    }
}
