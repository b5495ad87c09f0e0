/*
 * Builds ProfileHelpers objects for Dagger. It keeps one Provider for each of the six constructor
 * dependencies and resolves them only when get() is called. get() reads each provider in the
 * constructor's argument order and passes the values to newInstance, which calls the
 * ProfileHelpers constructor directly. create() is the static entry point that wires the providers
 * in. Callers that already hold the dependencies can call newInstance and skip the providers
 * entirely.
 */
package com.zalmerex.driver.features.profile;

import com.zalmerex.driver.core.auth.BiometricHelper;
import com.zalmerex.driver.core.location.LocationTracker;
import com.zalmerex.driver.core.network.NetworkMonitor;
import com.zalmerex.driver.core.storage.OfflineQueueManager;
import com.zalmerex.driver.core.storage.OfflineSyncManager;
import com.zalmerex.driver.core.storage.PendingValidationStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileHelpers_Factory implements Factory<ProfileHelpers> {
  /**
   * The six provider fields are final and assigned once by the constructor. Only get() reads them.
   */
  private final Provider<LocationTracker> locationTrackerProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<OfflineSyncManager> syncManagerProvider;

  private final Provider<BiometricHelper> biometricHelperProvider;

  private final Provider<OfflineQueueManager> offlineQueueProvider;

  private final Provider<PendingValidationStore> pendingValidationStoreProvider;

  public ProfileHelpers_Factory(Provider<LocationTracker> locationTrackerProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<OfflineSyncManager> syncManagerProvider,
      Provider<BiometricHelper> biometricHelperProvider,
      Provider<OfflineQueueManager> offlineQueueProvider,
      Provider<PendingValidationStore> pendingValidationStoreProvider) {
    this.locationTrackerProvider = locationTrackerProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.biometricHelperProvider = biometricHelperProvider;
    this.offlineQueueProvider = offlineQueueProvider;
    this.pendingValidationStoreProvider = pendingValidationStoreProvider;
  }

  @Override
  public ProfileHelpers get() {
    // Every call builds a new ProfileHelpers. Dependencies are shared between calls only when a
    // provider hands back the same object. An exception from any provider's get() stops
    // construction.
    return newInstance(locationTrackerProvider.get(), networkMonitorProvider.get(), syncManagerProvider.get(), biometricHelperProvider.get(), offlineQueueProvider.get(), pendingValidationStoreProvider.get());
  }

  public static ProfileHelpers_Factory create(
      Provider<LocationTracker> locationTrackerProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<OfflineSyncManager> syncManagerProvider,
      Provider<BiometricHelper> biometricHelperProvider,
      Provider<OfflineQueueManager> offlineQueueProvider,
      Provider<PendingValidationStore> pendingValidationStoreProvider) {
    // create() holds no logic of its own and simply forwards the six providers to the constructor.
    return new ProfileHelpers_Factory(locationTrackerProvider, networkMonitorProvider, syncManagerProvider, biometricHelperProvider, offlineQueueProvider, pendingValidationStoreProvider);
  }

  public static ProfileHelpers newInstance(LocationTracker locationTracker,
      NetworkMonitor networkMonitor, OfflineSyncManager syncManager,
      BiometricHelper biometricHelper, OfflineQueueManager offlineQueue,
      PendingValidationStore pendingValidationStore) {
    // This positional order must match the ProfileHelpers constructor, so change both together.
    return new ProfileHelpers(locationTracker, networkMonitor, syncManager, biometricHelper, offlineQueue, pendingValidationStore);
  }
}
