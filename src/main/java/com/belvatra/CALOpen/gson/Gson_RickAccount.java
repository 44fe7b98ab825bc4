/*
 * Describes a reply whose Result carries Code, ServerTime and a Data holding one Row of twelve
 * account-related strings. Unlike the other envelopes in this package, Result has no Error field,
 * so this type has nowhere to hold error detail. Several fields use underscores while their
 * accessors drop them, so the field names and the getter and setter names differ.
 */
package com.belvatra.CALOpen.gson;

public class Gson_RickAccount {


    private Result Result;

    public Result getResult() {
        return Result;
    }

    public void setResult(Result Result) {
        this.Result = Result;
    }

    /**
     * Only three members: there is no Error here, so callers have only Code to judge the outcome.
     */
    public class Result {

        private String Code;
        private Data Data;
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

        public String getServerTime() {
            return ServerTime;
        }

        public void setServerTime(String ServerTime) {
            this.ServerTime = ServerTime;
        }

    }

    public class Data {

        /**
         * A single Row; this type cannot hold several accounts at once.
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

        private String AID;
        private String BID;
        private String CID;
        /**
         * CUST_NAME, ID_NO, LAST_MODIFY_USER and APPLY_DATE keep their underscores as fields,
         * while their accessors are getCUSTNAME, getIDNO, getLASTMODIFYUSER and getAPPLYDATE. Code
         * that maps by field name sees the underscore names, and code that maps by accessor sees
         * the joined ones.
         */
        private String CUST_NAME;
        private String EXCHID;
        private String ID_NO;
        private String LAST_MODIFY_USER;
        private String SEQ;
        private String SID;
        private String STATUS;
        private String TYPE;
        /**
         * APPLY_DATE is declared last, yet its accessors come first; the order of declarations has
         * no effect on the stored values.
         */
        private String APPLY_DATE;

        public String getAPPLYDATE() {
            return APPLY_DATE;
        }

        /**
         * The parameter name APPLYDATE differs from the field, so this. is optional here; the same
         * holds for the other underscore fields.
         */
        public void setAPPLYDATE(String APPLYDATE) {
            this.APPLY_DATE = APPLYDATE;
        }

        public String getAID() {
            return AID;
        }

        /**
         * Where the parameter has the field's exact name, as here, this. is required, or the field
         * would never be written.
         */
        public void setAID(String AID) {
            this.AID = AID;
        }

        public String getBID() {
            return BID;
        }

        public void setBID(String BID) {
            this.BID = BID;
        }

        public String getCID() {
            return CID;
        }

        public void setCID(String CID) {
            this.CID = CID;
        }

        public String getCUSTNAME() {
            return CUST_NAME;
        }

        public void setCUSTNAME(String CUSTNAME) {
            this.CUST_NAME = CUSTNAME;
        }

        public String getEXCHID() {
            return EXCHID;
        }

        public void setEXCHID(String EXCHID) {
            this.EXCHID = EXCHID;
        }

        public String getIDNO() {
            return ID_NO;
        }

        public void setIDNO(String IDNO) {
            this.ID_NO = IDNO;
        }

        public String getLASTMODIFYUSER() {
            return LAST_MODIFY_USER;
        }

        public void setLASTMODIFYUSER(String LASTMODIFYUSER) {
            this.LAST_MODIFY_USER = LASTMODIFYUSER;
        }

        public String getSEQ() {
            return SEQ;
        }

        public void setSEQ(String SEQ) {
            this.SEQ = SEQ;
        }

        public String getSID() {
            return SID;
        }

        public void setSID(String SID) {
            this.SID = SID;
        }

        public String getSTATUS() {
            return STATUS;
        }

        /**
         * STATUS and TYPE are free text; nothing here limits them to a set of values.
         */
        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }
    }
}
