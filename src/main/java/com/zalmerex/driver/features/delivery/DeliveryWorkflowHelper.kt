package com.zalmerex.driver.features.delivery

import androidx.lifecycle.ViewModel
import com.zalmerex.driver.core.network.NetworkMonitor
import javax.inject.Inject

/**
 * Exposes the injected network monitor; as a ViewModel, it lives for its owner's scope.
 */
class DeliveryWorkflowHelper @Inject constructor(
    val networkMonitor: NetworkMonitor
) : ViewModel() {
}
