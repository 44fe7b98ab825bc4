package com.belvatra.domain.model.api

import com.google.gson.GsonBuilder

/**
 * The OPENACCOUNTCHECK request: is an account open, or being opened, for this e-mail and mobile.
 */
data class OpenAccountCheckRequest(
    val email: String,
    val mobile: String,
    val openType: String,
    val accType: String,
    val queryType: QueryType
) {
    /** What the check is for: the progress of an application, or whether one may be made. */
    enum class QueryType { progress, query }

    object OpenType {
        const val normal = "C"
    }

    val param: String
        get() {
            var param = ""
            param = param.plus("\"EMAIL\":${quote(email)},")
            param = param.plus("\"MOBILE\":${quote(mobile)},")
            param = param.plus("\"OPENTYPE\":${quote(openType)},")
            param = param.plus("\"ACCTYPE\":${quote(accType)},")
            param = param.plus("\"QUERYTYPE\":${quote(queryType.name)}")
            return "{\"API\":\"OPENACCOUNTCHECK\",\"Param\":{$param},\"Token\":\"\"}"
        }

    private fun quote(value: Any?): String =
        GsonBuilder().disableHtmlEscaping().create().toJson(value.toString())
}
