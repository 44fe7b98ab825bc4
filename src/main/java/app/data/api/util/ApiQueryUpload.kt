/*
 * Sends an upload query through the API service's queryUpload call and turns the reply into a
 * StateResult holding a QueryUploadResponse. A null from callApi means no service and yields
 * NoService. Otherwise parseResponse classifies the reply and reuses the OpenAccountCheck.Query
 * code for its errors. Successful array payloads lose their outer brackets before parsing, object
 * payloads are parsed whole, and primitives are returned as they came. Any exception from the call
 * or from parsing becomes CommonError.Exception with its message.
 */
package app.data.api.util

import com.belvatra.domain.model.StateResult
import com.belvatra.domain.model.api.QueryUploadResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import retrofit2.Response

object ApiQueryUpload : ApiResponseHandler() {

    /**
     * Yields null instead of a response when getApiService gives no service.
     */
    override suspend fun callApi(body: RequestBody): Response<JsonObject>? =
        getApiService()?.queryUpload(body)

    suspend fun queryUpload(body: RequestBody): StateResult = try {
        callApi(body)?.let { response ->
            parseResponse(StateResult.OpenAccountCheck.Query, response).run {
                // Only Success payloads are converted; a Success whose data is not a JsonElement
                // throws at the cast and is caught below.
                when (this) {
                    is StateResult.Success<*> -> {
                        (data as JsonElement).let { element ->
                            when {
                                // Strip the surrounding brackets of the array and parse its content
                                element.isJsonArray -> StateResult.Success(
                                    Gson().fromJson<QueryUploadResponse>(
                                        element.asJsonArray.toString().let { array ->
                                            array.substring(
                                                1,
                                                data.toString().length - 1
                                            )
                                        },
                                        QueryUploadArrayToken().type
                                    )
                                )

                                element.isJsonPrimitive -> this
                                else -> StateResult.Success(
                                    Gson().fromJson<QueryUploadResponse>(
                                        element.toString(),
                                        QueryUploadResponseToken().type
                                    )
                                )
                            }
                        }
                    }

                    is StateResult.Error<*> -> if (error == null) {
                        // Replaces a missing error value with the Query code; errors that already
                        // carry one are returned as they are.
                        StateResult.Error<String>(StateResult.OpenAccountCheck.Query)
                    } else {
                        this
                    }

                    else -> this
                }
            }
        } ?: StateResult.Error<String>(StateResult.OpenAccountCheck.NoService)
    } catch (e: Exception) {
        // Catches failures from the request as well as from Gson parsing of either payload shape.
        StateResult.Error<String>(StateResult.CommonError.Exception, e.message)
    }

    /**
     * Both tokens describe the same QueryUploadResponse type; the first is used for the array
     * content and the second for an object payload.
     */
    private class QueryUploadArrayToken : TypeToken<QueryUploadResponse>()
    private class QueryUploadResponseToken : TypeToken<QueryUploadResponse>()
}
