/*
 * Holds a response shaped as Result, which carries a Data holder, an Error holder and a ServerTime
 * string; Data in turn carries one Row of four string fields. Callers read it by chaining
 * getResult().getData().getRow(), and each getter returns null until its setter has run, so every
 * step of that chain needs a null check. Result, Data, Row and Error are non-static inner classes,
 * so code that builds one by hand needs an enclosing Gson_PS, as in ps.new Row().
 */
package com.belvatra.CALOpen.gson;

public class Gson_PS {
    /**
     * The field shares its name with the Result type; Java keeps variable and type names apart, so
     * here Result means the type in declarations and the field in expressions.
     */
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
     * Data and Error sit side by side, and nothing here makes sure only one of them is set, so a
     * reader has to check each one separately.
     */
    public class Result
    {
        private Data Data;

        private Error Error;

        private String ServerTime;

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

    public class Row{
        private String AID;

        private String BID;

        private String PwdType;

        private String SEQ;

        public String getAID ()
        {
            return AID;
        }

        public String getBID ()
        {
            return BID;
        }

        public String getPwdType ()
        {
            return PwdType;
        }

        public String getSEQ ()
        {
            return SEQ;
        }

        public void setAID (String AID)
        {
            this.AID = AID;
        }

        public void setBID (String BID)
        {
            this.BID = BID;
        }

        public void setPwdType (String PwdType)
        {
            this.PwdType = PwdType;
        }

        public void setSEQ (String SEQ)
        {
            this.SEQ = SEQ;
        }
    }

    /**
     * Inside Gson_PS the simple name Error means this member class, not java.lang.Error, so a
     * reference to the platform type here needs its full name.
     */
    public class Error{
        private String Code;

        private String ExtraMsg;

        private String Msg;

        public String getCode ()
        {
            return Code;
        }

        public String getExtraMsg (){
            return ExtraMsg;
        }

        public String getMsg ()
        {
            return Msg;
        }

        public void setCode (String Code)
        {
            this.Code = Code;
        }

        public void setExtraMsg (String ExtraMsg)
        {
            this.ExtraMsg = ExtraMsg;
        }

        public void setMsg (String Msg)
        {
            this.Msg = Msg;
        }
    }
}
