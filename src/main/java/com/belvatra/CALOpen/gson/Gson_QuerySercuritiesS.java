/*
 * Same as Gson_QuerySercurities, except that Data holds an ArrayList of Rows of the shared
 * Gson_QuerySercurities_Row type.
 */
package com.belvatra.CALOpen.gson;

import java.util.ArrayList;

public class Gson_QuerySercuritiesS extends Gson_QuerySercurities_Row {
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
        private ArrayList<Row> Row;

        /**
         * Returns the live list, or null if it was never set; a caller that changes the list
         * changes this Data.
         */
        public ArrayList<Row> getRow ()
        {
            return Row;
        }

        public void setRow (ArrayList<Row> Row)
        {
            this.Row = Row;
        }
    }
}
