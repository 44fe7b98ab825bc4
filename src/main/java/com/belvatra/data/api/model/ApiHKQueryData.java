/*
 * Maps a Gson record with a code and a name, both read-only, and treats two records as equal when
 * both strings match, where a null matches only a null.
 */
package com.belvatra.data.api.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ApiHKQueryData {

    @SerializedName(value = "CODE")
    private String code;

    @SerializedName(value = "NAME")
    private String name;

    public final String getCode() {
        return code;
    }

    public final String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ApiHKQueryData) {
                ApiHKQueryData apiHKQueryData = (ApiHKQueryData) obj;
                if (Intrinsics.areEqual(this.code, apiHKQueryData.code) && Intrinsics.areEqual(this.name, apiHKQueryData.name)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String code = this.code;
        // Result is 31 times the code hash plus the name hash, a null adding 0; a record with only
        // name "A" set hashes to 65.
        int hashCode = (code != null ? code.hashCode() : 0) * 31;
        String name = this.name;
        return hashCode + (name != null ? name.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ApiHKQueryData(code=" + this.code + ", name=" + this.name + ")";
    }
}
