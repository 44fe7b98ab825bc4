/*
 * Queries open account data through the API service's queryOpenAccount call and returns it as a
 * StateResult. The flow matches the open account check: callApi gives null when there is no
 * service, and that becomes NoService. parseResponse classifies the reply and uses the Query code
 * for its errors. A successful JSON payload is turned into QueryOpenAccData through one shared
 * TypeToken. Primitive payloads, and non-success results other than errors, pass through
 * unchanged.
 */
package app.data.api.util

import com.belvatra.data.api.model.QueryOpenAccData
import com.belvatra.domain.model.StateResult
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import retrofit2.Response

object ApiQueryOpenAccount : ApiResponseHandler() {

    override suspend fun callApi(body: RequestBody): Response<JsonObject>? =
        getApiService()
            ?.queryOpenAccount(body)

    /**
     * Any exception from the call or from parsing is caught and returned as CommonError.Exception
     * with its message. An array payload (its one element) and an object payload are both parsed as
     * QueryOpenAccData.
     */
    suspend fun queryOpenAccount(body: RequestBody): StateResult = try {
        // A null from callApi skips parsing and falls through to the NoService error below.
        callApi(body)?.let { response ->
            parseResponse(StateResult.OpenAccountCheck.Query, response).run {
                // The array case works on the text: a payload serialized as [{"id":1}] has 10
                // characters, and substring(1, 9) leaves {"id":1}, which Gson parses as one
                // object.
                when (this) {
                    is StateResult.Success<*> -> {
                        (data as JsonElement).let { element ->
                            when {
                                // Strip the surrounding brackets of the array and parse its content
                                element.isJsonArray -> StateResult.Success(
                                    Gson().fromJson<QueryOpenAccData>(
                                        element.asJsonArray.toString().let { string ->
                                            string.substring(
                                                1,
                                                data.toString().length - 1
                                            )
                                        },
                                        QueryOpenAccountDataToken().type
                                    )
                                )
                                // Primitive payloads keep the Success produced by parseResponse.
                                element.isJsonPrimitive -> this
                                else -> StateResult.Success(
                                    Gson().fromJson<QueryOpenAccData>(
                                        element.toString(),
                                        QueryOpenAccountDataToken().type
                                    )
                                )
                            }
                        }
                    }

                    is StateResult.Error<*> -> if (error == null) {
                        // An error without an error value gets the Query code, so callers still
                        // receive a code to act on.
                        StateResult.Error<String>(StateResult.OpenAccountCheck.Query)
                    } else {
                        this
                    }

                    else -> this
                }
            }
        } ?: StateResult.Error<String>(StateResult.OpenAccountCheck.NoService)
    } catch (e: Exception) {
        StateResult.Error<String>(StateResult.CommonError.Exception, e.message)
    }

    /**
     * Gives Gson the target type for both the array-content branch and the object branch.
     */
    private class QueryOpenAccountDataToken : TypeToken<QueryOpenAccData>()
}
