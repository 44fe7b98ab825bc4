/*
 * Models a response whose Result holds Code, ServerTime, an Error slot and Data with exactly one
 * Row. That Row carries its own Code and Msg alongside KEYCODE, TOKEN, MSGID, EXMSG, IsPass and
 * the LIMIT_COUNT and LIMIT_TIME values, all as Strings. Row.Code and Row.Msg are separate fields
 * from Result.Code and Error.Msg, so a reader must choose which level to check.
 */
package com.belvatra.CALOpen.gson;

public class Gson_OTP {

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

        /**
         * Unset unless assigned. Its Code and Msg are independent of the Code and Msg inside Row.
         */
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
     * Holds a single Row, so getRow returns one object or null.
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

    /**
     * Non-static, so creating it with new needs an enclosing Gson_OTP.
     */
    public class Row {

        private String KEYCODE;
        private String TOKEN;
        private String MSGID;
        private String EXMSG;
        private String Code;
        private String IsPass;
        private String Msg;
        private String LIMIT_COUNT;
        private String LIMIT_TIME;

        public String getKEYCODE() {
            return KEYCODE;
        }

        public void setKEYCODE(String KEYCODE) {
            this.KEYCODE = KEYCODE;
        }

        public String getTOKEN() {
            return TOKEN;
        }

        public void setTOKEN(String TOKEN) {
            this.TOKEN = TOKEN;
        }

        public String getMSGID() {
            return MSGID;
        }

        public void setMSGID(String MSGID) {
            this.MSGID = MSGID;
        }

        public String getEXMSG() {
            return EXMSG;
        }

        /**
         * The parameter eXMSG differs from the field only in case, so the unqualified assignment
         * reaches the field without this.
         */
        public void setEXMSG(String eXMSG) {
            EXMSG = eXMSG;
        }

        public String getCode() {
            return Code;
        }

        /**
         * Same pattern as setEXMSG: the lowercase parameter code is distinct from the field Code,
         * so the plain assignment targets the field.
         */
        public void setCode(String code) {
            Code = code;
        }

        public String getMsg() {
            return Msg;
        }
        public void setMsg(String Msg) {
            this.Msg = Msg;
        }

        /**
         * Both limit values arrive as text. Parse them before any arithmetic and handle null.
         */
        public String getLIMITCOUNT() {
            return LIMIT_COUNT;
        }

        public void setLIMITCOUNT(String LIMIT_COUNT) {
            this.LIMIT_COUNT = LIMIT_COUNT;
        }

        public String getLIMITTIME() {
            return LIMIT_TIME;
        }

        public void setLIMITTIME(String LIMIT_TIME) {
            this.LIMIT_TIME = LIMIT_TIME;
        }

        /**
         * IsPass is a String, not a boolean, so a pass check must compare its text and treat null
         * on its own.
         */
        public String getIsPass() {
            return IsPass;
        }

        public void setIsPass(String IsPass) {
            this.IsPass = IsPass;
        }

    }

}
