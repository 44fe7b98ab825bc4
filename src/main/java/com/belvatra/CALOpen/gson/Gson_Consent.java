/*
 * Models a response about one consent record: Result carries a Code, a server time and Data, and
 * Data carries a single Row rather than a list. The row holds the record's ids, type, signing
 * time, client IP and status fields, all as plain strings, with no parsing or checks in the
 * getters and setters.
 */
package com.belvatra.CALOpen.gson;

public class Gson_Consent {


    private Result Result;

    public Result getResult() {
        return Result;
    }

    public void setResult(Result Result) {
        this.Result = Result;
    }

    public class Result {

        private String Code;
        /**
         * ServerTime is kept as the text received; nothing here converts it to a date or time.
         */
        private String ServerTime;
        private Data Data;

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
         * Row is one object, not a list, unlike the Row key in Gson_Bank and Gson_Country. Input
         * that sends an array under this key does not fit this model, and a mapper such as Gson
         * rejects it with an exception.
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
         * ID, BID and AID are kept as strings, so values with leading zeros keep them.
         */
        private String ID;
        private String Type;
        private String SignTime;
        private String ClientIP;
        private String CID;
        /**
         * The field and its accessors keep the spelling Commet, so the input key must match it
         * exactly for the value to be filled.
         */
        private String Commet;
        /**
         * C_Status, C_Comment, Acc_Type and CA_Key keep the underscore so the field names match
         * the input keys. Their getters and setters drop it, as getCStatus and setCStatus do.
         */
        private String C_Status;
        private String C_Comment;
        private String Acc_Type;
        private String CA_Key;
        private String AgreeDate;
        private String BID;
        private String AID;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getSignTime() {
            return SignTime;
        }

        public void setSignTime(String SignTime) {
            this.SignTime = SignTime;
        }

        public String getClientIP() {
            return ClientIP;
        }

        public void setClientIP(String ClientIP) {
            this.ClientIP = ClientIP;
        }

        public String getCID() {
            return CID;
        }

        public void setCID(String CID) {
            this.CID = CID;
        }

        public String getCommet() {
            return Commet;
        }

        public void setCommet(String Commet) {
            this.Commet = Commet;
        }

        public String getCStatus() {
            return C_Status;
        }

        public void setCStatus(String C_Status) {
            this.C_Status = C_Status;
        }

        public String getCComment() {
            return C_Comment;
        }

        public void setCComment(String C_Comment) {
            this.C_Comment = C_Comment;
        }

        public String getAccType() {
            return Acc_Type;
        }

        public void setAccType(String Acc_Type) {
            this.Acc_Type = Acc_Type;
        }

        public String getCAKey() {
            return CA_Key;
        }

        public void setCAKey(String CA_Key) {
            this.CA_Key = CA_Key;
        }

        public String getAgreeDate() {
            return AgreeDate;
        }

        public void setAgreeDate(String AgreeDate) {
            this.AgreeDate = AgreeDate;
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
    }
}
