/*
 * Creates NavHostViewModel for Dagger from a single AuthManager provider. get() resolves that
 * provider on every call and passes the result to newInstance(), which invokes the constructor.
 * create() only wraps the given provider in a new factory.
 */
package com.zalmerex.driver.ui.navigation;

import com.zalmerex.driver.core.auth.AuthManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavHostViewModel_Factory implements Factory<NavHostViewModel> {
  private final Provider<AuthManager> authManagerProvider;

  public NavHostViewModel_Factory(Provider<AuthManager> authManagerProvider) {
    this.authManagerProvider = authManagerProvider;
  }

  @Override
  public NavHostViewModel get() {
    // Each call builds a new view model. Whether it shares its AuthManager with others depends on
    // how the provider is scoped.
    return newInstance(authManagerProvider.get());
  }

  public static NavHostViewModel_Factory create(Provider<AuthManager> authManagerProvider) {
    return new NavHostViewModel_Factory(authManagerProvider);
  }

  public static NavHostViewModel newInstance(AuthManager authManager) {
    return new NavHostViewModel(authManager);
  }
}
