/*
 * Builds ShiftViewModel instances from an ApiEndpoints provider and a Context provider. create
 * stores the providers. Each get call resolves api and then context, and passes both to
 * newInstance, which calls the constructor.
 */
package com.zalmerex.driver.features.home;

import android.content.Context;

import com.zalmerex.driver.core.network.ApiEndpoints;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShiftViewModel_Factory implements Factory<ShiftViewModel> {
  private final Provider<ApiEndpoints> apiProvider;

  private final Provider<Context> contextProvider;

  public ShiftViewModel_Factory(Provider<ApiEndpoints> apiProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ShiftViewModel get() {
    // No caching happens here, so each get returns a new ShiftViewModel.
    return newInstance(apiProvider.get(), contextProvider.get());
  }

  public static ShiftViewModel_Factory create(Provider<ApiEndpoints> apiProvider,
      Provider<Context> contextProvider) {
    return new ShiftViewModel_Factory(apiProvider, contextProvider);
  }

  /**
   * Bypasses the providers, so the caller passes the API and the Context in constructor order.
   */
  public static ShiftViewModel newInstance(ApiEndpoints api, Context context) {
    return new ShiftViewModel(api, context);
  }
}
