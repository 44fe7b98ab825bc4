/*
 * Builds the JSON request text for the QUERYOPENACCOUNT call from an email and a mobile number,
 * quoting each value through Gson.
 */
package com.belvatra.domain.model.api

import com.google.gson.GsonBuilder

data class QueryOpenAccountRequest(
    val email: String,
    val mobile: String
){
    fun getParam(): String{
        var param:String = ""
        param = param.plus("\"EMAIL\":${quote(email)},")
        param = param.plus("\"MOBILE\":${quote(mobile)}")
        return "{\"API\":\"QUERYOPENACCOUNT\",\"Param\":{$param},\"Token\":\"\"}"
    }

    /**
     * Gson escapes quotes and backslashes but leaves HTML characters as they are, and a null value
     * becomes the quoted text "null".
     */
    private fun quote(value: Any?): String =
        GsonBuilder().disableHtmlEscaping().create().toJson(value.toString())
}
