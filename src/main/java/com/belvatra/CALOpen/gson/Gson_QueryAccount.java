/*
 * Models a response whose Result holds Code, ServerTime, an Error holder and a Data holder with
 * one Row. Row and Error are inherited from Gson_QueryAccount_Row, so they are the same types that
 * Gson_QueryAccounts uses.
 */
package com.belvatra.CALOpen.gson;

public class Gson_QueryAccount extends Gson_QueryAccount_Row {
    private Result Result;

    public Result getResult ()
    {
        return Result;
    }

    public void setResult (Result Result)
    {
        this.Result = Result;
    }


    /**
     * Code and Error are separate fields, so either, both or neither may be set, and nothing here
     * keeps them consistent.
     */
    public class Result
    {
        private String Code;

        private Data Data;

        private Error Error;

        private String ServerTime;

        public String getCode ()
        {
            return Code;
        }

        public Data getData ()
        {
            return Data;
        }

        public Error getError ()
        {
            return Error;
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

        public void setError (Error Error)
        {
            this.Error = Error;
        }

        public void setServerTime (String ServerTime)
        {
            this.ServerTime = ServerTime;
        }
    }

    /**
     * This is the one-row form; Gson_QueryAccounts.Data holds a list of the same Row type.
     */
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
}
