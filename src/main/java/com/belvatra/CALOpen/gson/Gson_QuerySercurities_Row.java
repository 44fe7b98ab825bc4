/*
 * Holds one customer record of the securities query as a Row of sixty-five String fields, each
 * with one getter and one setter that store and return the value unchanged. Row is a non-static
 * inner class, so every Row belongs to an instance of the otherwise empty outer class and is
 * created through one, as in new Gson_QuerySercurities_Row().new Row(). Nothing is validated,
 * trimmed or converted: dates, limits, balances, flags and contact data all stay as text. Any
 * field that was never set reads back as null. Row does not override toString, so printing a Row
 * shows its class name and hash code, not its contents.
 */
package com.belvatra.CALOpen.gson;

/**
 * The outer class has no fields or methods of its own; it only scopes Row, so other code names the
 * record type Gson_QuerySercurities_Row.Row.
 */
public class Gson_QuerySercurities_Row {

    /**
     * Because Row is not static, each instance keeps a hidden reference to the outer object that
     * created it. Making it static would drop that reference and allow a plain new Row() from any
     * code.
     */
    public class Row {
        /**
         * Field names keep the exact spelling and capitalisation they have here. Any code that
         * maps values by field name depends on them, so renaming a field changes which key it is
         * matched to.
         */
        private String AID;
        private String Birthday;
        private String BuyCreditLimit;
        private String CAenrolldate;
        private String CAnotAfter;
        private String CArevokeDate;
        private String CareerAddress;
        private String CareerOrg;
        private String CareerTitle;
        /**
         * Class is a legal field name because it is not a Java keyword. Fields and types live in
         * separate namespaces, so this field does not hide java.lang.Class as a type.
         */
        private String Class;
        private String CompanyTel;
        private String ContactAddr;
        private String ContactTel;
        private String ContactZip;
        private String CreatDate;
        private String CreditAccountInfo;
        private String CreditExpireDate;
        /**
         * The flag is kept as text rather than a boolean, so callers must compare it against
         * whatever strings the source sends.
         */
        private String DayTradeFlag;
        private String DayTradeSignDate;
        private String DefaultAID;
        /**
         * Balances, limits and the position value below are numeric-looking text. Any arithmetic
         * needs a parse first, and parsers such as Integer.parseInt throw on null or empty values.
         */
        private String ETradeBalance;
        private String ETradeLimit;
        private String EbillFlag;
        private String EbillOverDate;
        private String EbillRegDate;
        private String Email;
        private String Fax;
        private String InvestLimit;
        /**
         * Dates here and in the other date fields are plain strings, so comparing two of them is a
         * text comparison. It only orders them correctly if both use the same fixed-width format.
         */
        private String LastTDate;
        private String Mobile1;
        private String Mobile2;
        private String Name;
        private String NetOpenDate;
        private String NetOverDate;
        private String ResidenceAddr;
        private String ResidenceTel;
        private String ResidenceZip;
        private String SFID;
        /**
         * The identity number is stored and returned exactly as given; no masking happens at this
         * level.
         */
        private String SSN;
        private String SSNType;
        private String Sales;
        private String SalesID;
        private String SellCreditBalance;
        private String SellCreditLimit;
        private String Sex;
        private String StockAccBank;
        private String StockPostionValue;
        /**
         * Nine trade fields, Trade0 to Trade8, are separate members rather than an array. Reading
         * them in a loop means calling each getter by name or going through reflection.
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
         * The lower-case s is kept in the field name, while the accessors capitalise it as
         * getSAccountStatus and setSAccountStatus.
         */
        private String sAccountStatus;
        private String certificatestatusk;
        private String certserialnumber;

        public String getAID() {
            return AID;
        }

        public String getBirthday() {
            return Birthday;
        }

        public String getBuyCreditLimit() {
            return BuyCreditLimit;
        }

        public String getCAenrolldate() {
            return CAenrolldate;
        }

        public String getCAnotAfter() {
            return CAnotAfter;
        }

        public String getCArevokeDate() {
            return CArevokeDate;
        }

        public String getCareerAddress() {
            return CareerAddress;
        }

        public String getCareerOrg() {
            return CareerOrg;
        }

        public String getCareerTitle() {
            return CareerTitle;
        }

        /**
         * Getters for the lower-case fields capitalise only the first letter and leave the rest of
         * the field name as it is.
         */
        public String getCertificatestatusk() {
            return certificatestatusk;
        }

        public String getCertserialnumber() {
            return certserialnumber;
        }

        /**
         * The extra s is needed because a no-argument getClass() returning String would clash with
         * Object.getClass(), which is final and cannot be overridden. The setter setClass is fine,
         * since Object declares no such method.
         */
        public String getClasss() {
            return Class;
        }

        public String getCompanyTel() {
            return CompanyTel;
        }

        public String getContactAddr() {
            return ContactAddr;
        }

        public String getContactTel() {
            return ContactTel;
        }

