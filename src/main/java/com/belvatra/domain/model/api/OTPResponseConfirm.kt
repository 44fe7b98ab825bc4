/*
 * Holds four nullable strings of an OTP answer, without logic.
 */
package com.belvatra.domain.model.api

data class OTPResponseConfirm(
    val ispass: String?,
    val excode: String?,
    val exMsg: String?,
    val errmsg: String?
)
