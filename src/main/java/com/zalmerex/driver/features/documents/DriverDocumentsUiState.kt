/*
 * Screen state for the documents list, with separate loading and upload flags and their error
 * messages.
 */
package com.zalmerex.driver.features.documents

import com.zalmerex.driver.core.network.DriverDocument

data class DriverDocumentsUiState(
    val documents: List<DriverDocument> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val isUploading: Boolean = false,
    val uploadError: String? = null,
)
