/*
 * Models a response whose Result holds Code, ServerTime, an Error slot and a Data block listing
 * any number of Row records. Each Row describes one application as Strings: account identifiers,
 * action, type, dates and contact details. The types carry no logic, unset parts stay null, and
 * getters hand back the stored references. This Row is its own inner class with the same fields as
 * Gson_MobileProgressCheck_Row.Row, yet the two are distinct types, so a value of one cannot be
 * assigned to the other.
 */
package com.belvatra.CALOpen.gson;

import java.util.ArrayList;

public class Gson_MobileBankBook {

    /**
     * Null until assigned. Check it before reading Data or Error.
     */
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
         * This Error type belongs to Gson_MobileBankBook and is not interchangeable with the Error
         * types of the other response classes.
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
     * Row is a list here, unlike Gson_MobileBankBookStatus, whose Data holds a single Row. The
     * getter returns the stored list itself, which may be null or empty.
     */
    public class Data {
        private ArrayList<Row> Row;

        public ArrayList<Row> getRow() {
            return Row;
        }

        public void setRow(ArrayList<Row> Row) {
            this.Row = Row;
        }
    }

    /**
     * Non-static, so creating one with new needs an enclosing Gson_MobileBankBook. Every
     * underscored field has getters and setters with the underscores removed.
     */
    public class Row {

        private String BID;
        private String AID;
        private String ACTION;//申請的動作
        private String APPLY_TYPE;//申請的型態 1.修改行動網銀 2:修改行動憑證 3:開通行動網銀 5:開通行動憑證 8:鎖定行動網銀 9:鎖定行動憑證
        private String CID;
        private String ACTION_TIME;//申請時間
        private String CODE_DUE_DATE;//激活碼到期時間
        private String PASS_DATE;//行動約定書完成時間
        private String APPLY_MOBILE_TEL;//申請的手機號碼
        private String APPLY_EMAIL;//申請註冊的行動約定書email


        /**
         * Reads ACTION_TIME. Like the other dates in this Row, it is unparsed text.
         */
        public String getACTIONTIME() {
            return ACTION_TIME;
        }

        public void setACTIONTIME(String ACTION_TIME) {
            this.ACTION_TIME = ACTION_TIME;
        }

        public String getCODEDUEDATE() {
            return CODE_DUE_DATE;
        }

        public void setCODEDUEDATE(String CODE_DUE_DATE) {
            this.CODE_DUE_DATE = CODE_DUE_DATE;
        }

        public String getPASSDATE() {
            return PASS_DATE;
        }

        public void setPASSDATE(String PASS_DATE) {
            this.PASS_DATE = PASS_DATE;
        }


        public String getBID() {
            return BID;
        }

        public void setBID(String BID) {
            this.BID = BID;
        }

        public String getAID() {
            return AID;
        }

        public void setAID(String AID) {
            this.AID = AID;
        }

        public String getACTION() {
            return ACTION;
        }

        public void setACTION(String ACTION) {
            this.ACTION = ACTION;
        }

        /**
         * Returns the type code as text, so compare it with string values and expect null when it
         * was never set.
         */
        public String getAPPLYTYPE() {
            return APPLY_TYPE;
        }

        public void setAPPLYTYPE(String APPLY_TYPE) {
            this.APPLY_TYPE = APPLY_TYPE;
        }

        public String getCID() {
            return CID;
        }

        public void setCID(String CID) {
            this.CID = CID;
        }

        public String getAPPLYMOBILETEL() {
            return APPLY_MOBILE_TEL;
        }

        public void setAPPLYMOBILETEL(String APPLY_MOBILE_TEL) {
            this.APPLY_MOBILE_TEL = APPLY_MOBILE_TEL;
        }

        public String getAPPLYEMAIL() {
            return APPLY_EMAIL;
        }

        public void setAPPLYEMAIL(String APPLY_EMAIL) {
            this.APPLY_EMAIL = APPLY_EMAIL;
        }


    }

}