        public String getContactZip() {
            return ContactZip;
        }

        public String getCreatDate() {
            return CreatDate;
        }

        public String getCreditAccountInfo() {
            return CreditAccountInfo;
        }

        public String getCreditExpireDate() {
            return CreditExpireDate;
        }

        public String getDayTradeFlag() {
            return DayTradeFlag;
        }

        public String getDayTradeSignDate() {
            return DayTradeSignDate;
        }

        public String getDefaultAID() {
            return DefaultAID;
        }

        public String getETradeBalance() {
            return ETradeBalance;
        }

        public String getETradeLimit() {
            return ETradeLimit;
        }

        public String getEbillFlag() {
            return EbillFlag;
        }

        public String getEbillOverDate() {
            return EbillOverDate;
        }

        public String getEbillRegDate() {
            return EbillRegDate;
        }

        public String getEmail() {
            return Email;
        }

        public String getFax() {
            return Fax;
        }

        public String getInvestLimit() {
            return InvestLimit;
        }

        public String getLastTDate() {
            return LastTDate;
        }

        public String getMobile1() {
            return Mobile1;
        }

        public String getMobile2() {
            return Mobile2;
        }

        public String getName() {
            return Name;
        }

        public String getNetOpenDate() {
            return NetOpenDate;
        }

        public String getNetOverDate() {
            return NetOverDate;
        }

        public String getResidenceAddr() {
            return ResidenceAddr;
        }

        public String getResidenceTel() {
            return ResidenceTel;
        }

        public String getResidenceZip() {
            return ResidenceZip;
        }

        /**
         * Returns the field spelled sAccountStatus; the getter name alone does not show the
         * lower-case first letter.
         */
        public String getSAccountStatus() {
            return sAccountStatus;
        }

        public String getSFID() {
            return SFID;
        }

        public String getSSN() {
            return SSN;
        }

        public String getSSNType() {
            return SSNType;
        }

        public String getSales() {
            return Sales;
        }

        public String getSalesID() {
            return SalesID;
        }

        public String getSellCreditBalance() {
            return SellCreditBalance;
        }

        public String getSellCreditLimit() {
            return SellCreditLimit;
        }

        public String getSex() {
            return Sex;
        }

        public String getStockAccBank() {
            return StockAccBank;
        }

        public String getStockPostionValue() {
            return StockPostionValue;
        }

        /**
         * The Trade getters return each slot independently. An unset slot is null, not an empty
         * string.
         */
        public String getTrade0() {
            return Trade0;
        }

        public String getTrade1() {
            return Trade1;
        }

        public String getTrade2() {
            return Trade2;
        }

        public String getTrade3() {
            return Trade3;
        }

        public String getTrade4() {
            return Trade4;
        }

        public String getTrade5() {
            return Trade5;
        }

        public String getTrade6() {
            return Trade6;
        }

        public String getTrade7() {
            return Trade7;
        }

        public String getTrade8() {
            return Trade8;
        }

        public String getTradeWay() {
            return TradeWay;
        }

        public String getType() {
            return Type;
        }

        public String getUrgentName1() {
            return UrgentName1;
        }

        public String getUrgentRelation() {
            return UrgentRelation;
        }

        public String getUrgentTel1() {
            return UrgentTel1;
        }

        public String getUrgentWay() {
            return UrgentWay;
        }

        /**
         * Setters assign without any check. Null, empty or repeated values are stored as given and
         * replace the previous value.
         */
        public void setAID(String AID) {
            this.AID = AID;
        }

        /**
         * The parameter differs in case from the field (birthday vs Birthday), so a bare
         * assignment reaches the field. Setters whose parameter has the field's exact name, like
         * setAID, need this. or the parameter would just be assigned to itself.
         */
        public void setBirthday(String birthday) {
            Birthday = birthday;
        }

        public void setBuyCreditLimit(String buyCreditLimit) {
            BuyCreditLimit = buyCreditLimit;
        }

        public void setCAenrolldate(String CAenrolldate) {
            this.CAenrolldate = CAenrolldate;
        }

        public void setCAnotAfter(String CAnotAfter) {
            this.CAnotAfter = CAnotAfter;
        }

        public void setCArevokeDate(String CArevokeDate) {
            this.CArevokeDate = CArevokeDate;
        }

        public void setCareerAddress(String careerAddress) {
            CareerAddress = careerAddress;
        }

        public void setCareerOrg(String careerOrg) {
            CareerOrg = careerOrg;
        }

        public void setCareerTitle(String careerTitle) {
            CareerTitle = careerTitle;
        }

        public void setCertificatestatusk(String certificatestatusk) {
            this.certificatestatusk = certificatestatusk;
        }

        public void setCertserialnumber(String certserialnumber) {
            this.certserialnumber = certserialnumber;
        }

        /**
         * The parameter is aClass because the field already uses the name Class.
         */
        public void setClass(String aClass) {
            Class = aClass;
        }

