/*
 * Mirrors a reply shaped as Result, then Data, then a list of Row, with Result adding a status
 * Code and a ServerTime. Each Row has Msg and ExtraMsg strings plus one value that Java names
 * ResultValue.
 */
package com.belvatra.CALOpen.gson;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Gson_UserChangeData {
    private Result Result;

    public Result getResult() {
        return Result;
    }

    public void setResult(Result value) {
        this.Result = value;
    }

    public class Result{
        private String Code;
        private Data Data;
        private String ServerTime;

        public String getCode() { return Code; }
        public void setCode(String value) { this.Code = value; }

        public com.belvatra.CALOpen.gson.Gson_UserChangeData.Data getData() { return Data; }
        public void setData(com.belvatra.CALOpen.gson.Gson_UserChangeData.Data value) { this.Data = value; }

        public String getServerTime() { return ServerTime; }
        public void setServerTime(String value) { this.ServerTime = value; }
    }

    public class Data{
        private ArrayList<Row> Row;

        /**
         * Returns the stored list, not a copy; it is null until set.
         */
        public ArrayList<Row> getRow() { return Row; }
        public void setRow(ArrayList<Row> value) { this.Row = value; }
    }

    public class Row{
        private String ExtraMsg;
        private String Msg;
        /**
         * The row's outcome, sent under the key Result as in the unlock-login row.
         */
        @SerializedName("Result")
        private String ResultValue;

        public String getExtraMsg() { return ExtraMsg; }
        public void setExtraMsg(String value) { this.ExtraMsg = value; }

        public String getMsg() { return Msg; }
        public void setMsg(String value) { this.Msg = value; }

        /**
         * Because of the SerializedName annotation, renaming the Java field or this getter leaves
         * the JSON key unchanged; only editing the annotation's value changes which key is read.
         */
        public String getResultValue() { return ResultValue; }
        public void setResultValue(String value) { this.ResultValue = value; }
    }
}
