/*
 * Request body carrying the account password for an account-deletion call.
 */
package com.zalmerex.driver.core.network

data class DeleteAccountRequest(
    val password: String
)
