/*
 * Models a response whose Result holds Code, ServerTime and a Data holder with one Row of four
 * strings; it declares its own inner classes and has no Error holder. Read it by chaining
 * getResult().getData().getRow(), checking each step for null.
 */
package com.belvatra.CALOpen.gson;

public class Gson_QueryOpen {
    private Result Result;

    public Result getResult ()
    {
        return Result;
    }

    public void setResult (Result Result)
    {
        this.Result = Result;
    }


    public class Result
    {
        private String Code;

        private Data Data;

        private String ServerTime;

        public String getCode ()
        {
            return Code;
        }

        public Data getData ()
        {
            return Data;
        }

        public String getServerTime ()
        {
            return ServerTime;
        }

        public void setCode (String Code)
        {
            this.Code = Code;
        }

        public void setData (Data Data)
        {
            this.Data = Data;
        }

        public void setServerTime (String ServerTime)
        {
            this.ServerTime = ServerTime;
        }
    }

    public class Data {
        private Row Row;

        public Row getRow ()
        {
            return Row;
        }

        public void setRow (Row Row)
        {
            this.Row = Row;
        }
    }

    /**
     * Row has its own CODE beside Result's Code; they are separate fields that nothing here links,
     * so read whichever level the caller needs.
     */
    public class Row{
        private String CODE;

        /**
         * CanOpen is a String, not a boolean, so callers compare its text; Boolean.parseBoolean
         * would return false for anything except "true" in any letter case.
         */
        private String CanOpen;

        private String FinishDate;

        private String Message;

        public String getCODE ()
        {
            return CODE;
        }

        public String getCanOpen ()
        {
            return CanOpen;
        }

        public String getFinishDate ()
        {
            return FinishDate;
        }

        public String getMessage ()
        {
            return Message;
        }

        public void setCODE (String CODE)
        {
            this.CODE = CODE;
        }

        public void setCanOpen (String CanOpen)
        {
            this.CanOpen = CanOpen;
        }

        public void setFinishDate (String FinishDate)
        {
            this.FinishDate = FinishDate;
        }

        public void setMessage (String Message)
        {
            this.Message = Message;
        }
    }

}
