/*
 * Declares the Error and Row holder classes that Gson_QueryAccount and Gson_QueryAccounts inherit,
 * so both responses share one Row type. Row is a flat set of private String fields, each with a
 * getter that returns the stored reference and a setter that overwrites it; nothing validates,
 * converts or cross-checks them. Neither class overrides equals, hashCode or toString, so two rows
 * holding identical values are unequal, a HashSet keeps both, and printing one shows only its
 * class name and identity hash.
 */
package com.belvatra.CALOpen.gson;

public class Gson_QueryAccount_Row {
    /**
     * Has the same shape as the Error holders in the other response classes but is a distinct
     * type, so an Error from Gson_PS cannot be assigned where this one is expected; inside this
     * file the name Error also hides java.lang.Error.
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

    /**
     * Every value, including the ones that look numeric, is a String that starts out null; setters
     * store whatever they get, including null or empty text. Field names are case-sensitive
     * identifiers, so anything that binds by field name, as Gson does by default, matches them
     * exactly as spelled, and renaming one changes what it binds to. As an inner class, each Row
     * keeps a reference to its enclosing instance, so a retained Row keeps that outer object
     * reachable too.
     */
    public class Row{
        private String AID;

        private String Birthday;

        /**
         * Because this is held as text, comparing limits or balances needs parsing first: as
         * strings, "1500".compareTo("200") is negative because '1' sorts before '2', even though
         * 1500 is the larger number.
         */
        private String BuyCreditLimit;

        /**
         * Like every field here this is an unparsed string, so ordering or arithmetic on it needs
         * a parse step whose format matches the stored text.
         */
        private String CAenrolldate;

        private String CAnotAfter;

        private String CArevokeDate;

        private String CareerAddress;

        private String CareerOrg;

        private String CareerTitle;

        /**
         * The field is spelled with a lower-case first letter while its getter and setter
         * capitalize it; a mapper that binds by field name uses the lower-case spelling.
         */
        private String certificatestatusk;

        private String certserialnumber;

        /**
         * A field named Class is legal because Class is an ordinary identifier, but inside Row it
         * obscures the type in expressions: Class.forName(...) written here would be read as a
         * call on this String field and would fail to compile.
         */
        private String Class;

        private String CompanyTel;

        private String ContactAddr;

        private String ContactTel;

        private String ContactZip;

        private String CreatDate;

        /**
         * Held as one opaque String; any inner structure it has is not parsed here.
         */
        private String CreditAccountInfo;

        private String CreditExpireDate;

        /**
         * Fields such as DayTradeFlag and EbillFlag are Strings, not booleans, so a test must
         * compare text; Boolean.parseBoolean returns true only for "true" in any letter case, so
         * it would turn "Y" or "1" into false.
         */
        private String DayTradeFlag;

        private String DayTradeSignDate;

        /**
         * Held independently of AID; nothing here ties the two values together.
         */
        private String DefaultAID;

        /**
         * Conversion must handle the unset case: Integer.parseInt(null) throws
         * NumberFormatException and new BigDecimal((String) null) throws NullPointerException, so
         * test for null before converting.
         */
        private String ETradeBalance;

        private String ETradeLimit;

        private String EbillFlag;

        private String EbillOverDate;

        private String EbillRegDate;

        private String Email;

        private String Fax;

        private String InvestLimit;

        private String LastTDate;

        private String Mobile1;

        private String Mobile2;

        private String Name;

        private String NetOpenDate;

        private String NetOverDate;

        private String ResidenceAddr;

        private String ResidenceTel;

        private String ResidenceZip;

        /**
         * Its accessors are getSAccountStatus and setSAccountStatus. JavaBeans introspection
         * leaves a name whose first two letters are capitals unchanged, so it reports this
         * property as SAccountStatus, while a mapper that binds by field name uses sAccountStatus.
         */
        private String sAccountStatus;

        private String SFID;

        /**
         * Because toString is not overridden, logging a Row prints its class name and identity
         * hash rather than this or any other field value; code that wants values in a log has to
         * read them explicitly.
         */
        private String SSN;

        private String SSNType;

        private String Sales;

        private String SalesID;

        /**
         * Blank text also fails conversion: Integer.parseInt("") throws NumberFormatException, so
         * an empty value has to be handled separately from "0".
         */
        private String SellCreditBalance;

