/*
 * Builds TwoFactorViewModel from its single ApiEndpoints dependency. get() reads the provider on
 * each call and passes the value through newInstance to the constructor, so every call yields a
 * new view model.
 */
package com.zalmerex.driver.features.profile;

import com.zalmerex.driver.core.network.ApiEndpoints;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TwoFactorViewModel_Factory implements Factory<TwoFactorViewModel> {
  private final Provider<ApiEndpoints> apiProvider;

  public TwoFactorViewModel_Factory(Provider<ApiEndpoints> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public TwoFactorViewModel get() {
    // Any exception from the provider's get() propagates out of this factory unchanged.
    return newInstance(apiProvider.get());
  }

  public static TwoFactorViewModel_Factory create(Provider<ApiEndpoints> apiProvider) {
    return new TwoFactorViewModel_Factory(apiProvider);
  }

  public static TwoFactorViewModel newInstance(ApiEndpoints api) {
    return new TwoFactorViewModel(api);
  }
}
