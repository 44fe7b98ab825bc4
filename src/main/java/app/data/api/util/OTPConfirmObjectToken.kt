/*
 * Gson type token for one ApiOTPConfirmData when the confirm reply is an object.
 */
package app.data.api.util

import com.belvatra.data.api.model.ApiOTPConfirmData
import com.google.gson.reflect.TypeToken

class OTPConfirmObjectToken : TypeToken<ApiOTPConfirmData>()
