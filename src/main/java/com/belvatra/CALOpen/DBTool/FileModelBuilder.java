/*
 * Maps a model name string to a new model instance by matching it case-sensitively against each
 * model class's FILE_NAME constant, and returns null when nothing matches, so callers must check
 * the result.
 */
package com.belvatra.CALOpen.DBTool;

import com.belvatra.CALOpen.DBTool.models.MODEL_CA;
import com.belvatra.CALOpen.DBTool.models.MODEL_CREDIT_DATA;
import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.DBTool.models.MODEL_OTP;
import com.belvatra.CALOpen.DBTool.models.MODEL_SII;

public class FileModelBuilder {
    public static BaseModel createModel(String fileName) {
        // A null fileName makes this String switch throw NullPointerException. For example,
        // "MODEL_OTP" yields a new MODEL_OTP, while "model_otp" falls through to default.
        switch (fileName) {
            case MODEL_DATA.FILE_NAME:
                return new MODEL_DATA();
            case MODEL_CA.FILE_NAME:
                return new MODEL_CA();
            case MODEL_CREDIT_DATA.FILE_NAME:
                return new MODEL_CREDIT_DATA();
            case MODEL_OTP.FILE_NAME:
                return new MODEL_OTP();
            case MODEL_SII.FILE_NAME:
                return new MODEL_SII();
            default:
                //如果對不到任何的DB就回傳NULL
                break;
        }
        return null;
    }

}
