/*
 * Models a response carrying one file record: Result holds Code, ServerTime, an Error holder and a
 * Data holder whose single Row has the file fields.
 */
package com.belvatra.CALOpen.gson;

/**
 * Extending Gson_PropertyPhoto_Row brings its inner Error and Row classes into scope here, so
 * these are the same Row and Error types that Gson_PropertyPhotos uses.
 */
public class Gson_PropertyPhoto extends Gson_PropertyPhoto_Row {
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

        public String getServerTime()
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
     * Holds at most one Row; Gson_PropertyPhotos.Data holds a list of the same Row type.
     */
    public class Data{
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
