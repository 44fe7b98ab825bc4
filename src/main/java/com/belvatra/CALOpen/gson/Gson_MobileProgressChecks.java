/*
 * Models a multi-record query response shaped like Gson_MobileProgressCheck, except that Data
 * holds a list of Rows. It extends Gson_MobileProgressCheck_Row, so its Row is the same inherited
 * type, and rows from either response can go through the same code.
 */
package com.belvatra.CALOpen.gson;

import java.util.ArrayList;

public class Gson_MobileProgressChecks extends Gson_MobileProgressCheck_Row{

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
     * Data is a list of the shared Row type. getRow returns the stored list itself, so changes
     * through it affect this object, and null and empty are different states.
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
}
