/*
 * Holds the five codes of a promotion and lets Android pass them between components as a Parcel.
 * writeToParcel writes the five strings in a fixed order. The Parcel constructor reads them back
 * in that same order. CREATOR is the entry point the platform calls to rebuild one.
 */
package com.belvatra.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A promotion an application starts from (argument "PromoCode"): the branch, sub-account and
 * sales person it names, and its event and sales codes.
 */
public class PromoCode implements Parcelable {
    public String branchId;
    public String subCode;
    public String salesId;
    private String eventCode;
    private String salesCode;

    public PromoCode(String branchId, String subCode, String salesId, String eventCode, String salesCode) {
        this.branchId = branchId;
        this.subCode = subCode;
        this.salesId = salesId;
        this.eventCode = eventCode;
        this.salesCode = salesCode;
    }

    protected PromoCode(Parcel in) {
        // Java evaluates arguments left to right, so the reads fill branchId through salesCode in
        // the order writeToParcel wrote them.
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getSalesCode() {
        return salesCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field needs the same position here and in the Parcel constructor, or values land
        // in the wrong fields.
        dest.writeString(branchId);
        dest.writeString(subCode);
        dest.writeString(salesId);
        dest.writeString(eventCode);
        dest.writeString(salesCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this public static field named CREATOR to rebuild instances and arrays.
     */
    public static final Creator<PromoCode> CREATOR = new Creator<PromoCode>() {
        @Override
        public PromoCode createFromParcel(Parcel in) {
            return new PromoCode(in);
        }

        @Override
        public PromoCode[] newArray(int size) {
            return new PromoCode[size];
        }
    };
}
