/*
 * Four-slot model whose Key indices 0 to 3 line up with the columns "id", "sii", "finger_flag" and
 * "notification_flag" set in the constructor.
 */
package com.belvatra.CALOpen.DBTool.models;

import com.belvatra.CALOpen.DBTool.BaseModel;

public class MODEL_SII extends BaseModel {
    public class Key {
        public static final int ID = 0; // ID
        public static final int SII = 1;
        public static final int FINGERPRINT_FLAG = 2;
        public static final int NOTIFICAION_FLAG = 3;
    }

    public static final String FILE_NAME = "MODEL_SII";
    public static final String SII = "sii";         // 法遵人員第二辨識碼
    public static final String FINGERPRINT_FLAG = "finger_flag";   // 是否開指紋辨識
    public static final String NOTIFICAION_FLAG = "notification_flag";   // 是否開啟通知功能

    /**
     * Flag values are strings, not ints: on is "1", off is "2" rather than "0", and "-1" is a
     * third state distinct from both.
     */
    public static final String TURN_ON = "1";
    public static final String TURN_OFF = "2";
    public static final String DO_NOT_ASK = "-1";

    public MODEL_SII() {
        this.initFields(4);
        this.fields[0].name = "id";
        this.fields[1].name = SII;
        this.fields[2].name = FINGERPRINT_FLAG;
        this.fields[3].name = NOTIFICAION_FLAG;
    }
}