        private String SellCreditLimit;

        private String Sex;

        private String StockAccBank;

        private String StockPostionValue;

        /**
         * Trade0 through Trade8 are nine separate fields rather than an array or list, so a loop
         * over them has to call each of the nine getters by name.
         */
        private String Trade0;

        private String Trade1;

        private String Trade2;

        private String Trade3;

        private String Trade4;

        private String Trade5;

        private String Trade6;

        private String Trade7;

        private String Trade8;

        private String TradeWay;

        private String Type;

        private String UrgentName1;

        private String UrgentRelation;

        private String UrgentTel1;

        private String UrgentWay;

        /**
         * Each getter returns the stored String; since String is immutable, callers cannot change
         * the Row through the returned value.
         */
        public String getAID ()
        {
            return AID;
        }

        public String getBirthday ()
        {
            return Birthday;
        }

        public String getBuyCreditLimit ()
        {
            return BuyCreditLimit;
        }

        public String getCAenrolldate ()
        {
            return CAenrolldate;
        }

        public String getCAnotAfter ()
        {
            return CAnotAfter;
        }

        public String getCArevokeDate ()
        {
            return CArevokeDate;
        }

        public String getCareerAddress ()
        {
            return CareerAddress;
        }

        public String getCareerOrg ()
        {
            return CareerOrg;
        }

        public String getCareerTitle ()
        {
            return CareerTitle;
        }

        /**
         * Reads the lower-case certificatestatusk field through a getter that capitalizes its
         * name.
         */
        public String getCertificatestatusk(){
            return certificatestatusk;
        }

        public String getCertserialnumber(){
            return  certserialnumber;
        }

        /**
         * Calling getClass() on a Row returns its runtime type from Object, not this field; the
         * field is read only through getcLass.
         */
        public String getcLass ()
        {
            return Class;
        }

        public String getCompanyTel ()
        {
            return CompanyTel;
        }

        public String getContactAddr ()
        {
            return ContactAddr;
        }

        public String getContactTel ()
        {
            return ContactTel;
        }

        public String getContactZip ()
        {
            return ContactZip;
        }

        public String getCreatDate ()
        {
            return CreatDate;
        }

        public String getCreditAccountInfo ()
        {
            return CreditAccountInfo;
        }

        public String getCreditExpireDate ()
        {
            return CreditExpireDate;
        }

        public String getDayTradeFlag ()
        {
            return DayTradeFlag;
        }

        public String getDayTradeSignDate ()
        {
            return DayTradeSignDate;
        }

        public String getDefaultAID ()
        {
            return DefaultAID;
        }

        public String getETradeBalance ()
        {
            return ETradeBalance;
        }

        public String getETradeLimit ()
        {
            return ETradeLimit;
        }

        public String getEbillFlag ()
        {
            return EbillFlag;
        }

        public String getEbillOverDate ()
        {
            return EbillOverDate;
        }

        public String getEbillRegDate ()
        {
            return EbillRegDate;
        }

        public String getEmail ()
        {
            return Email;
        }

        public String getFax ()
        {
            return Fax;
        }

        public String getInvestLimit ()
        {
            return InvestLimit;
        }

        public String getLastTDate ()
        {
            return LastTDate;
        }

        public String getMobile1 ()
        {
            return Mobile1;
        }

        public String getMobile2 ()
        {
            return Mobile2;
        }

        public String getName ()
        {
            return Name;
        }

        public String getNetOpenDate ()
        {
            return NetOpenDate;
        }

        public String getNetOverDate ()
        {
            return NetOverDate;
        }

        public String getResidenceAddr ()
        {
            return ResidenceAddr;
        }

        public String getResidenceTel ()
        {
            return ResidenceTel;
        }

        public String getResidenceZip ()
        {
            return ResidenceZip;
        }

        public String getSAccountStatus ()
        {
            return sAccountStatus;
        }

        public String getSFID ()
        {
            return SFID;
        }

        public String getSSN ()
        {
            return SSN;
        }

        public String getSSNType ()
        {
            return SSNType;
        }

        public String getSales ()
        {
            return Sales;
        }

        public String getSalesID ()
        {
            return SalesID;
        }

        public String getSellCreditBalance ()
        {
            return SellCreditBalance;
        }

