/*
 * Builds MainScreenViewModel instances for Dagger from one Provider per constructor dependency.
 * create() wraps the five providers in a new factory. Each get() call pulls a value from every
 * provider in constructor order and passes them to newInstance(), which calls the view model
 * constructor directly. The factory holds no view model of its own. Whether two view models share
 * a dependency depends only on how each Provider is scoped.
 */
package com.zalmerex.driver.ui.navigation;

import com.zalmerex.driver.core.network.NetworkMonitor;
import com.zalmerex.driver.core.storage.CacheManager;
import com.zalmerex.driver.core.storage.OfflineQueueManager;
import com.zalmerex.driver.core.storage.OfflineSyncManager;
import com.zalmerex.driver.core.storage.PendingValidationStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each field stays fixed after construction, so every get() call reads the same providers.
 */
public final class MainScreenViewModel_Factory implements Factory<MainScreenViewModel> {
  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<OfflineQueueManager> offlineQueueProvider;

  private final Provider<PendingValidationStore> pendingValidationStoreProvider;

  private final Provider<OfflineSyncManager> offlineSyncManagerProvider;

  private final Provider<CacheManager> cacheManagerProvider;

  public MainScreenViewModel_Factory(Provider<NetworkMonitor> networkMonitorProvider,
      Provider<OfflineQueueManager> offlineQueueProvider,
      Provider<PendingValidationStore> pendingValidationStoreProvider,
      Provider<OfflineSyncManager> offlineSyncManagerProvider,
      Provider<CacheManager> cacheManagerProvider) {
    this.networkMonitorProvider = networkMonitorProvider;
    this.offlineQueueProvider = offlineQueueProvider;
    this.pendingValidationStoreProvider = pendingValidationStoreProvider;
    this.offlineSyncManagerProvider = offlineSyncManagerProvider;
    this.cacheManagerProvider = cacheManagerProvider;
  }

  @Override
  public MainScreenViewModel get() {
    // The arguments must stay in the same order as the MainScreenViewModel constructor parameters,
    // since newInstance() forwards them by position. The providers are only queried here, and each
    // call returns a newly constructed view model.
    return newInstance(networkMonitorProvider.get(), offlineQueueProvider.get(), pendingValidationStoreProvider.get(), offlineSyncManagerProvider.get(), cacheManagerProvider.get());
  }

  public static MainScreenViewModel_Factory create(
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<OfflineQueueManager> offlineQueueProvider,
      Provider<PendingValidationStore> pendingValidationStoreProvider,
      Provider<OfflineSyncManager> offlineSyncManagerProvider,
      Provider<CacheManager> cacheManagerProvider) {
    return new MainScreenViewModel_Factory(networkMonitorProvider, offlineQueueProvider, pendingValidationStoreProvider, offlineSyncManagerProvider, cacheManagerProvider);
  }

  /**
   * Takes already resolved dependencies, so a caller that holds them can build the view model
   * without any Provider.
   */
  public static MainScreenViewModel newInstance(NetworkMonitor networkMonitor,
      OfflineQueueManager offlineQueue, PendingValidationStore pendingValidationStore,
      OfflineSyncManager offlineSyncManager, CacheManager cacheManager) {
    return new MainScreenViewModel(networkMonitor, offlineQueue, pendingValidationStore, offlineSyncManager, cacheManager);
  }
}
