package com.belvatra.domain.model.api

import com.google.gson.GsonBuilder

/**
 * The OTP request: GENERATE sends a code to the mobile; VERIFICATION checks the code the user
 * typed (otpPwd) against the token the GENERATE answer gave.
 */
data class OTPRequest(
    val useTyp: UseTyp,
    val mobile: String,
    val otpPwd: String,
    val otpToken: String
) {
    enum class UseTyp { GENERATE, VERIFICATION }

    val param: String
        get() {
            var param = ""
            param = param.plus("\"USETYP\":${quote(useTyp.name)},")
            param = param.plus("\"MOBILE\":${quote(mobile)},")
            param = param.plus("\"OTPPWD\":${quote(otpPwd)},")
            param = param.plus("\"OTPTOKEN\":${quote(otpToken)}")
            return "{\"API\":\"OTP\",\"Param\":{$param},\"Token\":\"\"}"
        }

    private fun quote(value: Any?): String =
        GsonBuilder().disableHtmlEscaping().create().toJson(value.toString())
}
