package com.belvatra.domain.model.api

import com.google.gson.annotations.SerializedName

/**
 * One uploaded file of a QUERYUPLOAD answer: its FTID and the Base64 content.
 */
data class FILEItem (
        @SerializedName("FTID")
        val fTID: String?=null,
        @SerializedName("UPLOADFILE")
        val uPLOADFILE: String?=null
)
