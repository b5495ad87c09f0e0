package com.zalmerex.driver.features.home

import com.zalmerex.driver.core.network.DeliveryNoteSummary

// Opens the given delivery note through the navigation callback
internal fun cmrClickAction(
    onNavigateToDeliveryNote: (String) -> Unit,
    cmr: DeliveryNoteSummary,
): () -> Unit = { onNavigateToDeliveryNote(cmr.id) }
