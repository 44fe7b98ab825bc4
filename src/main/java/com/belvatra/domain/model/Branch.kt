/*
 * Holds a branch's id and name, with visibility defaulting to true.
 */
package com.belvatra.domain.model

data class Branch (
    val id: String,
    val name: String,
    var isVisible: Boolean = true
)
