/*
 * Models a status response in which Result carries Code, ServerTime, an Error slot and Data. Here
 * Data holds exactly one Row rather than a list. That Row gathers one account's identifiers,
 * current action, Can* values, process code, contact fields, dates and a Signed value, all as
 * Strings with no parsing. Unset parts stay null, and each getter returns whatever was last
 * stored.
 */
package com.belvatra.CALOpen.gson;

public class Gson_MobileBankBookStatus {

    /**
     * Null until assigned. Check it before walking down to Data or Error.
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
         * Stays null unless set. It is a separate class from the same-named Error types in the
         * sibling response beans.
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
     * Holds a single Row, so getRow returns one object or null, never a list.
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
     * The Can* and Signed values are Strings rather than booleans. Any yes/no reading must compare
     * text and treat null as a separate case.
     */
    public class Row {

        private String BID;
        private String AID;
        private String CID;
        private String Action;//申請動作 1.修改行動網銀 2:修改行動憑證 3:開通行動網銀 5:開通行動憑證 8:鎖定行動網銀 9:鎖定行動憑證
        private String CanResend;//是否可重送激活碼
        private String CanNew;//是否可申請開通/修改申請
        private String CanLossReq;//是否可申請鎖定
        private String ProcessCode;//網路開通還是傳統開通
        private String EMail;
        private String Mobile;
        private String DueDate;//激活碼到期時間
        private String Passdate;
        private String Signed;//是否已申請註冊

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

        public String getCID() {
            return CID;
        }

        public void setCID(String CID) {
            this.CID = CID;
        }

        public String getAction() {
            return Action;
        }

        public void setAction(String Action) {
            this.Action = Action;
        }

        public String getCanResend() {
            return CanResend;
        }

        public void setCanResend(String CanResend) {
            this.CanResend = CanResend;
        }

        public String getCanNew() {
            return CanNew;
        }

        public void setCanNew(String CanNew) {
            this.CanNew = CanNew;
        }

        public String getCanLossReq() {
            return CanLossReq;
        }

        public void setCanLossReq(String CanLossReq) {
            this.CanLossReq = CanLossReq;
        }

        public String getProcessCode() {
            return ProcessCode;
        }

        public void setProcessCode(String ProcessCode) {
            this.ProcessCode = ProcessCode;
        }

        public String getEMail() {
            return EMail;
        }

        public void setEMail(String EMail) {
            this.EMail = EMail;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getDueDate() {
            return DueDate;
        }

        public void setDueDate(String DueDate) {
            this.DueDate = DueDate;
        }

        /**
         * Reads Passdate. The getter keeps the field's lowercase d, unlike getDueDate.
         */
        public String getPassdate() {
            return Passdate;
        }

        public void setPassdate(String Passdate) {
            this.Passdate = Passdate;
        }

        public String getSigned() {
            return Signed;
        }

        public void setSigned(String Signed) {
            this.Signed = Signed;
        }


    }

}
