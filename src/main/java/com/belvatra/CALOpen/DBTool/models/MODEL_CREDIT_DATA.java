/*
 * Describes the 21-slot credit record: Key gives each slot's array index and the same-named String
 * constants give its column name, so Key.QUOTA is 7 and fields[7].name is "quota". The constructor
 * names every slot from 0 to 20 in Key order. clear() empties all of them except index 0, so an
 * emptied model still carries its id. FILE_NAME is the string FileModelBuilder matches to build
 * this class.
 */
package com.belvatra.CALOpen.DBTool.models;

import com.belvatra.CALOpen.DBTool.BaseModel;

public class MODEL_CREDIT_DATA extends BaseModel {
    /**
     * Although this is an inner, non-static class, its members are compile-time constants, so code
     * reads them as MODEL_CREDIT_DATA.Key.STEP without an outer instance.
     */
    public class Key {
        public static final int ID = 0; // ID
        public static final int TYPE = 1; // 類型
        public static final int STEP = 2; // 進度
        public static final int STOCK_ACCOUNT = 3; // 證券帳戶
        public static final int PIC_PATH1 = 4; // ID 正面
        public static final int PIC_PATH2 = 5; // ID 背面
        public static final int PIC_PATH3 = 6; // 扣款存摺
        public static final int QUOTA = 7; // 專案額度
        public static final int DEADLINE = 8; // 繳款日
        public static final int PROPERTY_PIC_PATH = 9; // 財力證明路徑
        public static final int PIC_PATH5 = 10; // 自拍照路徑
        public static final int PHONE_MOBILE = 11; // 行動電話
        public static final int PHONE_CONTACT = 12; // 聯絡電話
        public static final int COUNTRY = 13; // 國籍
        public static final int COMPANY_NAME = 14; // 公司名稱
        public static final int COMPANY_PHONE = 15; // 公司電話
        public static final int COMPANY_ADD = 16; // 公司地址
        public static final int COMPANY_DUTY = 17; // 公司職務
        public static final int URGENT_NAME = 18; // 緊急聯絡人
        public static final int URGENT_PHONE = 19; // 緊急聯絡人電話
        public static final int CREDIT_QUESTION = 20; // 問卷
    }

    public static final String FILE_NAME = "MODEL_CREDIT_DATA";
    /**
     * These strings are column names and share only their names with Key's int indices: TYPE here
     * is "type", while Key.TYPE is 1.
     */
    public static final String TYPE = "type";
    public static final String STEP = "step";
    /**
     * The column is "stock", not "stock_account", while the matching index constant is
     * Key.STOCK_ACCOUNT = 3.
     */
    public static final String STOCK_ACCOUNT = "stock";
    public static final String PIC_PATH1 = "pic_path1";
    public static final String PIC_PATH2 = "pic_path2";
    public static final String PIC_PATH3 = "pic_path3";
    public static final String QUOTA = "quota";
    public static final String DEADLINE = "deadline";
    public static final String PROPERTY_PIC_PATH = "property_pic_path";
    public static final String PIC_PATH5 = "pic_path5";
    public static final String PHONE_MOBILE = "phone_mobile";
    public static final String PHONE_CONTACT = "phone_contact";
    public static final String COUNTRY = "country";
    public static final String COMPANY_NAME = "company_name";
    public static final String COMPANY_PHONE = "company_phone";
    public static final String COMPANY_ADD = "company_add";
    public static final String COMPANY_DUTY = "company_duty";
    public static final String URGENT_NAME = "urgent_name";
    public static final String URGENT_PHONE = "urgent_phone";
    public static final String CREDIT_QUESTION = "credit_question";

    public MODEL_CREDIT_DATA() {
        // The indices used below run from 0 to 20, so this count must be the highest Key value
        // plus one; a new key means raising 21 and adding both its name line and its clear line.
        this.initFields(21);
        // Slot 0 is named with a literal because no ID string constant exists, although Key.ID is
        // 0.
        this.fields[0].name = "id";
        this.fields[1].name = TYPE;
        this.fields[2].name = STEP;
        this.fields[3].name = STOCK_ACCOUNT;
        this.fields[4].name = PIC_PATH1;
        this.fields[5].name = PIC_PATH2;
        this.fields[6].name = PIC_PATH3;
        this.fields[7].name = QUOTA;
        this.fields[8].name = DEADLINE;
        this.fields[9].name = PROPERTY_PIC_PATH;
        this.fields[10].name = PIC_PATH5;
        this.fields[11].name = PHONE_MOBILE;
        this.fields[12].name = PHONE_CONTACT;
        this.fields[13].name = COUNTRY;
        this.fields[14].name = COMPANY_NAME;
        this.fields[15].name = COMPANY_PHONE;
        this.fields[16].name = COMPANY_ADD;
        this.fields[17].name = COMPANY_DUTY;
        this.fields[18].name = URGENT_NAME;
        this.fields[19].name = URGENT_PHONE;
        this.fields[20].name = CREDIT_QUESTION;
    }

    // 清除除了 ID 以外的所有欄位
    @Override
    public void clear() {
        // Example: with fields[0] = "A7" and fields[7] = "5000", after clear() fields[0] is still
        // "A7" and fields[7] is ""; cleared slots hold empty strings, not null.
        this.fields[Key.TYPE].value = "";
        this.fields[Key.STEP].value = "";
        this.fields[Key.STOCK_ACCOUNT].value = "";
        this.fields[Key.PIC_PATH1].value = "";
        this.fields[Key.PIC_PATH2].value = "";
        this.fields[Key.PIC_PATH3].value = "";
        this.fields[Key.QUOTA].value = "";
        this.fields[Key.DEADLINE].value = "";
        this.fields[Key.PROPERTY_PIC_PATH].value = "";
        this.fields[Key.PIC_PATH5].value = "";
        this.fields[Key.PHONE_MOBILE].value = "";
        this.fields[Key.PHONE_CONTACT].value = "";
        this.fields[Key.COUNTRY].value = "";
        this.fields[Key.COMPANY_NAME].value = "";
        this.fields[Key.COMPANY_PHONE].value = "";
        this.fields[Key.COMPANY_ADD].value = "";
        this.fields[Key.COMPANY_DUTY].value = "";
        this.fields[Key.URGENT_NAME].value = "";
        this.fields[Key.URGENT_PHONE].value = "";
        this.fields[Key.CREDIT_QUESTION].value = "";
    }
}
