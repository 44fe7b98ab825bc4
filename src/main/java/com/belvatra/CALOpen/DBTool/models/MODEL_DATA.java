/*
 * Describes the 71-slot record that SecuritiesDBAgent loads, overlays and saves. Key maps each
 * item to its array index, and the same-named String constants give the column name stored in that
 * slot, so Key.EMAIL is 6 and fields[6].name is "email". The constructor names every index from 0
 * to 70 exactly once, but not in numeric order, so matching goes by index and not by line
 * position. Unlike the credit model, this class overrides no clear(), so resetting uses the
 * inherited behaviour.
 */
package com.belvatra.CALOpen.DBTool.models;

import com.belvatra.CALOpen.DBTool.BaseModel;

public class MODEL_DATA extends BaseModel {
    /**
     * This inner, non-static class holds only compile-time int constants, so callers use
     * MODEL_DATA.Key.NAME directly; the values are fields array indices and must stay unique and
     * below the slot count.
     */
    public class Key {
        /**
         * Index 0 is the record id; no String constant names it, and the constructor uses the
         * literal "id".
         */
        public static final int ID = 0; // ID
        public static final int TYPE = 1; // 類型
        public static final int NAME = 2; // 中文名字
        public static final int SEX = 3; // 性別
        public static final int BIRTH = 4; // 生日
        public static final int COUNTRY = 5; // 國籍
        public static final int EMAIL = 6; // EMAIL
        public static final int ADD_CENSUS = 7; // 戶籍地址
        public static final int ADD_CONTACT = 8; // 聯絡地址
        public static final int PHONE_HOME = 9; // 家用電話
        public static final int PHONE_MOBILE = 10; // 行動電話
        public static final int TIME = 11; // 聯絡時間
        public static final int URGENT_NAME = 12; // 緊急聯絡人姓名
        public static final int URGENT_RELATION = 13; // 緊急聯絡人關係
        public static final int URGENT_PHONE = 14; // 緊急聯絡人電話
        public static final int BANK_CODE = 15; // 郵局或銀行名稱及代號
        public static final int BANK_ACCOUNT = 16; // 郵局或銀行帳號
        public static final int OPEN_AREA = 17; // 開戶地點
        public static final int OPEN_TIME = 18; // 開戶時間
        public static final int HAVE_CTBC = 19; // 是否持有本行ATM卡
        public static final int APPLY_MOBILE = 20; // 是否同意使用手機申辦資料做為扣款帳號
        public static final int APPLY_MOBILE_BANK = 21; // 使用手機申辦資料做為扣款帳號
        /**
         * PATH1 to PATH4 are slots 22 to 25, but PATH5 is 44, so a loop over the path slots cannot
         * assume a contiguous range.
         */
        public static final int PATH1 = 22; // ID 正面
        public static final int PATH2 = 23; // ID 反面
        public static final int PATH3 = 24; // 銀行存摺
        public static final int PATH4 = 25; // 自拍照路徑
        public static final int QUESTION_BASE64_CODE = 26; // 問卷 base64
        public static final int CAKEY = 27; // CA key
        public static final int COMPANY_NAME = 28; // 公司名稱
        public static final int COMPANY_POST = 29; // 公司職務
        public static final int COMPANY_PHONE = 30; // 公司電話
        public static final int COMPANY_ADD = 31; // 公司地址
        public static final int CONTRACT_VER_NO = 32; // 契約書代碼
        public static final int BID = 33; // 使用者推薦分公司名稱
        public static final int RECOMMEND_CODE = 34; // 推薦號碼
        /**
         * CALOG (35) and CALOG_FUTURE (36) are two slots with columns "calog" and "calog_future";
         * writing one does not touch the other.
         */
        public static final int CALOG = 35; // CA log
        public static final int CALOG_FUTURE = 36; // CA log(期貨)
        public static final int EDUCATION_LEVEL = 37; // 教育程度
        public static final int CAREER = 38; // 職業
        public static final int BANK_STATEMENT = 39; // 存摺
        public static final int BANK_DATA = 40; // 存摺資料
        public static final int BANK_DATA_PICTURE = 41; // 存摺圖片存檔路徑
        /**
         * OPEN_TYPE is a data slot (42), separate from the openType string that SecuritiesDBAgent
         * passes to every dbHelper call; setting one does not set the other.
         */
        public static final int OPEN_TYPE = 42; // 開戶種類
        public static final int ACCOUNT_NO = 43; // 證券帳號
        public static final int PATH5 = 44; // 行內存摺圖
        /**
         * Contract data spans slots 32, 45 and 46, and the sub-account contract code is slot 59;
         * they are independent slots.
         */
        public static final int CONTRACT_DATE = 45; // 契約日期
        public static final int CONTRACT_YN = 46; // "N" or "Y"
        public static final int INTRO_BANK_CODE = 47; // 介紹人銀行別
        public static final int INTRO_BANK_EID = 48; // 介紹人銀行工號
        public static final int INTRO_BID = 49; // 介紹人分公司別
        public static final int INTRO_SN = 50; // 介紹人業務編號
        /**
         * COMPANY_POST_CODE (51) and COMPANY_ADD_ZIPCODE (64) are separate slots with separate
         * columns, "company_post_code" and "company_add_zipcode".
         */
        public static final int COMPANY_POST_CODE = 51;
        public static final int MARITAL_STATUS = 52; // 婚姻狀況
        /**
         * VIDEO_STATUS (53) and VIDEO_PATH (57) are four indices apart because 54 to 56 went to
         * the two zip codes and the advertising code.
         */
        public static final int VIDEO_STATUS = 53; // 視訊狀態
        public static final int ADD_CENSUS_ZIPCODE = 54; // 戶籍地址-地址郵遞區號
        public static final int ADD_CONTACT_ZIPCODE = 55; // 通訊地址-地址郵遞區號
        public static final int EVENT_SN = 56; // 廣告代碼
        public static final int VIDEO_PATH = 57;
        public static final int ISSUBACC = 58; // 是否開立子帳
        public static final int SUBACCCONTRACTVERNO = 59; // 子帳契約代碼
        public static final int BRANCHCODE = 60; // 開戶分公司別
        public static final int ENGLISH_NAME = 61; // (證)英文名稱
        public static final int ENGLISH_ADD_CENSUS = 62; // (證)英文-戶籍地址
        public static final int ENGLISH_ADD_CONTACT = 63; // (證)英文-通訊地址
        public static final int COMPANY_ADD_ZIPCODE = 64; // (證) 公司地址郵遞區號
        public static final int ID_ISSUE_DATE = 65; // (證) 發證日期
        public static final int ID_ISSUE_PLACE = 66; // (證) 發證地
        public static final int ID_ISSUE_TYPE = 67; // (證) 發證類別
        /**
         * The constant name and the column string differ in spelling; the stored column is
         * "is_same_ConNatAddress".
         */
        public static final int IS_SAME_ConNatADRESS = 68; // 通訊地址同戶籍地址
        public static final int HOPE_HIGHEST_QUOTA = 69; // 最高願意匯入金額
        /**
         * The highest index, 70, sets the slot count: initFields(71) below must stay one more than
         * this value.
         */
        public static final int MULTI_TYPE = 70;
    }
    /**
     * FileModelBuilder compares against this string, so the case must match exactly.
     */
    public static final String FILE_NAME = "MODEL_DATA";
    /**
     * The intro and event column constants are declared first, out of Key order; declaration order
     * has no effect because each constant is used only by name.
     */
    public static final String EVENT_SN = "event_sn"; // 廣告代碼
    public static final String INTRO_BANK_CODE = "intro_bank_code"; // 使用者推薦者的銀行代碼
    public static final String INTRO_BANK_EID = "intro_bank_eid"; // 使用者推薦者的銀行工號
    /**
     * The column name differs from the constant: Key.INTRO_SN (50) is stored under "intro_aid".
     */
    public static final String INTRO_SN = "intro_aid"; // 使用者推薦者的業務編號
    public static final String INTRO_BID = "intro_bid"; // 使用者推薦者的分公司別
    public static final String TYPE = "type";
    public static final String NAME = "name";
    public static final String SEX = "sex";
    public static final String BIRTH = "birth";
    public static final String COUNTRY = "country";
    public static final String EMAIL = "email";
    public static final String ADD_CENSUS = "add_census";
    public static final String ADD_CENSUS_ZIPCODE = "add_census_zipcode";
    public static final String ADD_CONTACT = "add_contact";
    public static final String ADD_CONTACT_ZIPCODE = "add_contact_zipcode";
    public static final String PHONE_HOME = "phone_home";
    public static final String PHONE_MOBILE = "phone_mobile";
    public static final String TIME = "time";
    public static final String URGENT_NAME = "urgent_name";
    public static final String URGENT_RELATION = "urgent_relation";
    public static final String URGENT_PHONE = "urgent_phone";
    public static final String BANK_CODE = "bank_code";
    public static final String BANK_ACCOUNT = "bank_account";
    public static final String OPEN_AREA = "open_area";
    public static final String OPEN_TIME = "open_time";
    public static final String HAVE_CTBC = "have_ctbc";
    public static final String APPLY_MOBILE = "apply_mobile";
    public static final String APPLY_MOBILE_BANK = "apply_mobile_bank";
    public static final String PATH1 = "path1";
    public static final String PATH2 = "path2";
    public static final String PATH3 = "path3";
    public static final String PATH4 = "path4";
    public static final String PATH5 = "path5";
    public static final String QUESTION_BASE64_CODE = "question_base64_code";
    public static final String CAKEY = "cakey";
    public static final String COMPANY_NAME = "company_name";
    public static final String COMPANY_POST = "company_post";
    public static final String COMPANY_PHONE = "company_phone";
    public static final String COMPANY_ADD = "company_add";
    public static final String COMPANY_ADD_ZIPCODE = "company_add_zipcode";
    /**
     * Column names here mix snake_case, camelCase and capitals (contractVerNo, IsSubAcc,
     * BranchCode); the exact spelling is the stored name, so changing its case changes the column.
     */
    public static final String CONTRACT_VER_NO = "contractVerNo";
    /**
     * Key.BID (33) is stored under the column string shown, which does not contain "bid".
     */
    public static final String BID = "recommend_comppany";
    public static final String RECOMMEND_CODE = "recommend_code";
    public static final String CALOG = "calog";
    public static final String CALOG_FUTURE = "calog_future";
    public static final String EDUCATION_LEVEL = "education_level";
    public static final String CAREER = "career";
    public static final String BANK_STATEMENT = "bank_statement";
    public static final String BANK_DATA = "bank_data";
    public static final String BANK_DATA_PICTURE = "bank_data_picture";
    public static final String OPEN_TYPE = "open_type";
    public static final String ACCOUNT_NO = "account_no";
    public static final String CONTRACT_DATE = "contractDate";
    public static final String CONTRACT_YN = "contractYN";
    public static final String COMPANY_POST_CODE = "company_post_code";
    public static final String MARITAL_STATUS = "maritalStatus";
    public static final String VIDEO_STATUS = "videoStatus";
    public static final String VIDEO_PATH = "videoPath";
    public static final String ISSUBACC = "IsSubAcc";
    public static final String SUBACCCONTRACTVERNO = "SUBACCCONTRACTVERNO";

