/*
 * Builds the JSON request text for the QUERYUPLOAD call, placing the quoted SEQ inside Param and
 * sending an empty Token.
 */
package com.belvatra.domain.model.api

import com.google.gson.GsonBuilder

data class QueryUploadRequest(
        val SEQ: String,
        val Token: String?,
        ){
        fun getParam(): String{
            var param:String = ""
            param = param.plus("\"SEQ\":${quote(SEQ)}")
            return "{\"API\":\"QUERYUPLOAD\",\"Param\":{$param},\"Token\":\"\"}"
        }

        private fun quote(value: Any?): String =
            GsonBuilder().disableHtmlEscaping().create().toJson(value.toString())
}
