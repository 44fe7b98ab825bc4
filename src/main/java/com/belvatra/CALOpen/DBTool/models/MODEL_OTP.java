/*
 * Four-slot model with 0 "id", 1 "type", 2 "phone" and 3 "line"; OneTimePasswordDBAgent reads and
 * writes these slots by number, so slot 2 holds the phone column.
 */
package com.belvatra.CALOpen.DBTool.models;

import com.belvatra.CALOpen.DBTool.BaseModel;

public class MODEL_OTP extends BaseModel {
    public static final String FILE_NAME = "MODEL_OTP";
    public static final String TYPE = "type"; // 開戶種類
    public static final String PHONE = "phone"; // 手機號碼
    public static final String LINE = "line";

    public MODEL_OTP() {
        this.initFields(4);
        this.fields[0].name = "id";
        this.fields[1].name = TYPE;
        this.fields[2].name = PHONE;
        this.fields[3].name = LINE;
    }
}
