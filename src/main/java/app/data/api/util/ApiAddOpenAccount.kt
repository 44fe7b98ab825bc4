/*
 * Submits an account-opening request and turns the reply into a StateResult. addOpenAccount calls
 * callApi, passes the Retrofit response to the inherited parseResponse tagged AddAccount.Query,
 * then reshapes a successful JsonElement. An array is unwrapped to its contents and read as one
 * AddOpenAccResponse, an object is read directly, and a primitive passes through unchanged.
 */
package app.data.api.util

import com.belvatra.domain.model.StateResult
import com.belvatra.domain.model.api.AddOpenAccResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.RequestBody
import retrofit2.Response

object ApiAddOpenAccount : ApiResponseHandler() {
    suspend fun addOpenAccount(data: RequestBody): StateResult {
        return try {
            // callApi gives null when getApiService() is null, and the elvis below turns that into
            // AddAccount.NoService.
            callApi(data)?.let {
                when (val result = parseResponse(StateResult.AddAccount.Query, it)) {
                    is StateResult.Success<*> -> {
                        // This cast throws if the success data is not a JsonElement, and the catch
                        // below reports that as CommonError.Exception.
                        val response = result.data as JsonElement
                        when {
                            response.isJsonArray -> { //Any response contains List
                                val json = response.asJsonArray.toString()
                                val obj = result.data.toString()
                                // drop the enclosing brackets of the array
                                val newObj = json.substring(1, obj.length - 1)
                                // For [{"id":1}] (length 10), substring(1, 9) leaves {"id":1},
                                // which Gson reads as a single AddOpenAccResponse.
                                val data =
                                    Gson().fromJson<AddOpenAccResponse>(
                                        newObj,
                                        AddOpenAccResponseListToken().type
                                    )
                                StateResult.Success(data)
                            }
                            response.isJsonPrimitive -> {
                                result //if data is "null" or error code
                            }
                            else -> { //Any response contains Object
                                val json = response.toString()
                                val data =
                                    Gson().fromJson<AddOpenAccResponse>(
                                        json,
                                        AddOpenAccResponseObjectToken().type
                                    )
                                StateResult.Success(data)
                            }
                        }
                    }
                    is StateResult.Error<*> -> {
                        // An error without a payload is relabelled AddAccount.ServiceError, and an
                        // error that carries one is returned as is.
                        if (result.error == null) StateResult.Error<String>(StateResult.AddAccount.ServiceError) else result
                    }
                    StateResult.Loading -> result
                }
            } ?: StateResult.Error<String>(StateResult.AddAccount.NoService)
        } catch (e: Exception) {
            // Any exception, including Gson parse failures and bad casts, becomes
            // CommonError.Exception carrying the exception's message.
            StateResult.Error<String>(StateResult.CommonError.Exception, e.message)
        }
    }


    /**
     * Returns null when getApiService() gives null, which addOpenAccount maps to
     * AddAccount.NoService.
     */
    override suspend fun callApi(data: RequestBody): Response<JsonObject>? =
            getApiService()?.addOpenAccount(data)
}
