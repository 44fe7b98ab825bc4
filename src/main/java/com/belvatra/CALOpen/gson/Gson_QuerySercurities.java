/*
 * Models a response whose Result holds only a Data holder with one Row; Row comes from the
 * Gson_QuerySercurities_Row base.
 */
package com.belvatra.CALOpen.gson;

public class Gson_QuerySercurities extends Gson_QuerySercurities_Row {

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
     * This Result holds no Code, Error or ServerTime field, only Data.
     */
    public class Result
    {
        private Data Data;

        public Data getData ()
        {
            return Data;
        }

        public void setData (Data Data)
        {
            this.Data = Data;
        }
    }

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
