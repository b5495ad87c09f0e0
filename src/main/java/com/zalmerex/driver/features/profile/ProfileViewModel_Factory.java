/*
 * Supplies ProfileViewModel instances. It holds one Provider for each of the five constructor
 * arguments: API endpoints, auth manager, encrypted storage, signature store and Android Context.
 * get() resolves all five at call time and forwards them through newInstance, so each call
 * constructs a new view model. create() wires the providers, and newInstance accepts
 * already-resolved dependencies.
 */
package com.zalmerex.driver.features.profile;

import android.content.Context;

import com.zalmerex.driver.core.auth.AuthManager;
import com.zalmerex.driver.core.auth.EncryptedStorageHelper;
import com.zalmerex.driver.core.network.ApiEndpoints;
import com.zalmerex.driver.core.storage.DriverSignatureStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<ApiEndpoints> apiProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<EncryptedStorageHelper> storageProvider;

  private final Provider<DriverSignatureStore> signatureStoreProvider;

  /**
   * The Context is resolved like every other dependency, at each get() call rather than when the
   * factory is built.
   */
  private final Provider<Context> contextProvider;

  public ProfileViewModel_Factory(Provider<ApiEndpoints> apiProvider,
      Provider<AuthManager> authManagerProvider, Provider<EncryptedStorageHelper> storageProvider,
      Provider<DriverSignatureStore> signatureStoreProvider, Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.authManagerProvider = authManagerProvider;
    this.storageProvider = storageProvider;
    this.signatureStoreProvider = signatureStoreProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ProfileViewModel get() {
    // The providers are read in constructor order. If any of them throws, the exception propagates
    // and no view model is created.
    return newInstance(apiProvider.get(), authManagerProvider.get(), storageProvider.get(), signatureStoreProvider.get(), contextProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<ApiEndpoints> apiProvider,
      Provider<AuthManager> authManagerProvider, Provider<EncryptedStorageHelper> storageProvider,
      Provider<DriverSignatureStore> signatureStoreProvider, Provider<Context> contextProvider) {
    return new ProfileViewModel_Factory(apiProvider, authManagerProvider, storageProvider, signatureStoreProvider, contextProvider);
  }

  public static ProfileViewModel newInstance(ApiEndpoints api, AuthManager authManager,
      EncryptedStorageHelper storage, DriverSignatureStore signatureStore, Context context) {
    // Keep this argument order in step with the ProfileViewModel constructor.
    return new ProfileViewModel(api, authManager, storage, signatureStore, context);
  }
}
