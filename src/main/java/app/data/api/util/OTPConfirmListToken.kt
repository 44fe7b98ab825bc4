/*
 * Gson type token for an array of ApiOTPConfirmData in OTP confirm replies.
 */
package app.data.api.util

import com.belvatra.data.api.model.ApiOTPConfirmData
import com.google.gson.reflect.TypeToken

class OTPConfirmListToken : TypeToken<Array<ApiOTPConfirmData>>()
