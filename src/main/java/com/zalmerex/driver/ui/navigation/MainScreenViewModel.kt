/*
 * Exposes connectivity and pending offline-work counts to the main screen as state flows, and ties
 * offline syncing to this view model's lifetime: startSync begins observation and a cache purge,
 * and onCleared ends observation.
 */
package com.zalmerex.driver.ui.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmerex.driver.core.network.NetworkMonitor
import com.zalmerex.driver.core.storage.CacheManager
import com.zalmerex.driver.core.storage.OfflineQueueManager
import com.zalmerex.driver.core.storage.OfflineSyncManager
import com.zalmerex.driver.core.storage.PendingValidationStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class MainScreenViewModel @Inject constructor(
    private val networkMonitor: NetworkMonitor,
    private val offlineQueue: OfflineQueueManager,
    private val pendingValidationStore: PendingValidationStore,
    private val offlineSyncManager: OfflineSyncManager,
    private val cacheManager: CacheManager
) : ViewModel() {

    val isConnected: StateFlow<Boolean> = networkMonitor.isConnected
    /**
     * The upstream count is collected only while the UI subscribes, and kept alive 5 seconds after
     * the last subscriber leaves so brief gaps do not restart it; it reads 0 until the first count
     * arrives.
     */
    val pendingActions: StateFlow<Int> = offlineQueue.pendingCountFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)
    val pendingValidations: StateFlow<Int> = pendingValidationStore.pendingCount

    fun startSync() {
        offlineSyncManager.startObserving()
        // The purge runs in viewModelScope, so it is cancelled if this view model is cleared
        // first.
        viewModelScope.launch {
            cacheManager.purgeOldCache()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // This pairs with startObserving in startSync.
        offlineSyncManager.stopObserving()
    }
}
