/*
 * Gson type token for one ApiOTPGetCodeData when the code reply is an object.
 */
package app.data.api.util

import com.belvatra.data.api.model.ApiOTPGetCodeData
import com.google.gson.reflect.TypeToken

class OTPGetCodeObjectToken : TypeToken<ApiOTPGetCodeData>()
