/*
 * Wraps one inventory row in the envelope Result → Data → Row. Result also carries a status Code,
 * an Error and a ServerTime string, and Data adds an UpdateTime string. The class extends
 * Gson_RTInventory_Row to inherit its Row and Error member classes, and Gson_RTInventorys uses the
 * same envelope with a list of rows. Every link starts out null, so callers must check each step
 * of getResult().getData().getRow().
 */
package com.belvatra.CALOpen.gson;

public class Gson_RTInventory extends Gson_RTInventory_Row{


    /**
     * The field and its type are both named Result; Java resolves each use by context.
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
        private Data Data;
        /**
         * Error resolves to the inherited Gson_RTInventory_Row.Error, not java.lang.Error, because
         * an inherited member type shadows java.lang names. That is why the accessors can spell
         * the same type out in qualified form.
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

        public void setError(Gson_RTInventory_Row.Error Error) {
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
         * Holds exactly one Row object; the list form lives in Gson_RTInventorys.Data.
         */
        private Gson_RTInventory_Row.Row Row;
        private String UpdateTime;

        public Gson_RTInventory_Row.Row getRow() {
            return Row;
        }

        public void setRow(Gson_RTInventory_Row.Row Row) {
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
