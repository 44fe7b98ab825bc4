/*
 * Uses the same envelope as Gson_RTInventory, except that Data holds an ArrayList of the inherited
 * Gson_RTInventory_Row.Row instead of a single Row, next to an UpdateTime string. Callers walk
 * getResult().getData().getRow() and must handle null at each step, since nothing here initialises
 * these fields. The list itself may also be null or empty.
 */
package com.belvatra.CALOpen.gson;

import java.util.ArrayList;

public class Gson_RTInventorys extends Gson_RTInventory_Row {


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
        /**
         * Error here is the inherited Gson_RTInventory_Row.Error, so setError and getError use the
         * same type even though only the getter spells it out in full.
         */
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

        public Gson_RTInventory_Row.Error getError() {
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
         * The getter returns the stored list itself, not a copy. Changes the caller makes to it
         * are seen through this Data object.
         */
        private ArrayList<Gson_RTInventory_Row.Row> Row;
        private String UpdateTime;

        public ArrayList<Gson_RTInventory_Row.Row> getRow() {
            return Row;
        }

        public void setRow(ArrayList<Gson_RTInventory_Row.Row> Row) {
            this.Row = Row;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

    }
}
