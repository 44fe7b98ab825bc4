package com.belvatra.domain.model.gson

/**
 * One file of an UPLOAD request: FTID, the local file it came from (may be empty), the name sent
 * to the server and the Base64 content sent as FILE_DATA.
 */
data class PhotoFile(
    val ftId: String,
    val filePath: String,
    val fileName: String,
    val fileData: String
)
