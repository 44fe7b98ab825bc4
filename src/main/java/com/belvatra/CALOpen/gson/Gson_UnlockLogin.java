/*
 * Mirrors a nested reply. Result holds a status Code, a ServerTime, an Error with Code, Msg and
 * ExtraMsg, and a Data that wraps a single Row rather than a list. A Row's Msg and Result strings
 * sit at the end of the chain getResult().getData().getRow(). Each step of that chain needs a null
 * check, because no field is initialized.
 */
package com.belvatra.CALOpen.gson;

public class Gson_UnlockLogin {

    private Gson_UnlockLogin.Result Result;

    public Gson_UnlockLogin.Result getResult() {
        return Result;
    }

    public void setResult(Gson_UnlockLogin.Result value) {
        this.Result = value;
    }

    public class Result {

        private String Code;
        private Gson_UnlockLogin.Data Data;
        private Gson_UnlockLogin.Error Error;
        private String ServerTime;

        public String getCode() {
            return Code;
        }

        public void setCode(String value) {
            this.Code = value;
        }

        public Gson_UnlockLogin.Data getData() {
            return Data;
        }

        public void setData(Gson_UnlockLogin.Data value) {
            this.Data = value;
        }

        public Gson_UnlockLogin.Error getError() {
            return Error;
        }

        public void setError(Gson_UnlockLogin.Error value) {
            this.Error = value;
        }

        public String getServerTime() {
            return ServerTime;
        }

        public void setServerTime(String value) {
            this.ServerTime = value;
        }
    }

    /**
     * Declared again in this class rather than shared, so a change to the error shape has to be
     * repeated in each reply class that declares its own Error.
     */
    public class Error {
        private String Code;
        private String ExtraMsg;
        private String Msg;

        public String getCode() {
            return Code;
        }

        public void setCode(String value) {
            this.Code = value;
        }

        public String getExtraMsg() {
            return ExtraMsg;
        }

        public void setExtraMsg(String value) {
            this.ExtraMsg = value;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String value) {
            this.Msg = value;
        }
    }

    public class Data {
        /**
         * Holds one Row object, not a list as in the sales or bank replies, so under Gson a JSON
         * array under this key would not bind to it.
         */
        private Gson_UnlockLogin.Row Row;

        public Gson_UnlockLogin.Row getRow() {
            return Row;
        }

        public void setRow(Gson_UnlockLogin.Row value) {
            this.Row = value;
        }
    }

    public class Row {

        private String Msg;
        /**
         * This is a plain String that shares its name with the Gson_UnlockLogin.Result class. It
         * holds only text, and the two are not linked.
         */
        private String Result;

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String value) {
            this.Msg = value;
        }

        public String getResult() {
            return Result;
        }

        public void setResult(String value) {
            this.Result = value;
        }
    }
}
