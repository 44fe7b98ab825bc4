/*
 * Holds the result of an account-opening check, with every field kept as a plain string.
 */
package com.belvatra.domain.model.api

data class OpenAccountCheckResponse (
    val canOpen: String,
    val startDate: String,
    val checkDate: String,
    val canRM: String,
    val rmDate: String,
    val finishDate: String,
    val addDoc: String,
    val errMsg: String
)
