/*
 * Holds the three string fields of a Gson-mapped response wrapper, read back only through getters,
 * with value equality over all three. equals, hashCode and toString each cover status, result and
 * message, so two bodies whose strings match, nulls included, compare equal and hash the same.
 */
package com.belvatra.data.api.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class ApiBody {
    @SerializedName("Message")
    private String message;

    @SerializedName("Result")
    private String result;

    @SerializedName("Status")
    private String status;

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ApiBody) {
                ApiBody apiBody = (ApiBody) obj;
                if (Intrinsics.areEqual(this.status, apiBody.status) && Intrinsics.areEqual(this.result, apiBody.result) && Intrinsics.areEqual(this.message, apiBody.message)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String status = this.status;
        int lastHash = 0;
        // Fields fold in status, result, message order as running*31 plus the next hash, a null
        // adding 0; with all three null the result is 0.
        int hashCode = (status != null ? status.hashCode() : 0) * 31;
        String result = this.result;
        int hashCode2 = (hashCode + (result != null ? result.hashCode() : 0)) * 31;
        String message = this.message;
        if (message != null) {
            lastHash = message.hashCode();
        }
        return hashCode2 + lastHash;
    }

    @Override
    public String toString() {
        return "ApiBody(status=" + this.status + ", result=" + this.result + ", message=" + this.message + ")";
    }
}