    public static final String BRANCHCODE = "BranchCode";
    public static final String ENGLISH_NAME = "english_name";
    public static final String ENGLISH_ADD_CENSUS = "english_add_census";
    public static final String ENGLISH_ADD_CONTACT = "english_add_contact";
    public static final String ID_ISSUE_DATE = "id_issue_date";
    public static final String ID_ISSUE_PLACE = "id_issue_place";
    public static final String ID_ISSUE_TYPE = "id_issue_type";
    public static final String IS_SAME_ConNatADRESS = "is_same_ConNatAddress";
    public static final String HOPE_HIGHEST_QUOTA = "hope_highest_quota";
    public static final String MULTI_TYPE = "multi_type";


    /**
     * Each statement sets the name of one slot, grouped by topic rather than by index; for
     * example, 65 to 67 follow 21, and 64 follows 31. Checked line by line, every index from 0 to
     * 70 is named exactly once.
     */
    public MODEL_DATA() {
        // The count must equal Key.MULTI_TYPE + 1; adding item 71 means raising it to 72 and
        // adding a Key entry, a String constant and a name line.
        this.initFields(71);
        this.fields[0].name = "id";
        this.fields[1].name = TYPE;
        this.fields[2].name = NAME;
        this.fields[3].name = SEX;
        this.fields[4].name = BIRTH;
        this.fields[5].name = COUNTRY;
        this.fields[6].name = EMAIL;
        this.fields[7].name = ADD_CENSUS;
        this.fields[8].name = ADD_CONTACT;
        this.fields[9].name = PHONE_HOME;
        this.fields[10].name = PHONE_MOBILE;
        this.fields[11].name = TIME;
        this.fields[12].name = URGENT_NAME;
        this.fields[13].name = URGENT_RELATION;
        this.fields[14].name = URGENT_PHONE;
        this.fields[15].name = BANK_CODE;
        this.fields[16].name = BANK_ACCOUNT;
        this.fields[17].name = OPEN_AREA;
        this.fields[18].name = OPEN_TIME;
        this.fields[19].name = HAVE_CTBC;
        this.fields[20].name = APPLY_MOBILE;
        this.fields[21].name = APPLY_MOBILE_BANK;
        // The three ID issue slots are named here, ahead of 22; statement order does not matter
        // because each line writes a fixed index.
        this.fields[65].name = ID_ISSUE_DATE;
        this.fields[66].name = ID_ISSUE_PLACE;
        this.fields[67].name = ID_ISSUE_TYPE;
        this.fields[22].name = PATH1;
        this.fields[23].name = PATH2;
        this.fields[24].name = PATH3;
        this.fields[25].name = PATH4;
        this.fields[26].name = QUESTION_BASE64_CODE;
        this.fields[27].name = CAKEY;
        this.fields[28].name = COMPANY_NAME;
        this.fields[29].name = COMPANY_POST;
        this.fields[30].name = COMPANY_PHONE;
        this.fields[31].name = COMPANY_ADD;
        // Slot 64 sits here with the other company-address slots, although its Key value comes
        // numerically after ENGLISH_ADD_CONTACT (63).
        this.fields[64].name = COMPANY_ADD_ZIPCODE;
        this.fields[32].name = CONTRACT_VER_NO;
        this.fields[33].name = BID;
        this.fields[34].name = RECOMMEND_CODE;
        this.fields[35].name = CALOG;
        this.fields[36].name = CALOG_FUTURE;
        this.fields[37].name = EDUCATION_LEVEL;
        this.fields[38].name = CAREER;
        this.fields[39].name = BANK_STATEMENT;
        this.fields[40].name = BANK_DATA;
        this.fields[41].name = BANK_DATA_PICTURE;
        this.fields[42].name = OPEN_TYPE;
        this.fields[43].name = ACCOUNT_NO;
        this.fields[44].name = PATH5;
        this.fields[45].name = CONTRACT_DATE;
        this.fields[46].name = CONTRACT_YN;
        this.fields[47].name = INTRO_BANK_CODE;
        this.fields[48].name = INTRO_BANK_EID;
        this.fields[49].name = INTRO_BID;
        this.fields[50].name = INTRO_SN;
        // Slot 56 is named before 51 to 53, and the gap at 54 and 55 is filled further down with
        // the two zip-code columns.
        this.fields[56].name = EVENT_SN;
        this.fields[51].name = COMPANY_POST_CODE;
        this.fields[52].name = MARITAL_STATUS;
        this.fields[53].name = VIDEO_STATUS;
        this.fields[57].name = VIDEO_PATH;
        this.fields[58].name = ISSUBACC;
        this.fields[59].name = SUBACCCONTRACTVERNO;
        this.fields[60].name = BRANCHCODE;
        // Indices 54 and 55 are named here, after 57 to 60.
        this.fields[54].name = ADD_CENSUS_ZIPCODE;
        this.fields[55].name = ADD_CONTACT_ZIPCODE;
        this.fields[61].name = ENGLISH_NAME;
        this.fields[62].name = ENGLISH_ADD_CENSUS;
        this.fields[63].name = ENGLISH_ADD_CONTACT;
        this.fields[68].name = IS_SAME_ConNatADRESS;
        this.fields[69].name = HOPE_HIGHEST_QUOTA;
        // MULTI_TYPE at 70 is the last slot; no line writes beyond it.
        this.fields[70].name = MULTI_TYPE;
    }
}
