/*
 * Holds one login response as a tree of mutable beans. The outer object wraps a Result, which has
 * Code, ServerTime and Token alongside an Error slot, a list of CA entries and a Data block. Data
 * pairs one Global record with a list of Row records. Every leaf value is a String, so flags,
 * dates and counts stay unparsed and callers must convert them. Nothing is validated or defaulted:
 * any part never set stays null, and each getter returns that null or the stored reference
 * unchanged.
 */
package com.belvatra.CALOpen.gson;

import java.util.ArrayList;

/**
 * The nested types are inner classes, not static ones, so creating one with new needs an enclosing
 * Gson_Login instance, as in login.new Result().
 */
public class Gson_Login {
    /**
     * Replaces the whole Result reference rather than merging into it, so code still holding the
     * old Result keeps seeing the old values.
     */
    public void setResult(Result Result) {
        this.Result = Result;
    }

    /**
     * Root of the tree. It stays null until something assigns it, so a reader must check it before
     * walking down to Data, CA or Error.
     */
    private Result Result;

    public Result getResult() {
        return Result;
    }

    /**
     * One type carries both the success parts (Token, CA, Data) and an Error slot. Nothing here
     * links Code to which of them is filled, so a reader decides by checking each one for null.
     */
    public class Result {

        public Error getError() {
            return Error;
        }

        public void setError(Error Error) {
            this.Error = Error;
        }

        /**
         * Stays null unless assigned. Its presence is independent of Code and Data in this class.
         */
        private Error Error;


        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public String getServerTime() {
            return ServerTime;
        }

        public void setServerTime(String ServerTime) {
            this.ServerTime = ServerTime;
        }

        /**
         * Kept as text, so any comparison against a status value must use equals, not ==.
         */
        private String Code;

        /**
         * Returns the stored list itself, not a copy. Adding or removing entries through it
         * changes this Result.
         */
        public ArrayList<CA> getCA() {
            return CA;
        }

        public void setCA(ArrayList<CA> CA) {
            this.CA = CA;
        }

        /**
         * A list of the inner CA type defined below. It can be null as well as empty, and the two
         * cases need separate checks.
         */
        private ArrayList<CA> CA;

        /**
         * This Result-level token is a different field from Row.Token. Neither is copied into the
         * other anywhere in these classes.
         */
        public String getToken() {
            return Token;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }

        private String Token;

        public Data getData() {
            return Data;
        }

        public void setData(Data Data) {
            this.Data = Data;
        }

        /**
         * Unparsed text. This class does no date or time conversion.
         */
        private String ServerTime;

        private Data Data;
    }

    /**
     * Holds one Global object and a list of Row objects. Each of them is null until set,
     * independently of the other.
     */
    public class Data {
        public Global getGlobal() {
            return Global;
        }

        public void setGlobal(Global Global) {
            this.Global = Global;
        }

        private Global Global;

        /**
         * Returns the stored list itself, so callers that change it change this Data.
         */
        public ArrayList<Row> getRow() {
            return Row;
        }

        public void setRow(ArrayList<Row> Row) {
            this.Row = Row;
        }

        private ArrayList<Row> Row;


    }

    /**
     * Error is a plain holder for three texts. It is a different class from the identically named
     * Error types in the other response beans, so an instance cannot be passed where one of those
     * is expected.
     */
    public class Error {
        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String Msg) {
            this.Msg = Msg;
        }

        public String getExtraMsg() {
            return ExtraMsg;
        }

        public void setExtraMsg(String ExtraMsg) {
            this.ExtraMsg = ExtraMsg;
        }

