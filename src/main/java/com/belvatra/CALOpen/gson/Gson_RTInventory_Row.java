/*
 * Supplies the two member types shared by the inventory envelopes. Error holds a code and two
 * message strings, and Row is one inventory line of twenty-seven String fields. Gson_RTInventory
 * and Gson_RTInventorys extend this class to inherit both, so a change here alters the row and
 * error shape of both. Both types are non-static inner classes, so an instance can only be created
 * from an instance of this class or of a subclass.
 */
package com.belvatra.CALOpen.gson;

/**
 * Has no state of its own. Subclasses inherit Row and Error as member types and can name them
 * without qualification.
 */
public class Gson_RTInventory_Row {

    /**
     * Because it is named Error, it hides java.lang.Error inside this class and its subclasses.
     * Code elsewhere must write Gson_RTInventory_Row.Error to reach it.
     */
    public class Error {

        /**
         * Code, Msg and ExtraMsg are separate strings. A combined message has to join them, and
         * any part that was never set is null.
         */
        private String Code;
        private String ExtraMsg;
        private String Msg;

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public String getExtraMsg() {
            return ExtraMsg;
        }

        public void setExtraMsg(String ExtraMsg) {
            this.ExtraMsg = ExtraMsg;
        }

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String Msg) {
            this.Msg = Msg;
        }

    }

    public class Row {

        private String AID;
        /**
         * AMT and RefPrice are numeric-looking values held as text, so arithmetic needs a parse,
         * which fails on null or empty strings.
         */
        private String AMT;
        /**
         * This is a separate field from the DayTradeFlag in Gson_QuerySercurities_Row.Row; the two
         * types share no code.
         */
        private String DayTradeFlag;
        /**
         * The twenty quantity fields form a grid of four groups (Qty0 to Qty3) by five slots
         * (Info1 to Info5). For example, group 2, slot 4 is Qty2Info4. As separate fields, they
         * can only be iterated by calling each getter or through reflection.
         */
        private String Qty0Info1;
        private String Qty0Info2;
        private String Qty0Info3;
        private String Qty0Info4;
        private String Qty0Info5;
        private String Qty1Info1;
        private String Qty1Info2;
        private String Qty1Info3;
        private String Qty1Info4;
        private String Qty1Info5;
        private String Qty2Info1;
        private String Qty2Info2;
        private String Qty2Info3;
        private String Qty2Info4;
        private String Qty2Info5;
        private String Qty3Info1;
        private String Qty3Info2;
        private String Qty3Info3;
        private String Qty3Info4;
        private String Qty3Info5;
        private String RefPrice;
        private String StockID;
        private String StockName;
        private String Type;

        public String getAID() {
            return AID;
        }

        /**
         * Setter parameters here share the field names, so this. is needed on every assignment.
         * Without it, the parameter would be assigned to itself and the field would stay null.
         */
        public void setAID(String AID) {
            this.AID = AID;
        }

        public String getAMT() {
            return AMT;
        }

        public void setAMT(String AMT) {
            this.AMT = AMT;
        }

        public String getDayTradeFlag() {
            return DayTradeFlag;
        }

        public void setDayTradeFlag(String DayTradeFlag) {
            this.DayTradeFlag = DayTradeFlag;
        }

        /**
         * The quantity accessors follow the same grid order: all five Info slots of Qty0 first,
         * then Qty1, Qty2 and Qty3.
         */
        public String getQty0Info1() {
            return Qty0Info1;
        }

        public void setQty0Info1(String Qty0Info1) {
            this.Qty0Info1 = Qty0Info1;
        }

        public String getQty0Info2() {
            return Qty0Info2;
        }

        public void setQty0Info2(String Qty0Info2) {
            this.Qty0Info2 = Qty0Info2;
        }

        public String getQty0Info3() {
            return Qty0Info3;
        }

        public void setQty0Info3(String Qty0Info3) {
            this.Qty0Info3 = Qty0Info3;
        }

        public String getQty0Info4() {
            return Qty0Info4;
        }

        public void setQty0Info4(String Qty0Info4) {
            this.Qty0Info4 = Qty0Info4;
        }

        public String getQty0Info5() {
            return Qty0Info5;
        }

        public void setQty0Info5(String Qty0Info5) {
            this.Qty0Info5 = Qty0Info5;
        }

        public String getQty1Info1() {
            return Qty1Info1;
        }

        public void setQty1Info1(String Qty1Info1) {
            this.Qty1Info1 = Qty1Info1;
        }

        public String getQty1Info2() {
            return Qty1Info2;
        }

        public void setQty1Info2(String Qty1Info2) {
            this.Qty1Info2 = Qty1Info2;
        }

        public String getQty1Info3() {
            return Qty1Info3;
        }

        public void setQty1Info3(String Qty1Info3) {
            this.Qty1Info3 = Qty1Info3;
        }

        public String getQty1Info4() {
            return Qty1Info4;
        }

        public void setQty1Info4(String Qty1Info4) {
            this.Qty1Info4 = Qty1Info4;
        }

        public String getQty1Info5() {
            return Qty1Info5;
        }

        public void setQty1Info5(String Qty1Info5) {
            this.Qty1Info5 = Qty1Info5;
        }

        public String getQty2Info1() {
            return Qty2Info1;
        }

        public void setQty2Info1(String Qty2Info1) {
            this.Qty2Info1 = Qty2Info1;
        }

        public String getQty2Info2() {
            return Qty2Info2;
        }

        public void setQty2Info2(String Qty2Info2) {
            this.Qty2Info2 = Qty2Info2;
        }

        public String getQty2Info3() {
            return Qty2Info3;
        }

        public void setQty2Info3(String Qty2Info3) {
            this.Qty2Info3 = Qty2Info3;
        }

        public String getQty2Info4() {
            return Qty2Info4;
        }

        public void setQty2Info4(String Qty2Info4) {
            this.Qty2Info4 = Qty2Info4;
        }

        public String getQty2Info5() {
            return Qty2Info5;
        }

        public void setQty2Info5(String Qty2Info5) {
            this.Qty2Info5 = Qty2Info5;
        }

        public String getQty3Info1() {
            return Qty3Info1;
        }

        public void setQty3Info1(String Qty3Info1) {
            this.Qty3Info1 = Qty3Info1;
        }

        public String getQty3Info2() {
            return Qty3Info2;
        }

        public void setQty3Info2(String Qty3Info2) {
            this.Qty3Info2 = Qty3Info2;
        }

        public String getQty3Info3() {
            return Qty3Info3;
        }

        public void setQty3Info3(String Qty3Info3) {
            this.Qty3Info3 = Qty3Info3;
        }

        public String getQty3Info4() {
            return Qty3Info4;
        }

        public void setQty3Info4(String Qty3Info4) {
            this.Qty3Info4 = Qty3Info4;
        }

        public String getQty3Info5() {
            return Qty3Info5;
        }

        public void setQty3Info5(String Qty3Info5) {
            this.Qty3Info5 = Qty3Info5;
        }

        /**
         * Returns the price text exactly as stored; no rounding or number format is applied.
         */
        public String getRefPrice() {
            return RefPrice;
        }

        public void setRefPrice(String RefPrice) {
            this.RefPrice = RefPrice;
        }

        public String getStockID() {
            return StockID;
        }

        public void setStockID(String StockID) {
            this.StockID = StockID;
        }

        public String getStockName() {
            return StockName;
        }

        public void setStockName(String StockName) {
            this.StockName = StockName;
        }

        /**
         * Type is held as text like every other field here, so callers match it against literal
         * strings.
         */
        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }
    }
}
