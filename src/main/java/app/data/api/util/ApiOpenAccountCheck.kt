/*
 * Sends a request body through the API service's checkOpenAccount call and turns the reply into a
 * StateResult. callApi yields null when there is no service, and openAccountCheck maps that to
 * NoService. Otherwise parseResponse classifies the reply, and a successful JSON payload is
 * converted to ApiOpenAccountCheckData. Every exception, from the call or from the conversion,
 * ends as CommonError.Exception carrying its message.
 */
package app.data.api.util

import com.belvatra.data.api.model.ApiOpenAccountCheckData
import com.belvatra.domain.model.StateResult
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import retrofit2.Response

object ApiOpenAccountCheck : ApiResponseHandler() {

    /**
     * Returns null, without sending anything, when getApiService gives no service.
     */
    override suspend fun callApi(body: RequestBody): Response<JsonObject>? =
        getApiService()
            ?.checkOpenAccount(
                body
            )

    suspend fun openAccountCheck(body: RequestBody): StateResult  = try {
        callApi(
            body
        )?.let { response ->
            parseResponse(
                StateResult.OpenAccountCheck.Query,
                response
            ).run {
                // Success payloads are converted, errors lacking an error value get the Query
                // code, and any other result passes through unchanged.
                when (this) {
                    is StateResult.Success<*> -> {
                        (data as JsonElement).let { element ->
                            when {
                                // An array response carries the record as its first element
                                element.isJsonArray -> StateResult.Success(
                                    element.asJsonArray.toString().let { array ->
                                        Gson().fromJson<Array<ApiOpenAccountCheckData>>(
                                            array,
                                            OpenAccountArrayToken().type
                                        )[0]
                                    }
                                )

                                // A bare primitive is not converted; the Success from
                                // parseResponse is returned as it came.
                                element.isJsonPrimitive -> this
                                else -> StateResult.Success(
                                    Gson().fromJson<ApiOpenAccountCheckData>(
                                        element.toString(),
                                        OpenAccountItemToken().type
                                    )
                                )
                            }
                        }
                    }

                    is StateResult.Error<*> -> if (error == null) {
                        // Errors from parseResponse that carry no error value are replaced by the
                        // Query error code.
                        StateResult.Error<String>(
                            StateResult.OpenAccountCheck.Query
                        )
                    } else {
                        this
                    }

                    else -> this
                }
            }
        } ?: StateResult.Error<String>(
            StateResult.OpenAccountCheck.NoService
        )
    } catch (e: Exception) {
        // An empty array makes the [0] index throw, so that case ends here too, as does Success
        // data that is not a JsonElement and fails the cast.
        StateResult.Error<String>(
            StateResult.CommonError.Exception,
            e.message
        )
    }

    /**
     * Captures the array type for Gson through a TypeToken subclass.
     */
    private class OpenAccountArrayToken : TypeToken<Array<ApiOpenAccountCheckData>>()

    private class OpenAccountItemToken :
        TypeToken<ApiOpenAccountCheckData>()
}
