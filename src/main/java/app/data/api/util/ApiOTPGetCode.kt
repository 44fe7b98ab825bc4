/*
 * Requests an OTP code and converts the reply into a StateResult. getOtpCode calls callApi, parses
 * the response with parseResponse tagged OTP.GetCode, then inspects a successful JsonElement. An
 * array becomes a List of OTPResponseGet through ResponseMapper, an object becomes a single
 * OTPResponseGet, and a primitive passes through. ApiOTPConfirm also sends its requests through
 * this object's callApi.
 */
package app.data.api.util

import app.api.ResponseMapper
import com.belvatra.data.api.model.ApiOTPGetCodeData
import com.belvatra.domain.model.StateResult
import com.belvatra.domain.model.api.OTPResponseGet
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.RequestBody
import retrofit2.Response

object ApiOTPGetCode : ApiResponseHandler() {
    suspend fun getOtpCode(data: RequestBody): StateResult {
        return try {
            // callApi is null when there is no API service, and the elvis below then gives
            // OpenAccountCheck.NoService.
            callApi(data)?.let {
                when (val result = parseResponse(StateResult.OTP.GetCode, it)) {
                    is StateResult.Success<*> -> {
                        val response = result.data as JsonElement
                        when {
                            response.isJsonArray -> { // Response contains List.
                                // Each ApiOTPGetCodeData in the array is mapped on its own, so an
                                // array of three yields a three-item List in the Success.
                                val data =
                                    Gson().fromJson(
                                        response.asJsonArray.toString(),
                                        OTPGetCodeListToken().type
                                    ) as Array<ApiOTPGetCodeData>

                                StateResult.Success(
                                    data.map {
                                        ResponseMapper.INSTANCE.map<ApiOTPGetCodeData, Any>(
                                            it
                                        ) as OTPResponseGet
                                    }
                                )
                            }
                            response.isJsonPrimitive -> {
                                // Primitive data is left unmapped because no type token applies to
                                // it.
                                result //if result is Primitive
                            }
                            else -> { // Object case

                                val data =
                                    Gson().fromJson(
                                        response.toString(),
                                        OTPGetCodeObjectToken().type
                                    ) as ApiOTPGetCodeData
                                StateResult.Success(ResponseMapper.INSTANCE.map<ApiOTPGetCodeData, Any>(data) as OTPResponseGet)
                            }
                        }
                    }
                    is StateResult.Error<*> -> {
                        // An error with no payload becomes OTP.GetCode, and one with a payload is
                        // kept.
                        if (result.error == null) StateResult.Error<String>(StateResult.OTP.GetCode) else result
                    }
                    StateResult.Loading -> result
                }
            } ?: StateResult.Error<String>(StateResult.OpenAccountCheck.NoService)
        } catch (e: Exception) {
            // Gson errors and failed casts, such as success data that is not a JsonElement, end up
            // here as CommonError.Exception.
            StateResult.Error<String>(StateResult.CommonError.Exception, e.message)
        }
    }

    /**
     * Shared with ApiOTPConfirm.confirmOtp, and returns null when getApiService() does.
     */
    override suspend fun callApi(data: RequestBody): Response<JsonObject>? =
            getApiService()?.sendOtp(data)
}
