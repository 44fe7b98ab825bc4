/*
 * Mirrors a nested reply. Result carries a status Code, a ServerTime string, an Error with Code,
 * Msg and ExtraMsg, and a Data whose Row list uses the record type inherited from
 * Gson_RtsQueryLedge_Row. Callers walk getResult(), then getData() or getError(), then getRow().
 * Any step can return null, because no field is initialized.
 */
package com.belvatra.CALOpen.gson;

import java.util.ArrayList;

/**
 * The superclass supplies the member class that the simple name Row in Data resolves to; this
 * class declares no Row of its own.
 */
public class Gson_RtsQueryLedges extends Gson_RtsQueryLedge_Row{
    private Gson_RtsQueryLedges.Result Result;

    public Gson_RtsQueryLedges.Result getResult() { return Result; }
    public void setResult(Gson_RtsQueryLedges.Result value) { this.Result = value; }

    public class Result{
        private String Code;
        private Data Data;
        /**
         * Inside this class the simple name Error means Gson_RtsQueryLedges.Error, not
         * java.lang.Error.
         */
        private Error Error;
        private String ServerTime;

        public String getCode() { return Code; }
        public void setCode(String value) { this.Code = value; }

        public com.belvatra.CALOpen.gson.Gson_RtsQueryLedges.Data getData() { return Data; }
        public void setData(com.belvatra.CALOpen.gson.Gson_RtsQueryLedges.Data value) { this.Data = value; }

        public com.belvatra.CALOpen.gson.Gson_RtsQueryLedges.Error getError() { return Error; }
        public void setError(com.belvatra.CALOpen.gson.Gson_RtsQueryLedges.Error value) { this.Error = value; }

        public String getServerTime() { return ServerTime; }
        public void setServerTime(String value) { this.ServerTime = value; }
    }

    public class Error{
        private String Code;
        private String ExtraMsg;
        private String Msg;

        public String getCode() { return Code; }
        public void setCode(String value) { this.Code = value; }

        public String getExtraMsg() { return ExtraMsg; }
        public void setExtraMsg(String value) { this.ExtraMsg = value; }

        public String getMsg() { return Msg; }
        public void setMsg(String value) { this.Msg = value; }
    }

    public class Data{
        private ArrayList<Row> Row;

        /**
         * Returns the stored list itself, not a copy, so changes the caller makes to it change
         * this object.
         */
        public ArrayList<com.belvatra.CALOpen.gson.Gson_RtsQueryLedge_Row.Row> getRow() {
            return Row;
        }

        public void setRow(ArrayList<com.belvatra.CALOpen.gson.Gson_RtsQueryLedge_Row.Row> value) {
            this.Row = value;
        }
    }

}
