/*
 * Receives a Gson-parsed upload reply through its ERRMSG and UPLOAD keys, each null when absent.
 */
package com.belvatra.domain.model.api

import com.google.gson.annotations.SerializedName

data class UploadResponse (
        @SerializedName("ERRMSG")
        val eRRMSG: String?=null,
        @SerializedName("UPLOAD")
        val uPLOAD: String?=null
)
