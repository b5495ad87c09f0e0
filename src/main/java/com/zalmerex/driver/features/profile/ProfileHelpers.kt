/*
 * Bundles six injected dependencies into one Hilt-provided ViewModel and exposes each as a public
 * read-only property, so callers reach them all through a single object; it adds no state or logic
 * of its own.
 */
package com.zalmerex.driver.features.profile

import androidx.lifecycle.ViewModel
import com.zalmerex.driver.core.auth.BiometricHelper
import com.zalmerex.driver.core.location.LocationTracker
import com.zalmerex.driver.core.network.NetworkMonitor
import com.zalmerex.driver.core.storage.OfflineQueueManager
import com.zalmerex.driver.core.storage.OfflineSyncManager
import com.zalmerex.driver.core.storage.PendingValidationStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ProfileHelpers @Inject constructor(
    val locationTracker: LocationTracker,
    val networkMonitor: NetworkMonitor,
    val syncManager: OfflineSyncManager,
    val biometricHelper: BiometricHelper,
    val offlineQueue: OfflineQueueManager,
    val pendingValidationStore: PendingValidationStore
) : ViewModel()
