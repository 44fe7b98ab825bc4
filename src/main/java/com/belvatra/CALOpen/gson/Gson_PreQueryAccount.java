/*
 * Models a response whose Result holds a Code string, a ServerTime string and a Data holder that
 * wraps a single Row of string fields. Unlike the sibling classes that extend a shared _Row base,
 * this one declares its own Row and has no Error holder. Its Row is therefore a distinct type from
 * the other Row classes and cannot be passed where they are expected. Every getter returns the
 * stored reference, or null if it was never set.
 */
package com.belvatra.CALOpen.gson;

public class Gson_PreQueryAccount {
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
     * Any status this response carries comes only from the Code string, since this Result has no
     * Error field.
     */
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

    /**
     * Every field, Birthday included, is a plain string with no parsing or format check, and an
     * absent value stays null.
     */
    public class Row{
        private String AID;

        private String BID;

        private String Birthday;

        private String Mail;

        private String Mobile;

        private String Name;

        public String getAID ()
        {
            return AID;
        }

        public String getBID ()
        {
            return BID;
        }

        public String getBirthday ()
        {
            return Birthday;
        }

        public String getMail ()
        {
            return Mail;
        }

        public String getMobile ()
        {
            return Mobile;
        }

        public String getName ()
        {
            return Name;
        }

        public void setAID (String AID)
        {
            this.AID = AID;
        }

        public void setBID (String BID)
        {
            this.BID = BID;
        }

        public void setBirthday (String Birthday)
        {
            this.Birthday = Birthday;
        }

        public void setMail (String Mail)
        {
            this.Mail = Mail;
        }

        public void setMobile (String Mobile)
        {
            this.Mobile = Mobile;
        }

        public void setName (String Name)
        {
            this.Name = Name;
        }
    }
}
