/*
 * Receives a Gson-parsed upload query reply through its ERRMSG, QUERY and FILE keys, and any key
 * that is absent stays null.
 */
package com.belvatra.domain.model.api

import com.google.gson.annotations.SerializedName

data class QueryUploadResponse (
        @SerializedName("ERRMSG")
        val eRRMSG: String?=null,
        @SerializedName("QUERY")
        val qUERY: String?=null,
        @SerializedName("FILE")
        val fILE: List<FILEItem>?=null
        )
