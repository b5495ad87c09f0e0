/*
 * Creates LoginViewModel instances from three stored providers. get resolves an AuthManager, a
 * BiometricHelper and an EncryptedStorageHelper and hands them to newInstance, which calls the
 * constructor. create is the static entry that wraps the providers, and the factory keeps no other
 * state.
 */
package com.zalmerex.driver.features.login;

import com.zalmerex.driver.core.auth.AuthManager;
import com.zalmerex.driver.core.auth.BiometricHelper;
import com.zalmerex.driver.core.auth.EncryptedStorageHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  /**
   * Held as a Provider, so nothing is built until get runs.
   */
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<BiometricHelper> biometricHelperProvider;

  private final Provider<EncryptedStorageHelper> storageProvider;

  public LoginViewModel_Factory(Provider<AuthManager> authManagerProvider,
      Provider<BiometricHelper> biometricHelperProvider,
      Provider<EncryptedStorageHelper> storageProvider) {
    this.authManagerProvider = authManagerProvider;
    this.biometricHelperProvider = biometricHelperProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public LoginViewModel get() {
    // Providers are resolved in argument order on every call, so each LoginViewModel may receive
    // fresh dependencies unless their bindings are scoped.
    return newInstance(authManagerProvider.get(), biometricHelperProvider.get(), storageProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AuthManager> authManagerProvider,
      Provider<BiometricHelper> biometricHelperProvider,
      Provider<EncryptedStorageHelper> storageProvider) {
    return new LoginViewModel_Factory(authManagerProvider, biometricHelperProvider, storageProvider);
  }

  /**
   * Static so callers that already hold resolved dependencies can build the view model without a
   * factory; the argument order must match the constructor.
   */
  public static LoginViewModel newInstance(AuthManager authManager, BiometricHelper biometricHelper,
      EncryptedStorageHelper storage) {
    return new LoginViewModel(authManager, biometricHelper, storage);
  }
}
