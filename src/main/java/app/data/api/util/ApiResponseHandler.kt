/*
 * Base for API callers: a subclass supplies callApi, gets the service through getApiService, and
 * turns the Retrofit response into a StateResult with parseResponse. A successful body must be a
 * JSON object carrying Status and Result, with a ROW entry inside Result. Every other successful
 * shape, and every HTTP failure, becomes an Error tagged with the caller's apiType.
 */
package app.data.api.util

import app.api.client.ApiClient
import app.api.client.ApiService
import com.belvatra.data.api.model.ApiBody
import com.belvatra.domain.model.StateResult
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.RequestBody
import retrofit2.Response

abstract class ApiResponseHandler {
    private val debugEnabled = false

    /**
     * Returns null when no service is available; ApiUpload turns that null into its own no-service
     * error.
     */
    abstract suspend fun callApi(data: RequestBody): Response<JsonObject>?

    protected fun getApiService(): ApiService? =
        ApiClient.INSTANCE.getService()

    protected fun <T> parseResponse(apiType: StateResult.ApiError, response: Response<T>): StateResult {
        if (debugEnabled) println("parseResponse: $response")

        return if (response.isSuccessful) {
            val result = response.body()

            if (debugEnabled) println("Success result: $result")
            if (result is JsonObject) {
                // A body lacking either key falls to the Error below, and a primitive Result such
                // as a plain string is also an Error with no message.
                if (result.has("Status") && result.has("Result")) {
                    val resultElement = result.get("Result")
                    if (resultElement.isJsonPrimitive) {
                        return StateResult.Error<String>(apiType)
                    }
                    val resultObj = result.getAsJsonObject("Result")
                    if (resultObj.has("ROW")) {
                        val rowElement = resultObj.get("ROW")
                        // ROW may hold a list or a single record, and Success carries whichever
                        // JsonElement was found, so callers must check its kind.
                        val data = if (rowElement.isJsonArray) {
                            val rowsArray = resultObj.getAsJsonArray("ROW")
                            StateResult.Success(rowsArray)
                        } else {
                            val row = resultObj.getAsJsonObject("ROW")
                            StateResult.Success(row)
                        }
                        return data
                    }
                }
                return StateResult.Error<String>(apiType)
            }
            return StateResult.Error<String>(apiType)

        } else {
            // The error body is read once as text, and its message field, when present, is
            // preferred over the HTTP status message.
            val error = response.errorBody()?.string()
            if (debugEnabled) println("Error result: $error")

            if (error != null) {
                val apiError: ApiBody? = Gson().fromJson(error, ApiErrorType().type)
                return StateResult.Error<String>(apiType, apiError?.message ?: response.message())
            } else {
                return StateResult.Error<String>(apiType, response.message())
            }
        }
    }
}
