/*
 * Builds AuthManager objects for Dagger from five dependencies: an ApiEndpoints, an
 * EncryptedStorageHelper, a PersistentCookieJar, a NetworkMonitor and a Context. The factory keeps
 * one provider for each, and get() pulls a value from every provider and passes them to
 * newInstance, which calls the AuthManager constructor. create() is the static entry point that
 * bundles the providers into a factory. newInstance can also be called directly with ready-made
 * dependencies, which skips the providers.
 */
package com.zalmerex.driver.core.auth;

import android.content.Context;

import com.zalmerex.driver.core.network.ApiEndpoints;
import com.zalmerex.driver.core.network.NetworkMonitor;
import com.zalmerex.driver.core.network.PersistentCookieJar;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthManager_Factory implements Factory<AuthManager> {
  private final Provider<ApiEndpoints> apiProvider;

  private final Provider<EncryptedStorageHelper> storageProvider;

  private final Provider<PersistentCookieJar> cookieJarProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<Context> contextProvider;

  public AuthManager_Factory(Provider<ApiEndpoints> apiProvider,
      Provider<EncryptedStorageHelper> storageProvider,
      Provider<PersistentCookieJar> cookieJarProvider,
      Provider<NetworkMonitor> networkMonitorProvider, Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.storageProvider = storageProvider;
    this.cookieJarProvider = cookieJarProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AuthManager get() {
    // This factory caches nothing, so each call builds a new AuthManager and asks every provider
    // again. The providers are asked in constructor-argument order, from api first to context
    // last.
    return newInstance(apiProvider.get(), storageProvider.get(), cookieJarProvider.get(), networkMonitorProvider.get(), contextProvider.get());
  }

  public static AuthManager_Factory create(Provider<ApiEndpoints> apiProvider,
      Provider<EncryptedStorageHelper> storageProvider,
      Provider<PersistentCookieJar> cookieJarProvider,
      Provider<NetworkMonitor> networkMonitorProvider, Provider<Context> contextProvider) {
    return new AuthManager_Factory(apiProvider, storageProvider, cookieJarProvider, networkMonitorProvider, contextProvider);
  }

  public static AuthManager newInstance(ApiEndpoints api, EncryptedStorageHelper storage,
      PersistentCookieJar cookieJar, NetworkMonitor networkMonitor, Context context) {
    return new AuthManager(api, storage, cookieJar, networkMonitor, context);
  }
}
