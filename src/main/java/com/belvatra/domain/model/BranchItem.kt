/*
 * Groups a branch's name, address and phone as reassignable strings.
 */
package com.belvatra.domain.model

data class BranchItem(
    var name: String,
    var address: String,
    var phone: String
)
