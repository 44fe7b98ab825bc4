/*
 * Holds one account of the logged-in customer as String fields that are parceled and copied by
 * reflection. The constructor, copyFrom and writeToParcel each repeat the same filter over
 * getDeclaredFields, so all three see the String fields in one order. Every field starts as "", so
 * a new UserInfo parcels as empty strings, not nulls.
 */
package com.belvatra.CALOpen.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * One account of the logged-in customer, filled from a row of the login answer
 * (LoginSessionUtils.saveLoginData) and kept in UserGroup.
 */
public class UserInfo implements Parcelable {

    /**
     * "" is only the starting value. Reading a parcel or calling copyFrom can still leave a field
     * null if the source held null.
     */
    public String accessToken = "";
    public String account = "";
    public String accountCode = "";
    public String accountId = "";
    public String accountLabel = "";
    public String accountNo = "";
    public String accountNumber = "";
    public String accountType = "";
    public String activeFlag = "";
    public String authToken = "";
    public String branchCode = "";
    public String branchId = "";
    public String code = "";
    public String custId = "";
    public String customerId = "";
    public String D = "";
    public String disabledFlag = "";
    public String groupCode = "";
    public String idNo = "";
    public String idNumber = "";
    public String loginId = "";
    public String memberCode = "";
    public String name = "";
    public String property = "";
    public String securitiesId = "";
    public String token = "";
    public String type = "";
    public String userCode = "";
    public String userName = "";
    public String userType = "";

    public UserInfo() {
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them. A different field order would
     * swap values, for example the token's text into another field.
     */
    protected UserInfo(Parcel in) {
        try {
            for (Field field : UserInfo.class.getDeclaredFields()) {
                if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                    field.set(this, in.readString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies every value of the other user into this one. */
    public void copyFrom(UserInfo other) {
        // Overwrites every String field with the other user's value, including the tokens. If
        // other is null, field.get throws a NullPointerException on the first field.
        try {
            for (Field field : UserInfo.class.getDeclaredFields()) {
                if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                    field.set(this, field.get(other));
                }
            }
        } catch (IllegalAccessException e) {
            // Every String field is public, so this only rethrows the checked exception unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one string per String field. A null value is written and read back as null.
        try {
            for (Field field : UserInfo.class.getDeclaredFields()) {
                if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                    dest.writeString((String) field.get(this));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() {
        // Zero, because only strings are written.
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
