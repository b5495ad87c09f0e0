/*
 * Hilt-provided ViewModel whose only member is the injected NetworkMonitor, exposed publicly so
 * callers can read it.
 */
package com.zalmerex.driver.features.delivery

import androidx.lifecycle.ViewModel
import com.zalmerex.driver.core.network.NetworkMonitor
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class DeliveryWorkflowHelper @Inject constructor(
    val networkMonitor: NetworkMonitor
) : ViewModel() {
}
