/*
 * Gson type token for an array of ApiOTPGetCodeData in OTP code replies.
 */
package app.data.api.util

import com.belvatra.data.api.model.ApiOTPGetCodeData
import com.google.gson.reflect.TypeToken

class OTPGetCodeListToken : TypeToken<Array<ApiOTPGetCodeData>>()
