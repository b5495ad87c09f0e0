/*
 * Builds HomeScreenAuthHelper instances from an AuthManager provider. create only stores the
 * provider. Each get call asks the provider for an AuthManager and passes it to newInstance, which
 * calls the constructor, so every call yields a new helper.
 */
package com.zalmerex.driver.features.home;

import com.zalmerex.driver.core.auth.AuthManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeScreenAuthHelper_Factory implements Factory<HomeScreenAuthHelper> {
  private final Provider<AuthManager> authManagerProvider;

  public HomeScreenAuthHelper_Factory(Provider<AuthManager> authManagerProvider) {
    this.authManagerProvider = authManagerProvider;
  }

  @Override
  public HomeScreenAuthHelper get() {
    return newInstance(authManagerProvider.get());
  }

  public static HomeScreenAuthHelper_Factory create(Provider<AuthManager> authManagerProvider) {
    return new HomeScreenAuthHelper_Factory(authManagerProvider);
  }

  /**
   * Takes an AuthManager the caller has already resolved and bypasses the provider.
   */
  public static HomeScreenAuthHelper newInstance(AuthManager authManager) {
    return new HomeScreenAuthHelper(authManager);
  }
}
