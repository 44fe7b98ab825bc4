/*
 * A code with its name; either may be null.
 */
package com.belvatra.domain.model.api

data class HKQueryResponse(
    val code: String?,
    val name: String?
)
