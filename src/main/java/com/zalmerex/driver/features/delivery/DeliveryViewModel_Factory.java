/*
 * Builds DeliveryViewModel instances for Dagger from six providers: saved state, endpoints,
 * network monitor, location tracker, pending-validation store and signature store. The providers
 * are stored once through create or the constructor. Each get reads all six in that fixed order
 * and passes the values to newInstance, which calls the view-model constructor. Only the providers
 * are kept as state, so each get produces a separate view model. It may still share the stores or
 * tracker if their providers return shared objects.
 */
package com.zalmerex.driver.features.delivery;

import androidx.lifecycle.SavedStateHandle;

import com.zalmerex.driver.core.location.LocationTracker;
import com.zalmerex.driver.core.network.ApiEndpoints;
import com.zalmerex.driver.core.network.NetworkMonitor;
import com.zalmerex.driver.core.storage.DriverSignatureStore;
import com.zalmerex.driver.core.storage.PendingValidationStore;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeliveryViewModel_Factory implements Factory<DeliveryViewModel> {
  // One final field per constructor dependency; the field order mirrors the constructor and
  // newInstance parameter order.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ApiEndpoints> apiProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<LocationTracker> locationTrackerProvider;

  private final Provider<PendingValidationStore> pendingValidationStoreProvider;

  private final Provider<DriverSignatureStore> signatureStoreProvider;

  // Only stores the providers; none are called here, so building the factory does not create any
  // dependency.
  public DeliveryViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiEndpoints> apiProvider, Provider<NetworkMonitor> networkMonitorProvider,
      Provider<LocationTracker> locationTrackerProvider,
      Provider<PendingValidationStore> pendingValidationStoreProvider,
      Provider<DriverSignatureStore> signatureStoreProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.apiProvider = apiProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.locationTrackerProvider = locationTrackerProvider;
    this.pendingValidationStoreProvider = pendingValidationStoreProvider;
    this.signatureStoreProvider = signatureStoreProvider;
  }

  @Override
  public DeliveryViewModel get() {
    // All six providers are called on every get in argument order; a provider that throws stops
    // construction, and no view model is returned.
    return newInstance(savedStateHandleProvider.get(), apiProvider.get(), networkMonitorProvider.get(), locationTrackerProvider.get(), pendingValidationStoreProvider.get(), signatureStoreProvider.get());
  }

  // Static creator with the same parameter order as the constructor; a mismatched order would pass
  // the wrong provider only where types coincide, and these six types all differ.
  public static DeliveryViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ApiEndpoints> apiProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<LocationTracker> locationTrackerProvider,
      Provider<PendingValidationStore> pendingValidationStoreProvider,
      Provider<DriverSignatureStore> signatureStoreProvider) {
    return new DeliveryViewModel_Factory(savedStateHandleProvider, apiProvider, networkMonitorProvider, locationTrackerProvider, pendingValidationStoreProvider, signatureStoreProvider);
  }

  // Direct construction path for callers holding all six dependencies; the order must match the
  // DeliveryViewModel constructor.
  public static DeliveryViewModel newInstance(SavedStateHandle savedStateHandle, ApiEndpoints api,
      NetworkMonitor networkMonitor, LocationTracker locationTracker,
      PendingValidationStore pendingValidationStore, DriverSignatureStore signatureStore) {
    return new DeliveryViewModel(savedStateHandle, api, networkMonitor, locationTracker, pendingValidationStore, signatureStore);
  }
}
