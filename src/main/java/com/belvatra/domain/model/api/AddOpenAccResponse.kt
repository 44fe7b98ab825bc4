/*
 * Gson model for an API response, mapping three optional string fields from the uppercase JSON
 * keys.
 */
package com.belvatra.domain.model.api

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable, so keys missing from the JSON leave them null.
 */
data class AddOpenAccResponse(
    @SerializedName("ERRMSG")
    val eRRMSG: String? = null,

    @SerializedName("UPLOAD")
    val uPLOAD: String? = null,

    @SerializedName("SEQ")
    val sEQ: String? = null
)
