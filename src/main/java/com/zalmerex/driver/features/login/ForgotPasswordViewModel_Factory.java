/*
 * Builds ForgotPasswordViewModel instances for Dagger. get resolves an ApiEndpoints from the
 * stored provider and passes it to newInstance, which is the only place the constructor is called.
 */
package com.zalmerex.driver.features.login;

import com.zalmerex.driver.core.network.ApiEndpoints;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPasswordViewModel_Factory implements Factory<ForgotPasswordViewModel> {
  private final Provider<ApiEndpoints> apiProvider;

  public ForgotPasswordViewModel_Factory(Provider<ApiEndpoints> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ForgotPasswordViewModel get() {
    // The provider is asked again on every call, so whether view models share one ApiEndpoints
    // depends on how that binding is scoped.
    return newInstance(apiProvider.get());
  }

  public static ForgotPasswordViewModel_Factory create(Provider<ApiEndpoints> apiProvider) {
    return new ForgotPasswordViewModel_Factory(apiProvider);
  }

  public static ForgotPasswordViewModel newInstance(ApiEndpoints api) {
    return new ForgotPasswordViewModel(api);
  }
}
