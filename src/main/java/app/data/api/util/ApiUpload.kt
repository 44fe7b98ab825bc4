/*
 * Sends an upload request and turns the reply into a StateResult holding an UploadResponse.
 * Control runs callApi, then parseResponse with the Query type, then Gson decoding of the ROW
 * element, whether it came as a one-element array or as an object.
 */
package app.data.api.util

import com.belvatra.domain.model.StateResult
import com.belvatra.domain.model.api.UploadResponse
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.RequestBody
import retrofit2.Response

object ApiUpload : ApiResponseHandler() {
    override suspend fun callApi(params: RequestBody): Response<JsonObject>? =
        getApiService()?.upload(params)

    suspend fun upload(params: RequestBody): StateResult {
        try {
            // A null response means getApiService found no service.
            val response = callApi(params) ?: return StateResult.Error<String>(StateResult.OpenAccountCheck.NoService)

            val result = parseResponse(
                apiType = StateResult.OpenAccountCheck.Query,
                response = response
            )

            if (result is StateResult.Success<*>) {
                val json = result.data as JsonElement
                if (json.isJsonArray) {
                    // For a one-element array such as [{"id":1}], the substring below keeps
                    // {"id":1}, which is then read as an UploadResponse.
                    val uploadResponseJson = json.asJsonArray.toString()
                    // Strip the surrounding brackets so the single array element parses as an object
                    return StateResult.Success(
                        Gson().fromJson(
                            uploadResponseJson.substring(1, result.data.toString().length - 1),
                            UploadResponseArrayType().type
                        ) as UploadResponse
                    )
                } else if (!json.isJsonPrimitive) {
                    return StateResult.Success(
                        Gson().fromJson(
                            json.toString(),
                            UploadResponseObjectType().type
                        ) as UploadResponse
                    )
                }
            } else if (result is StateResult.Error<*> && result.error == null) {
                // An Error whose error field is null is replaced by a plain Query error, while
                // Errors that carry one are returned unchanged below.
                return StateResult.Error<String>(StateResult.OpenAccountCheck.Query)
            }

            return result

        } catch (cancellation: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of becoming an Error result.
            throw cancellation
        } catch (exception: Exception) {
            // Any other failure, including a Gson parse failure or a failed cast, becomes a
            // CommonError.Exception carrying the exception message.
            return StateResult.Error<String>(
                StateResult.CommonError.Exception,
                exception.message
            )
        }
    }
}
