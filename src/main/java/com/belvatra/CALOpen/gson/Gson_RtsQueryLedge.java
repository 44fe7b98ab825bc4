/*
 * Wraps one ledger row, whose type comes from the superclass Gson_RtsQueryLedge_Row, in the Result
 * → Data → Row envelope with Code, Error and ServerTime. The class extends that superclass so Row
 * can be used as an inner type of it. Data here has no UpdateTime, unlike the inventory envelopes.
 * Error is declared in this class and is the one Result uses.
 */
package com.belvatra.CALOpen.gson;

public class Gson_RtsQueryLedge extends Gson_RtsQueryLedge_Row{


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
         * Qualified as Gson_RtsQueryLedge_Row.Row and held as a single object, not a list.
         */
        private Gson_RtsQueryLedge_Row.Row Row;

        public Gson_RtsQueryLedge_Row.Row getRow() {
            return Row;
        }

        public void setRow(Gson_RtsQueryLedge_Row.Row Row) {
            this.Row = Row;
        }

    }

    /**
     * Declared here, it hides java.lang.Error and any member type named Error inherited from the
     * superclass, for all code in this class.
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
