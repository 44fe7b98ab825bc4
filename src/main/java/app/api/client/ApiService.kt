/*
 * Retrofit declarations for the account-opening server: each function POSTs a RequestBody the
 * caller builds as JSON. A Response return type does not throw on an HTTP error status, so callers
 * must check the Response themselves.
 */
package app.api.client

import com.google.gson.JsonObject
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Each path is resolved against the base URL given to ApiClient. Every call is suspending and
 * produces a response wrapping a JsonObject.
 */
interface ApiService {

    /**
     * Each endpoint fixes the JSON content type in its own annotation.
     */
    @Headers("Content-Type: application/json")
    @POST("QUERYUPLOAD")
    suspend fun queryUpload(@Body requestBody: RequestBody): Response<JsonObject>

    @Headers("Content-Type: application/json")
    @POST("UPLOAD")
    suspend fun upload(@Body requestBody: RequestBody): Response<JsonObject>

    @Headers("Content-Type: application/json")
    @POST("ADDOPENACCOUNT")
    suspend fun addOpenAccount(@Body requestBody: RequestBody): Response<JsonObject>

    @Headers("Content-Type: application/json")
    @POST("OPENACCOUNTCHECK")
    suspend fun checkOpenAccount(@Body data: RequestBody): Response<JsonObject>

    @Headers("Content-Type: application/json")
    @POST("QUERYOPENACCOUNT")
    suspend fun queryOpenAccount(@Body requestBody: RequestBody): Response<JsonObject>

    @Headers("Content-Type: application/json")
    @POST("OTP")
    suspend fun sendOtp(@Body data: RequestBody): Response<JsonObject>
}