        public String getSellCreditLimit ()
        {
            return SellCreditLimit;
        }

        public String getSex ()
        {
            return Sex;
        }

        public String getStockAccBank ()
        {
            return StockAccBank;
        }

        public String getStockPostionValue ()
        {
            return StockPostionValue;
        }

        public String getTrade0 ()
        {
            return Trade0;
        }

        public String getTrade1 ()
        {
            return Trade1;
        }

        public String getTrade2 ()
        {
            return Trade2;
        }

        public String getTrade3 ()
        {
            return Trade3;
        }

        public String getTrade4 ()
        {
            return Trade4;
        }

        public String getTrade5 ()
        {
            return Trade5;
        }

        public String getTrade6 ()
        {
            return Trade6;
        }

        public String getTrade7 ()
        {
            return Trade7;
        }

        public String getTrade8 ()
        {
            return Trade8;
        }

        public String getTradeWay ()
        {
            return TradeWay;
        }

        public String getType ()
        {
            return Type;
        }

        public String getUrgentName1 ()
        {
            return UrgentName1;
        }

        public String getUrgentRelation ()
        {
            return UrgentRelation;
        }

        public String getUrgentTel1 ()
        {
            return UrgentTel1;
        }

        public String getUrgentWay ()
        {
            return UrgentWay;
        }

        /**
         * Each setter replaces its value outright and returns nothing, so calls cannot be chained,
         * and passing null clears the field.
         */
        public void setAID (String AID)
        {
            this.AID = AID;
        }

        public void setBirthday (String Birthday)
        {
            this.Birthday = Birthday;
        }

        public void setBuyCreditLimit (String BuyCreditLimit)
        {
            this.BuyCreditLimit = BuyCreditLimit;
        }

        public void setCAenrolldate (String CAenrolldate)
        {
            this.CAenrolldate = CAenrolldate;
        }

        public void setCAnotAfter (String CAnotAfter)
        {
            this.CAnotAfter = CAnotAfter;
        }

        public void setCArevokeDate (String CArevokeDate)
        {
            this.CArevokeDate = CArevokeDate;
        }

        public void setCareerAddress (String CareerAddress)
        {
            this.CareerAddress = CareerAddress;
        }

        public void setCareerOrg (String CareerOrg)
        {
            this.CareerOrg = CareerOrg;
        }

        public void setCareerTitle (String CareerTitle)
        {
            this.CareerTitle = CareerTitle;
        }

        public void setCertificatestatusk (String certificatestatusk)
        {
            this.certificatestatusk = certificatestatusk;
        }

        public void setCertserialnumber (String certserialnumber)
        {
            this.certserialnumber = certserialnumber;
        }

        /**
         * Pairs with getcLass, not with Object's final getClass, so the two never clash.
         */
        public void setClass (String Class)
        {
            this.Class = Class;
        }

        public void setCompanyTel (String CompanyTel)
        {
            this.CompanyTel = CompanyTel;
        }

        public void setContactAddr (String ContactAddr)
        {
            this.ContactAddr = ContactAddr;
        }

        public void setContactTel (String ContactTel)
        {
            this.ContactTel = ContactTel;
        }

        public void setContactZip (String ContactZip)
        {
            this.ContactZip = ContactZip;
        }

        public void setCreatDate (String CreatDate)
        {
            this.CreatDate = CreatDate;
        }

        public void setCreditAccountInfo (String CreditAccountInfo)
        {
            this.CreditAccountInfo = CreditAccountInfo;
        }

        public void setCreditExpireDate (String CreditExpireDate)
        {
            this.CreditExpireDate = CreditExpireDate;
        }

        public void setDayTradeFlag (String DayTradeFlag)
        {
            this.DayTradeFlag = DayTradeFlag;
        }

        public void setDayTradeSignDate (String DayTradeSignDate)
        {
            this.DayTradeSignDate = DayTradeSignDate;
        }

        public void setDefaultAID (String DefaultAID)
        {
            this.DefaultAID = DefaultAID;
        }

        public void setETradeBalance (String ETradeBalance)
        {
            this.ETradeBalance = ETradeBalance;
        }

        public void setETradeLimit (String ETradeLimit)
        {
            this.ETradeLimit = ETradeLimit;
        }

