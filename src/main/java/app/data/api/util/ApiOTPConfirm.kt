/*
 * Confirms an OTP and converts the server reply into a StateResult. confirmOtp sends the body
 * through ApiOTPGetCode.callApi, parses the response with parseResponse tagged OTP.Confirm, and
 * then maps a successful JsonElement. An array becomes a List of OTPResponseConfirm via
 * ResponseMapper, an object becomes one OTPResponseConfirm, and a primitive is returned as is.
 */
package app.data.api.util

import app.api.ResponseMapper
import com.belvatra.data.api.model.ApiOTPConfirmData
import com.belvatra.domain.model.StateResult
import com.belvatra.domain.model.api.OTPResponseConfirm
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.RequestBody
import retrofit2.Response

object ApiOTPConfirm : ApiResponseHandler() {
    suspend fun confirmOtp(data: RequestBody): StateResult {
        return try {
            // A null response returns OpenAccountCheck.NoService at once through the elvis with
            // return, so the when is skipped.
            when (val result = ApiOTPGetCode.callApi(data)?.let {
                this.parseResponse(StateResult.OTP.Confirm, it)
            } ?: return StateResult.Error<String>(StateResult.OpenAccountCheck.NoService)) {
                is StateResult.Success<*> -> {
                    val response = result.data as JsonElement
                    when {
                        response.isJsonArray -> { // Response contains List.
                            // Gson builds an Array<ApiOTPConfirmData>, and each element is mapped
                            // separately, so two array items give a two-item List in the Success.
                            val data =
                                Gson().fromJson(
                                    response.asJsonArray.toString(),
                                    OTPConfirmListToken().type
                                ) as Array<ApiOTPConfirmData>

                            StateResult.Success(
                                data.map {
                                    ResponseMapper.INSTANCE.map<ApiOTPConfirmData, Any>(
                                        it
                                    ) as OTPResponseConfirm
                                }
                            )
                        }
                        response.isJsonPrimitive -> {
                            // This return leaves confirmOtp directly with the unchanged parse
                            // result rather than yielding a value to the when.
                            return result //if data is "null" or error code
                        }
                        else -> { // Object case
                            val data =
                                Gson().fromJson(response.toString(), OTPConfirmObjectToken().type) as ApiOTPConfirmData
                            StateResult.Success(ResponseMapper.INSTANCE.map<ApiOTPConfirmData, Any>(data) as OTPResponseConfirm)
                        }
                    }
                }

                is StateResult.Error<*> -> {
                    // An error with no payload is relabelled OTP.Confirm, and one with a payload
                    // is kept.
                    if (result.error == null) StateResult.Error<String>(StateResult.OTP.Confirm) else result
                }
                StateResult.Loading -> result
            }
        } catch (e: Exception) {
            // Parse and cast failures from any branch end up here as CommonError.Exception with
            // the exception's message.
            StateResult.Error<String>(StateResult.CommonError.Exception, e.message)
        }
    }

    /**
     * Posts the body through sendOtp when an API service exists, and otherwise returns null.
     */
    override suspend fun callApi(data: RequestBody): Response<JsonObject>? =
        getApiService()?.sendOtp(data)
}
