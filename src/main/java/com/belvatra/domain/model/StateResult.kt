/*
 * Models an operation's outcome as Success with optional data, Error with a category and optional
 * payload, or the single Loading object. Error categories are enums implementing ErrorType, and
 * ApiError narrows them to failures of particular service calls.
 */
package com.belvatra.domain.model

sealed class StateResult {
    data class Success<T>(val data: T?): StateResult()
    /**
     * The type falls back to CommonError.Others and error is null unless supplied, and error can
     * be reassigned later.
     */
    data class Error<R>(val type: ErrorType = CommonError.Others, var error: R? = null) : StateResult()
    object Loading: StateResult()
    interface ErrorType

    enum class CommonError : ErrorType {
        Permission,
        Others,
        Unknown,
        Exception
    }

    enum class LocationError : ErrorType {
        NoLocation, // 無法取得地點
        NoAddress // 無法取得地址
    }

    /**
     * Every ApiError enum below begins with NoService, followed by the values for the steps that
     * can fail.
     */
    interface ApiError : ErrorType

    enum class HKQuery : ApiError {
        NoService,
        COUNTRYCODE,
        JOB_CODE,
        BANK,
        BANKEN,
        PROFESSION,
        CNTY,
        Query
    }

    enum class OpenAccountCheck : ApiError {
        NoService,
        Query
    }

    enum class OTP : ApiError {
        NoService,
        GetCode,
        Confirm
    }

    enum class AddAccount : ApiError {
        NoService,
        ServiceError,
        Query
    }

    // Returns the success data when it is an instance of the given class, otherwise null
    @Suppress("UNCHECKED_CAST")
    fun <T> getTypeFrom(clazz: Class<T>): T? =
        if (this is Success<*> && this.data != null && clazz.isInstance(this.data)) this.data as T else null
}
