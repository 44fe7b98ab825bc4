/*
 * Holds seven Gson-mapped strings from a response: token, key code, message id, two limit values
 * and two error texts. No shown member assigns the fields, so they are filled by deserialization,
 * and the getters return them unchanged. equals and hashCode cover all seven in token, keyCode,
 * msgId, limitTime, limitCount, exMsg, errMsg order, and toString prints them in that order under
 * its own labels.
 */
package com.belvatra.data.api.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ApiOTPGetCodeData {
    @SerializedName("ERRMSG")
    private String errMsg;

    @SerializedName("EXMSG")
    private String exMsg;

    @SerializedName("KEYCODE")
    private String keyCode;

    /**
     * LIMIT_COUNT and LIMIT_TIME stay strings exactly as received; nothing converts them to
     * numbers, so a non-numeric value passes through untouched.
     */
    @SerializedName("LIMIT_COUNT")
    private String limitCount;

    @SerializedName("LIMIT_TIME")
    private String limitTime;

    @SerializedName("MSGID")
    private String msgId;

    @SerializedName("TOKEN")
    private String token;

    public final String getErrMsg() {
        return errMsg;
    }

    public final String getExMsg() {
        return exMsg;
    }

    public final String getKeyCode() {
        return keyCode;
    }

    public final String getLimitCount() {
        return limitCount;
    }

    public final String getLimitTime() {
        return limitTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ApiOTPGetCodeData) {
                ApiOTPGetCodeData apiOTPGetCodeData = (ApiOTPGetCodeData) obj;
                // Stops at the first differing field, checking in the same order hashCode folds
                // them; two instances with every field null are equal.
                if (Intrinsics.areEqual(this.token, apiOTPGetCodeData.token) && Intrinsics.areEqual(this.keyCode, apiOTPGetCodeData.keyCode) && Intrinsics.areEqual(this.msgId, apiOTPGetCodeData.msgId) && Intrinsics.areEqual(this.limitTime, apiOTPGetCodeData.limitTime) && Intrinsics.areEqual(this.limitCount, apiOTPGetCodeData.limitCount) && Intrinsics.areEqual(this.exMsg, apiOTPGetCodeData.exMsg) && Intrinsics.areEqual(this.errMsg, apiOTPGetCodeData.errMsg)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final String getMsgId() {
        return msgId;
    }

    public final String getToken() {
        return token;
    }

    @Override
    public int hashCode() {
        String token = this.token;
        int lastHash = 0;
        // Seven fields fold as running*31 plus next, nulls adding 0; only errMsg "A" set gives 65,
        // only exMsg "A" gives 2015.
        int hashCode = (token != null ? token.hashCode() : 0) * 31;
        String keyCode = this.keyCode;
        int hashCode2 = (hashCode + (keyCode != null ? keyCode.hashCode() : 0)) * 31;
        String msgId = this.msgId;
        int hashCode3 = (hashCode2 + (msgId != null ? msgId.hashCode() : 0)) * 31;
        String limitTime = this.limitTime;
        int hashCode4 = (hashCode3 + (limitTime != null ? limitTime.hashCode() : 0)) * 31;
        String limitCount = this.limitCount;
        int hashCode5 = (hashCode4 + (limitCount != null ? limitCount.hashCode() : 0)) * 31;
        String exMsg = this.exMsg;
        int hashCode6 = (hashCode5 + (exMsg != null ? exMsg.hashCode() : 0)) * 31;
        String errMsg = this.errMsg;
        if (errMsg != null) {
            lastHash = errMsg.hashCode();
        }
        return hashCode6 + lastHash;
    }

    @Override
    public String toString() {
        // Labels differ from the field names (msgID, limit_time, limit_count), so searches in
        // printed output must use these spellings.
        return "ApiOTPGetCodeData(token=" + this.token + ", keyCode=" + this.keyCode + ", msgID=" + this.msgId + ", limit_time=" + this.limitTime + ", limit_count=" + this.limitCount + ", exMsg=" + this.exMsg + ", errMsg=" + this.errMsg + ")";
    }
}
