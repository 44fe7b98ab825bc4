/*
 * Builds the JSON request text for the UPLOAD call: SEQ plus a FILE array holding the name, data
 * and FTID of each photo, assembled in one StringBuilder.
 */
package com.belvatra.domain.model.api

import com.belvatra.domain.model.gson.PhotoFile
import com.google.gson.GsonBuilder
import java.util.ArrayList

data class UploadRequest(
    val SEQ: String,
    val Token: String?,
    val photolist: ArrayList<PhotoFile>
    ){
    fun getParam(): String{
        var param = StringBuilder()
        param.append("{")
        param.append("\"API\":\"UPLOAD\",")
        param.append("\"Param\":{")
        param.append("\"SEQ\":${quote(SEQ)},")
        param.append("\"FILE\":[")
        // Every photo but the last is written with a trailing comma, and the last is appended
        // after the loop so the array never ends in a comma; with three photos, i runs over 0 and
        // 1, then index 2 closes the array.
        for(i in 0..photolist.size-2){
            param.append("{")
            param.append("\"FILE_NAME\":${quote(photolist[i].fileName)},")
            param.append("\"FILE_DATA\":${quote(photolist[i].fileData)},")
            param.append("\"FTID\":${quote(photolist[i].ftId)}")
            param.append("},")
        }
        param.append("{")
        param.append("\"FILE_NAME\":${quote(photolist[photolist.size-1].fileName)},")
        param.append("\"FILE_DATA\":${quote(photolist[photolist.size-1].fileData)},")
        param.append("\"FTID\":${quote(photolist[photolist.size-1].ftId)}")
        param.append("}").append("]")
            .append("},")
            .append("\"Token\":\"\"")
            .append("}")
        return param.toString()
    }

    private fun quote(value: Any?): String =
        GsonBuilder().disableHtmlEscaping().create().toJson(value.toString())
}