        public void setCompanyTel(String companyTel) {
            CompanyTel = companyTel;
        }

        public void setContactAddr(String contactAddr) {
            ContactAddr = contactAddr;
        }

        public void setContactTel(String contactTel) {
            ContactTel = contactTel;
        }

        public void setContactZip(String contactZip) {
            ContactZip = contactZip;
        }

        public void setCreatDate(String creatDate) {
            CreatDate = creatDate;
        }

        public void setCreditAccountInfo(String creditAccountInfo) {
            CreditAccountInfo = creditAccountInfo;
        }

        public void setCreditExpireDate(String creditExpireDate) {
            CreditExpireDate = creditExpireDate;
        }

        public void setDayTradeFlag(String dayTradeFlag) {
            DayTradeFlag = dayTradeFlag;
        }

        public void setDayTradeSignDate(String dayTradeSignDate) {
            DayTradeSignDate = dayTradeSignDate;
        }

        public void setDefaultAID(String defaultAID) {
            DefaultAID = defaultAID;
        }

        public void setETradeBalance(String ETradeBalance) {
            this.ETradeBalance = ETradeBalance;
        }

        public void setETradeLimit(String ETradeLimit) {
            this.ETradeLimit = ETradeLimit;
        }

        public void setEbillFlag(String ebillFlag) {
            EbillFlag = ebillFlag;
        }

        public void setEbillOverDate(String ebillOverDate) {
            EbillOverDate = ebillOverDate;
        }

        public void setEbillRegDate(String ebillRegDate) {
            EbillRegDate = ebillRegDate;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public void setFax(String fax) {
            Fax = fax;
        }

        public void setInvestLimit(String investLimit) {
            InvestLimit = investLimit;
        }

        public void setLastTDate(String lastTDate) {
            LastTDate = lastTDate;
        }

        public void setMobile1(String mobile1) {
            Mobile1 = mobile1;
        }

        public void setMobile2(String mobile2) {
            Mobile2 = mobile2;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setNetOpenDate(String netOpenDate) {
            NetOpenDate = netOpenDate;
        }

        public void setNetOverDate(String netOverDate) {
            NetOverDate = netOverDate;
        }

        public void setResidenceAddr(String residenceAddr) {
            ResidenceAddr = residenceAddr;
        }

        public void setResidenceTel(String residenceTel) {
            ResidenceTel = residenceTel;
        }

        public void setResidenceZip(String residenceZip) {
            ResidenceZip = residenceZip;
        }

        /**
         * The parameter shares the field's exact name sAccountStatus, so this. is required here.
         */
        public void setSAccountStatus(String sAccountStatus) {
            this.sAccountStatus = sAccountStatus;
        }

        public void setSFID(String SFID) {
            this.SFID = SFID;
        }

        public void setSSN(String SSN) {
            this.SSN = SSN;
        }

        public void setSSNType(String SSNType) {
            this.SSNType = SSNType;
        }

        public void setSales(String sales) {
            Sales = sales;
        }

        public void setSalesID(String salesID) {
            SalesID = salesID;
        }

        public void setSellCreditBalance(String sellCreditBalance) {
            SellCreditBalance = sellCreditBalance;
        }

        public void setSellCreditLimit(String sellCreditLimit) {
            SellCreditLimit = sellCreditLimit;
        }

        public void setSex(String sex) {
            Sex = sex;
        }

        public void setStockAccBank(String stockAccBank) {
            StockAccBank = stockAccBank;
        }

        public void setStockPostionValue(String stockPostionValue) {
            StockPostionValue = stockPostionValue;
        }

        /**
         * Each Trade setter writes only its own slot; setting Trade3 leaves the other eight
         * unchanged.
         */
        public void setTrade0(String trade0) {
            Trade0 = trade0;
        }

        public void setTrade1(String trade1) {
            Trade1 = trade1;
        }

        public void setTrade2(String trade2) {
            Trade2 = trade2;
        }

        public void setTrade3(String trade3) {
            Trade3 = trade3;
        }

        public void setTrade4(String trade4) {
            Trade4 = trade4;
        }

        public void setTrade5(String trade5) {
            Trade5 = trade5;
        }

        public void setTrade6(String trade6) {
            Trade6 = trade6;
        }

        public void setTrade7(String trade7) {
            Trade7 = trade7;
        }

        public void setTrade8(String trade8) {
            Trade8 = trade8;
        }

        public void setTradeWay(String tradeWay) {
            TradeWay = tradeWay;
        }

        public void setType(String type) {
            Type = type;
        }

        public void setUrgentName1(String urgentName1) {
            UrgentName1 = urgentName1;
        }

        public void setUrgentRelation(String urgentRelation) {
            UrgentRelation = urgentRelation;
        }

        public void setUrgentTel1(String urgentTel1) {
            UrgentTel1 = urgentTel1;
        }

        public void setUrgentWay(String urgentWay) {
            UrgentWay = urgentWay;
        }
    }
}