        private String Code;
        private String Msg;
        private String ExtraMsg;

    }


    /**
     * Global shares the NeedNewPWD, Name and Creator fields with Row, but they live on separate
     * objects. Setting one never updates the other.
     */
    public class Global {
        public String getAuthKey() {
            return AuthKey;
        }

        public void setAuthKey(String AuthKey) {
            this.AuthKey = AuthKey;
        }

        public String getMultiUID() {
            return MultiUID;
        }

        public void setMultiUID(String MultiUID) {
            this.MultiUID = MultiUID;
        }

        public String getCreator() {
            return Creator;
        }

        public void setCreator(String Creator) {
            this.Creator = Creator;
        }

        public String getNeedNewPWD() {
            return NeedNewPWD;
        }

        public void setNeedNewPWD(String NeedNewPWD) {
            this.NeedNewPWD = NeedNewPWD;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getUID() {
            return UID;
        }

        public void setUID(String UID) {
            this.UID = UID;
        }

        private String AuthKey;
        private String MultiUID;
        private String Creator;
        /**
         * A String, not a boolean, so any check must compare its text. A null value means it was
         * never set.
         */
        private String NeedNewPWD;
        private String Name;
        private String UID;
    }

    /**
     * Row is the largest record, with thirty-four String fields and no behavior. Each getter pairs
     * with one field, but several getter names differ from their fields: getCANotAfter reads
     * CA_NotAfter, getCANO reads CA_NO, and getDispAid reads Disp_aid.
     */
    public class Row {

        public String getPWDLastChangeDate() {
            return PWDLastChangeDate;
        }

        public void setPWDLastChangeDate(String PWDLastChangeDate) {
            this.PWDLastChangeDate = PWDLastChangeDate;
        }

        private String PWDLastChangeDate;

        public String getPWDNextRemindDate() {
            return PWDNextRemindDate;
        }

        public void setPWDNextRemindDate(String PWDNextRemindDate) {
            this.PWDNextRemindDate = PWDNextRemindDate;
        }

        private String PWDNextRemindDate;

        public String getIsSubAcc() {
            return IsSubAcc;
        }

        public void setIsSubAcc(String IsSubAcc) {
            this.IsSubAcc = IsSubAcc;
        }

        public String getSubAccID() {
            return SubAccID;
        }

        public void setSubAccID(String SubAccID) {
            this.SubAccID = SubAccID;
        }

        private String IsSubAcc;
        private String SubAccID;

        /**
         * Reads CA_NotAfter. The cernotafter field further down is separate and has its own
         * getter, so the two can hold different values.
         */
        public String getCANotAfter() {
            return CA_NotAfter;
        }

        public void setCANotAfter(String CA_NotAfter) {
            this.CA_NotAfter = CA_NotAfter;
        }

        /**
         * Reads CA_NO. The getter name drops the underscore, so a search for the field name finds
         * only the private declaration.
         */
        public String getCANO() {
            return CA_NO;
        }

        public void setCANO(String CA_NO) {
            this.CA_NO = CA_NO;
        }

        private String CA_NO;
        private String CA_NotAfter;


        public String getMsgKey() {
            return MsgKey;
        }

        public void setMsgKey(String MsgKey) {
            this.MsgKey = MsgKey;
        }

        public String getMsgServerID() {
            return MsgServerID;
        }

        public void setMsgServerID(String MsgServerID) {
            this.MsgServerID = MsgServerID;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getAID() {
            return AID;
        }

        public void setAID(String AID) {
            this.AID = AID;
        }

        public String getBID() {
            return BID;
        }

        public void setBID(String BID) {
            this.BID = BID;
        }

        public String getSFID() {
            return SFID;
        }

        public void setSFID(String SFID) {
            this.SFID = SFID;
        }

        public String getFBID() {
            return FBID;
        }

        public void setFBID(String FBID) {
            this.FBID = FBID;
        }

        public String getKey() {
            return Key;
        }

        public void setKey(String Key) {
            this.Key = Key;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getNeedNewPWD() {
            return NeedNewPWD;
        }

        public void setNeedNewPWD(String NeedNewPWD) {
            this.NeedNewPWD = NeedNewPWD;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getCredit() {
            return Credit;
        }

        public void setCredit(String Credit) {
            this.Credit = Credit;
        }

        public String getToken() {
            return Token;
        }

        public void setToken(String Token) {
            this.Token = Token;
        }

        /**
         * Reads cernotafter, which is distinct from CA_NotAfter behind getCANotAfter.
         */
        public String getCernotafter() {
            return cernotafter;
        }

        public void setCernotafter(String cernotafter) {
            this.cernotafter = cernotafter;
        }

        public String getCertificatestatus() {
            return certificatestatus;
        }

        public void setCertificatestatus(String certificatestatus) {
            this.certificatestatus = certificatestatus;
        }

        public String getBankAccount() {
            return BankAccount;
        }

        public void setBankAccount(String BankAccount) {
            this.BankAccount = BankAccount;
        }

        /**
         * Returned as text. Callers needing a number must parse it themselves and handle null or
         * non-numeric content.
         */
        public String getFailurecount() {
            return failurecount;
        }

        public void setFailurecount(String failurecount) {
            this.failurecount = failurecount;
        }

        public String getDayTradeFlag() {
            return DayTradeFlag;
        }

        public void setDayTradeFlag(String DayTradeFlag) {
            this.DayTradeFlag = DayTradeFlag;
        }

        /**
         * PM01 through PM05 are five independent slots with identical accessor pairs. None of them
         * is derived from another.
         */
        public String getPM01() {
            return PM01;
        }

        public void setPM01(String PM01) {
            this.PM01 = PM01;
        }

        public String getPM02() {
            return PM02;
        }

        public void setPM02(String PM02) {
            this.PM02 = PM02;
        }

        public String getPM03() {
            return PM03;
        }

        public void setPM03(String PM03) {
            this.PM03 = PM03;
        }

        public String getPM04() {
            return PM04;
        }

        public void setPM04(String PM04) {
            this.PM04 = PM04;
        }

        public String getPM05() {
            return PM05;
        }

        public void setPM05(String PM05) {
            this.PM05 = PM05;
        }

        private String MsgKey;
        private String MsgServerID;
        private String ID;
        private String AID;
        private String BID;
        private String SFID;
        private String FBID;
        private String Key;
        private String Type;
        private String NeedNewPWD;
        private String Name;
        private String Credit;
        private String Token;
        private String cernotafter;
        private String certificatestatus;
        private String BankAccount;
        private String failurecount;
        private String DayTradeFlag;
        private String PM01;
        private String PM02;
        private String PM03;
        private String PM04;
        private String PM05;

        /**
         * Default is an ordinary field name here. It is allowed because Java reserves only the
         * lowercase default.
         */
        public String getDefault() {
            return Default;
        }

        public void setDefault(String Default) {
            this.Default = Default;
        }

        /**
         * The getter name drops the underscore of Disp_aid.
         */
        public String getDispAid() {
            return Disp_aid;
        }

        public void setDispAid(String Disp_aid) {
            this.Disp_aid = Disp_aid;
        }

        private String Default;
        private String Disp_aid;

        public String getInvest_Status() {  //重要參數(註記不同類別投資帳戶)
            return Invest_Status;
        }

        public void setInvest_Status(String Invest_Status) {
            this.Invest_Status = Invest_Status;
        }

        /**
         * Row.CAType and CA.CAType are separate fields on unrelated types, and nothing here keeps
         * them in step.
         */
        public String getCAType() {
            return CAType;
        }

        public void setCAType(String CAType) {
            this.CAType = CAType;
        }

        private String Invest_Status;
        private String CAType;

        public String getCreator() {
            return Creator;
        }

        public void setCreator(String Creator) {
            this.Creator = Creator;
        }

        private String Creator;
    }

    /**
     * CA is one entry of Result.CA. It repeats CA_NO and CA_NotAfter with the same getter names as
     * Row, but the two types share no base class, so code cannot treat them alike without
     * converting.
     */
    public class CA {
        public String getCANotAfter() {
            return CA_NotAfter;
        }

        public void setCANotAfter(String CA_NotAfter) {
            this.CA_NotAfter = CA_NotAfter;
        }

        public String getCANO() {
            return CA_NO;
        }

        public void setCANO(String CA_NO) {
            this.CA_NO = CA_NO;
        }

        private String CA_NO;
        private String CA_NotAfter;

        public String getCAKey() {
            return CAKey;
        }

        public void setCAKey(String CAKey) {
            this.CAKey = CAKey;
        }

        public String getCAType() {
            return CAType;
        }

        public void setCAType(String CAType) {
            this.CAType = CAType;
        }

        public String getInitParam() {
            return InitParam;
        }

        public void setInitParam(String InitParam) {
            this.InitParam = InitParam;
        }

        public String getCAID() {
            return CAID;
        }

        public void setCAID(String CAID) {
            this.CAID = CAID;
        }

        public String getInitSignString() {
            return InitSignString;
        }

        public void setInitSignString(String InitSignString) {
            this.InitSignString = InitSignString;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public String getRequired() {
            return Required;
        }

        public void setRequired(String Required) {
            this.Required = Required;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getSSID() {
            return SSID;
        }

        public void setSSID(String SSID) {
            this.SSID = SSID;
        }

        public String getVerifyCA() {
            return VerifyCA;
        }

        public void setVerifyCA(String VerifyCA) {
            this.VerifyCA = VerifyCA;
        }

        /**
         * Returns the stored list, which may be null. CLSID is the only list-valued field in CA.
         */
        public ArrayList<String> getCLSID() {
            return CLSID;
        }

        public void setCLSID(ArrayList<String> CLSID) {
            this.CLSID = CLSID;
        }

        private String CAKey;
        private String CAType;
        private String InitParam;
        private String CAID;
        private String InitSignString;
        private String Message;
        private String Required;
        private String Type;
        private String SSID;
        private String VerifyCA;

        private ArrayList<String> CLSID;

    }
}