        public void setEbillFlag (String EbillFlag)
        {
            this.EbillFlag = EbillFlag;
        }

        public void setEbillOverDate (String EbillOverDate)
        {
            this.EbillOverDate = EbillOverDate;
        }

        public void setEbillRegDate (String EbillRegDate)
        {
            this.EbillRegDate = EbillRegDate;
        }

        public void setEmail (String Email)
        {
            this.Email = Email;
        }

        public void setFax (String Fax)
        {
            this.Fax = Fax;
        }

        public void setInvestLimit (String InvestLimit)
        {
            this.InvestLimit = InvestLimit;
        }

        public void setLastTDate (String LastTDate)
        {
            this.LastTDate = LastTDate;
        }

        public void setMobile1 (String Mobile1)
        {
            this.Mobile1 = Mobile1;
        }

        public void setMobile2 (String Mobile2)
        {
            this.Mobile2 = Mobile2;
        }

        public void setName (String Name)
        {
            this.Name = Name;
        }

        public void setNetOpenDate (String NetOpenDate)
        {
            this.NetOpenDate = NetOpenDate;
        }

        public void setNetOverDate (String NetOverDate)
        {
            this.NetOverDate = NetOverDate;
        }

        public void setResidenceAddr (String ResidenceAddr)
        {
            this.ResidenceAddr = ResidenceAddr;
        }

        public void setResidenceTel (String ResidenceTel)
        {
            this.ResidenceTel = ResidenceTel;
        }

        public void setResidenceZip (String ResidenceZip)
        {
            this.ResidenceZip = ResidenceZip;
        }

        public void setSAccountStatus (String sAccountStatus)
        {
            this.sAccountStatus = sAccountStatus;
        }

        public void setSFID (String SFID)
        {
            this.SFID = SFID;
        }

        public void setSSN (String SSN)
        {
            this.SSN = SSN;
        }

        public void setSSNType (String SSNType)
        {
            this.SSNType = SSNType;
        }

        public void setSales (String Sales)
        {
            this.Sales = Sales;
        }

        public void setSalesID (String SalesID)
        {
            this.SalesID = SalesID;
        }

        public void setSellCreditBalance (String SellCreditBalance)
        {
            this.SellCreditBalance = SellCreditBalance;
        }

        public void setSellCreditLimit (String SellCreditLimit)
        {
            this.SellCreditLimit = SellCreditLimit;
        }

        public void setSex (String Sex)
        {
            this.Sex = Sex;
        }

        public void setStockAccBank (String StockAccBank)
        {
            this.StockAccBank = StockAccBank;
        }

        public void setStockPostionValue (String StockPostionValue)
        {
            this.StockPostionValue = StockPostionValue;
        }

        public void setTrade0 (String Trade0)
        {
            this.Trade0 = Trade0;
        }

        public void setTrade1 (String Trade1)
        {
            this.Trade1 = Trade1;
        }

        public void setTrade2 (String Trade2)
        {
            this.Trade2 = Trade2;
        }

        public void setTrade3 (String Trade3)
        {
            this.Trade3 = Trade3;
        }

        public void setTrade4 (String Trade4)
        {
            this.Trade4 = Trade4;
        }

        public void setTrade5 (String Trade5)
        {
            this.Trade5 = Trade5;
        }

        public void setTrade6 (String Trade6)
        {
            this.Trade6 = Trade6;
        }

        public void setTrade7 (String Trade7)
        {
            this.Trade7 = Trade7;
        }

        public void setTrade8 (String Trade8)
        {
            this.Trade8 = Trade8;
        }

        public void setTradeWay (String TradeWay)
        {
            this.TradeWay = TradeWay;
        }

        public void setType (String Type)
        {
            this.Type = Type;
        }

        public void setUrgentName1 (String UrgentName1)
        {
            this.UrgentName1 = UrgentName1;
        }

        public void setUrgentRelation (String UrgentRelation)
        {
            this.UrgentRelation = UrgentRelation;
        }

        public void setUrgentTel1 (String UrgentTel1)
        {
            this.UrgentTel1 = UrgentTel1;
        }

        /**
         * Because the fields are private, any field added to Row needs a getter and setter like
         * these before callers can reach it.
         */
        public void setUrgentWay (String UrgentWay)
        {
            this.UrgentWay = UrgentWay;
        }
    }
}
