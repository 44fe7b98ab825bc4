/*
 * Defines only the inner Row record shared by Gson_MobileProgressCheck and
 * Gson_MobileProgressChecks. Both extend this class, so they refer to one Row type. Row keeps ten
 * String fields for an application's identifiers, action, type, times and contact details. Each
 * field has a getter and setter and no checks.
 */
package com.belvatra.CALOpen.gson;

public class Gson_MobileProgressCheck_Row {
    /**
     * Non-static, so new Row() needs an enclosing instance of this class or a subclass. Getters
     * and setters drop the field underscores, for example getAPPLYMOBILETEL for APPLY_MOBILE_TEL.
     */
    public class Row {
        private String BID;//執行行銷(WM)動作的人
        private String AID;
        private String ACTION;//申請的動作
        private String APPLY_TYPE;//申請的型態 1.修改行動網銀 2:修改行動憑證 3:開通行動網銀 5:開通行動憑證 8:鎖定行動網銀 9:鎖定行動憑證
        private String CID;//使用這支app的人
        private String ACTION_TIME;//申請時間
        private String CODE_DUE_DATE;//激活碼到期時間
        private String PASS_DATE;//行動約定書完成時間
        private String APPLY_MOBILE_TEL;//申請的手機號碼
        private String APPLY_EMAIL;//申請註冊的行動約定書email

        /**
         * Times and dates in this Row are unparsed text. Format checks and comparisons are left to
         * callers.
         */
        public String getACTIONTIME() {
            return ACTION_TIME;
        }

        public void setACTIONTIME(String ACTION_TIME) {
            this.ACTION_TIME = ACTION_TIME;
        }

        public String getCODEDUEDATE() {
            return CODE_DUE_DATE;
        }

        public void setCODEDUEDATE(String CODE_DUE_DATE) {
            this.CODE_DUE_DATE = CODE_DUE_DATE;
        }

        public String getPASSDATE() {
            return PASS_DATE;
        }

        public void setPASSDATE(String PASS_DATE) {
            this.PASS_DATE = PASS_DATE;
        }


        public String getBID() {
            return BID;
        }

        public void setBID(String BID) {
            this.BID = BID;
        }

        public String getAID() {
            return AID;
        }

        public void setAID(String AID) {
            this.AID = AID;
        }

        public String getACTION() {
            return ACTION;
        }

        public void setACTION(String ACTION) {
            this.ACTION = ACTION;
        }

        /**
         * Returns the type code as text, or null if it was never set.
         */
        public String getAPPLYTYPE() {
            return APPLY_TYPE;
        }

        public void setAPPLYTYPE(String APPLY_TYPE) {
            this.APPLY_TYPE = APPLY_TYPE;
        }

        public String getCID() {
            return CID;
        }

        public void setCID(String CID) {
            this.CID = CID;
        }

        public String getAPPLYMOBILETEL() {
            return APPLY_MOBILE_TEL;
        }

        public void setAPPLYMOBILETEL(String APPLY_MOBILE_TEL) {
            this.APPLY_MOBILE_TEL = APPLY_MOBILE_TEL;
        }

        public String getAPPLYEMAIL() {
            return APPLY_EMAIL;
        }

        public void setAPPLYEMAIL(String APPLY_EMAIL) {
            this.APPLY_EMAIL = APPLY_EMAIL;
        }
    }
}
