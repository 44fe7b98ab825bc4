/*
 * Holds eight Gson-mapped strings from a check response: the CANOPEN and CANRM values, four date
 * fields, an added-document field and an error message, all kept as raw text. The getters hand the
 * strings back unchanged, with no parsing of dates or other values. equals, hashCode and toString
 * share one field order, canOpen, startDate, checkDate, canRM, rmDate, finishDate, addDoc, errMsg,
 * which differs from declaration order. A newly added field has to be added to all three in that
 * same order.
 */
package com.belvatra.data.api.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ApiOpenAccountCheckData {
    @SerializedName("ADDDOC")
    private String addDoc;

    @SerializedName("CANOPEN")
    private String canOpen;

    @SerializedName("CANRM")
    private String canRM;

    /**
     * Dates are stored as whatever string the JSON held; no format is enforced here, so ordering
     * or comparing dates needs parsing by the caller.
     */
    @SerializedName("CHECKDATE")
    private String checkDate;

    @SerializedName("ERRMSG")
    private String errMsg;

    @SerializedName("FINISHDATE")
    private String finishDate;

    @SerializedName("RMDATE")
    private String rmDate;

    @SerializedName("STARTDATE")
    private String startDate;

    public final String getAddDoc() {
        return addDoc;
    }

    public final String getCanOpen() {
        return canOpen;
    }

    public final String getCanRM() {
        return canRM;
    }

    public final String getCheckDate() {
        return checkDate;
    }

    public final String getErrMsg() {
        return errMsg;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ApiOpenAccountCheckData) {
                ApiOpenAccountCheckData apiOpenAccountCheckData = (ApiOpenAccountCheckData) obj;
                // All eight fields must match, with null equal only to null; a single differing
                // date makes two results unequal.
                if (Intrinsics.areEqual(this.canOpen, apiOpenAccountCheckData.canOpen) && Intrinsics.areEqual(this.startDate, apiOpenAccountCheckData.startDate) && Intrinsics.areEqual(this.checkDate, apiOpenAccountCheckData.checkDate) && Intrinsics.areEqual(this.canRM, apiOpenAccountCheckData.canRM) && Intrinsics.areEqual(this.rmDate, apiOpenAccountCheckData.rmDate) && Intrinsics.areEqual(this.finishDate, apiOpenAccountCheckData.finishDate) && Intrinsics.areEqual(this.addDoc, apiOpenAccountCheckData.addDoc) && Intrinsics.areEqual(this.errMsg, apiOpenAccountCheckData.errMsg)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final String getFinishDate() {
        return finishDate;
    }

    public final String getRmDate() {
        return rmDate;
    }

    public final String getStartDate() {
        return startDate;
    }

    @Override
    public int hashCode() {
        String canOpen = this.canOpen;
        int lastHash = 0;
        // The running hash starts from canOpen and is multiplied by 31 before each later field is
        // added, so the canOpen hash is scaled by 31^7 and int overflow wraps silently. With only
        // errMsg "A" set, the result is 65.
        int hashCode = (canOpen != null ? canOpen.hashCode() : 0) * 31;
        String startDate = this.startDate;
        int hashCode2 = (hashCode + (startDate != null ? startDate.hashCode() : 0)) * 31;
        String checkDate = this.checkDate;
        int hashCode3 = (hashCode2 + (checkDate != null ? checkDate.hashCode() : 0)) * 31;
        String canRM = this.canRM;
        int hashCode4 = (hashCode3 + (canRM != null ? canRM.hashCode() : 0)) * 31;
        String rmDate = this.rmDate;
        int hashCode5 = (hashCode4 + (rmDate != null ? rmDate.hashCode() : 0)) * 31;
        String finishDate = this.finishDate;
        int hashCode6 = (hashCode5 + (finishDate != null ? finishDate.hashCode() : 0)) * 31;
        String addDoc = this.addDoc;
        int hashCode7 = (hashCode6 + (addDoc != null ? addDoc.hashCode() : 0)) * 31;
        String errMsg = this.errMsg;
        if (errMsg != null) {
            lastHash = errMsg.hashCode();
        }
        return hashCode7 + lastHash;
    }

    @Override
    public String toString() {
        return "ApiOpenAccountCheckData(canOpen=" + this.canOpen + ", startDate=" + this.startDate + ", checkDate=" + this.checkDate + ", canRM=" + this.canRM + ", rmDate=" + this.rmDate + ", finishDate=" + this.finishDate + ", addDoc=" + this.addDoc + ", errMsg=" + this.errMsg + ")";
    }
}
