package app.data.api.util

import com.belvatra.data.api.model.QueryOpenAccData
import com.belvatra.domain.model.StateResult
import com.belvatra.domain.model.api.QueryOpenAccResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import m.h0
import o.t

object ApiQueryOpenAccount : ApiResponseHandler() {

    override suspend fun callApi(body: h0): t<JsonObject>? =
        getApiService()
            ?.queryOpenAccount(body)

    /**
     * Any exception from the call or from parsing is caught and returned as CommonError.Exception
     * with its message. An array payload is parsed as QueryOpenAccData, while an object payload is
     * parsed as QueryOpenAccResponse.
     */
    suspend fun queryOpenAccount(body: h0): StateResult = try {
        // A null from callApi, when no API service exists, becomes OpenAccountCheck.NoService.
        callApi(body)?.let { response ->
            parseResponse(StateResult.OpenAccountCheck.Query, response).run {
                when (this) {
                    is StateResult.Success -> {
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
                                // A primitive payload is returned as is, without mapping.
                                element.isJsonPrimitive -> this
                                else -> StateResult.Success(
                                    Gson().fromJson<QueryOpenAccResponse>(
                                        element.toString(),
                                        QueryOpenAccountResponseToken().type
                                    )
                                )
                            }
                        }
                    }

                    is StateResult.Error -> if (error == null) {
                        // An Error without an error value gets OpenAccountCheck.Query as its
                        // cause.
                        StateResult.Error(StateResult.OpenAccountCheck.Query)
                    } else {
                        this
                    }

                    else -> this
                }
            }
        } ?: StateResult.Error(StateResult.OpenAccountCheck.NoService)
    } catch (e: Exception) {
        StateResult.Error(StateResult.CommonError.Exception, e.message)
    }

    private class QueryOpenAccountDataToken : TypeToken<QueryOpenAccData>()

    private class QueryOpenAccountResponseToken : TypeToken<QueryOpenAccResponse>()
}
