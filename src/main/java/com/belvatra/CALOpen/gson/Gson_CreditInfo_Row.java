/*
 * Declares no fields of its own. It only supplies the inner Row and Error types that
 * Gson_CreditInfo and Gson_CreditInfos inherit, so both response models share one row shape and
 * one error shape. Row implements Comparable, which lets a list of rows be sorted by Amount with
 * no separate comparator. Both types are inner, non-static classes, so a hand-built one needs an
 * enclosing instance, as in outer.new Row().
 */
package com.belvatra.CALOpen.gson;

import java.math.BigDecimal;

public class Gson_CreditInfo_Row {

    /**
     * Every field is a String. This includes numbers such as Amount, PosValue and BSCount, and
     * flags such as CanNewOpen that the sample above shows as Y or N, so callers compare text
     * rather than numbers or booleans.
     */
    public class Row implements Comparable<Row>{
        /**
         * Aid : 001
         * Bid : 0029
         * Amount : 30000
         * CanNewOpen : Y
         * ReqForNewOpen : Y
         * CanModify : Y
         * ReqForQuota : Y
         * HasCreditAccount : N
         * IsWOpen : N
         * MoreThanAmount : N
         * PosValue : 55564355
         * LessThanThreeMonth : N
         * LessThanTwenty : Y
         * MarginLimit : Y
         * BSCount : 0
         * CanReNew : N
         * ReqForReNew : N
         * ExpireDate :
         * JobCode : 1
         * CreditNo :
         * JumpPoint : 0:不計算跳點   1:計算跳點
         */

        private String Aid;
        private String Bid;
        private String IdNo;
        /**
         * Amount is the only field compareTo reads. A value set here that is not a plain decimal
         * number fails only later, when a list holding this row is sorted.
         */
        private String Amount;
        private String CanNewOpen;
        private String ReqForNewOpen;
        private String CanModify;
        private String ReqForQuota;
        private String HasCreditAccount;
        private String IsWOpen;
        private String MoreThanAmount;
        private String PosValue;
        private String LessThanThreeMonth;
        private String LessThanTwenty;
        private String MarginLimit;
        private String BSCount;
        private String CanReNew;
        private String ReqForReNew;
        /**
         * ExpireDate and CreditNo may arrive as empty strings, as the sample shows, so they need
         * an empty check before any parsing.
         */
        private String ExpireDate;
        private String JobCode;
        private String CreditNo;
        private String CustName;
        private String JumpPoint;

        /**
         * Orders rows by Amount, largest first, comparing the parsed numbers rather than the
         * characters, so "30000" sorts ahead of "9000". An empty Amount counts as 0, as the
         * status screen reads it. Equal amounts give 0. A null
         * Amount on either row throws NullPointerException.
         */
        @Override
        public int compareTo(Row another) {
            // The arguments are swapped, with another first, to give a descending order: with
            // this.Amount 9000 and another.Amount 30000 the call returns 1, so this row sorts
            // after. BigDecimal compares by value and ignores scale, so 30000 and 30000.00 give 0.
            // Text it cannot parse, such as 30,000 or a single space, throws NumberFormatException
            // during the sort.
            return new BigDecimal(another.Amount.isEmpty() ? "0" : another.Amount)
                    .compareTo(new BigDecimal(this.Amount.isEmpty() ? "0" : this.Amount));
        }


        public String getAid() {
            return Aid;
        }

        public void setAid(String Aid) {
            this.Aid = Aid;
        }

        public String getBid() {
            return Bid;
        }

        public void setBid(String Bid) {
            this.Bid = Bid;
        }

        public String getIdNo() {
            return IdNo;
        }

        public void setIdNo(String IdNo) {
            this.IdNo = IdNo;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
        }

        public String getCanNewOpen() {
            return CanNewOpen;
        }

        public void setCanNewOpen(String CanNewOpen) {
            this.CanNewOpen = CanNewOpen;
        }

        public String getReqForNewOpen() {
            return ReqForNewOpen;
        }

        public void setReqForNewOpen(String ReqForNewOpen) {
            this.ReqForNewOpen = ReqForNewOpen;
        }

        public String getCanModify() {
            return CanModify;
        }

        public void setCanModify(String CanModify) {
            this.CanModify = CanModify;
        }

        public String getReqForQuota() {
            return ReqForQuota;
        }

        public void setReqForQuota(String ReqForQuota) {
            this.ReqForQuota = ReqForQuota;
        }

        public String getHasCreditAccount() {
            return HasCreditAccount;
        }

        public void setHasCreditAccount(String HasCreditAccount) {
            this.HasCreditAccount = HasCreditAccount;
        }

        public String getIsWOpen() {
            return IsWOpen;
        }

        public void setIsWOpen(String IsWOpen) {
            this.IsWOpen = IsWOpen;
        }

        public String getMoreThanAmount() {
            return MoreThanAmount;
        }

        public void setMoreThanAmount(String MoreThanAmount) {
            this.MoreThanAmount = MoreThanAmount;
        }

        public String getPosValue() {
            return PosValue;
        }

        public void setPosValue(String PosValue) {
            this.PosValue = PosValue;
        }

        public String getLessThanThreeMonth() {
            return LessThanThreeMonth;
        }

        public void setLessThanThreeMonth(String LessThanThreeMonth) {
            this.LessThanThreeMonth = LessThanThreeMonth;
        }

        public String getLessThanTwenty() {
            return LessThanTwenty;
        }

        public void setLessThanTwenty(String LessThanTwenty) {
            this.LessThanTwenty = LessThanTwenty;
        }

        public String getMarginLimit() {
            return MarginLimit;
        }

        public void setMarginLimit(String MarginLimit) {
            this.MarginLimit = MarginLimit;
        }

        public String getBSCount() {
            return BSCount;
        }

        public void setBSCount(String BSCount) {
            this.BSCount = BSCount;
        }

        public String getCanReNew() {
            return CanReNew;
        }

        public void setCanReNew(String CanReNew) {
            this.CanReNew = CanReNew;
        }

        public String getReqForReNew() {
            return ReqForReNew;
        }

        public void setReqForReNew(String ReqForReNew) {
            this.ReqForReNew = ReqForReNew;
        }

        public String getExpireDate() {
            return ExpireDate;
        }

        public void setExpireDate(String ExpireDate) {
            this.ExpireDate = ExpireDate;
        }

        public String getJobCode() {
            return JobCode;
        }

        public void setJobCode(String JobCode) {
            this.JobCode = JobCode;
        }

        public String getCreditNo() {
            return CreditNo;
        }

        public void setCreditNo(String CreditNo) {
            this.CreditNo = CreditNo;
        }

        public String getCustName() {
            return CustName;
        }

        public void setCustName(String CustName) {
            this.CustName = CustName;
        }

        public String getJumpPoint() {
            return JumpPoint;
        }

        public void setJumpPoint(String JumpPoint) {
            this.JumpPoint = JumpPoint;
        }
    }

    /**
     * Error is the error shape used by the Result of both subclasses. Its three strings are stored
     * as received and may be empty, as the sample shows.
     */
    public class Error {
        /**
         * Code :
         * Msg :
         * ExtraMsg :
         */

        private String Code;
        private String Msg;
        private String ExtraMsg;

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
    }
}
