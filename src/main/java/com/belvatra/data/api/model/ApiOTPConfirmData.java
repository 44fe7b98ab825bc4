/*
 * Carries four Gson-mapped strings from a response: a pass value, an exception code and message,
 * and an error message. The class only reads them back. equals, hashCode and toString all walk the
 * fields in ispass, excode, exmsg, errmsg order, which differs from declaration order, and a null
 * matches only a null.
 */
package com.belvatra.data.api.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ApiOTPConfirmData {

    @SerializedName("EXCODE")
    private String excode;

    @SerializedName("EXMSG")
    private String exmsg;

    @SerializedName("ERRMSG")
    private String errmsg;

    /**
     * Kept as raw text; nothing here turns it into a boolean, so callers must compare the string
     * themselves.
     */
    @SerializedName("ISPASS")
    private String ispass;

    public final String getErrmsg() {
        return errmsg;
    }

    public final String getExcode() {
        return excode;
    }

    public final String getExmsg() {
        return exmsg;
    }

    public final String getIspass() {
        return ispass;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ApiOTPConfirmData) {
                ApiOTPConfirmData apiOTPConfirmData = (ApiOTPConfirmData) obj;
                if (Intrinsics.areEqual(this.ispass, apiOTPConfirmData.ispass) && Intrinsics.areEqual(this.excode, apiOTPConfirmData.excode) && Intrinsics.areEqual(this.exmsg, apiOTPConfirmData.exmsg) && Intrinsics.areEqual(this.errmsg, apiOTPConfirmData.errmsg)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String ispass = this.ispass;
        int lastHash = 0;
        // Each step multiplies the running total by 31 before adding the next field's hash, nulls
        // adding 0, so field order changes the result: only errmsg "A" gives 65, only exmsg "A"
        // gives 65*31 = 2015.
        int hashCode = (ispass != null ? ispass.hashCode() : 0) * 31;
        String excode = this.excode;
        int hashCode2 = (hashCode + (excode != null ? excode.hashCode() : 0)) * 31;
        String exmsg = this.exmsg;
        int hashCode3 = (hashCode2 + (exmsg != null ? exmsg.hashCode() : 0)) * 31;
        String errmsg = this.errmsg;
        if (errmsg != null) {
            lastHash = errmsg.hashCode();
        }
        return hashCode3 + lastHash;
    }

    @Override
    public String toString() {
        return "ApiOTPConfirmData(ispass=" + this.ispass + ", excode=" + this.excode + ", exmsg=" + this.exmsg + ", errmsg=" + this.errmsg + ")";
    }
}
