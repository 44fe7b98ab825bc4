/*
 * Holds seven nullable strings of an OTP answer, including token and limits.
 */
package com.belvatra.domain.model.api

data class OTPResponseGet(
    val token: String?,
    val keyCode: String?,
    val msgId: String?,
    val limitTime: String?,
    val limitCount: String?,
    val exMsg: String?,
    val errMsg: String?
)
