/*
 * Builds DriverDocumentsViewModel instances from a provider of ApiEndpoints and a provider of
 * OkHttpClient. create only stores the two providers, so no dependency is resolved until get runs.
 * get then asks each provider for a value and passes both to newInstance, which calls the view
 * model constructor.
 */
package com.zalmerex.driver.features.documents;

import com.zalmerex.driver.core.network.ApiEndpoints;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DriverDocumentsViewModel_Factory implements Factory<DriverDocumentsViewModel> {
  private final Provider<ApiEndpoints> apiProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public DriverDocumentsViewModel_Factory(Provider<ApiEndpoints> apiProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.apiProvider = apiProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public DriverDocumentsViewModel get() {
    // This class caches nothing, so every get call builds a new view model. The providers are read
    // in the constructor's argument order: api first, then client.
    return newInstance(apiProvider.get(), okHttpClientProvider.get());
  }

  public static DriverDocumentsViewModel_Factory create(Provider<ApiEndpoints> apiProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new DriverDocumentsViewModel_Factory(apiProvider, okHttpClientProvider);
  }

  /**
   * Takes already-resolved dependencies and skips the providers, so a caller can build the view
   * model with its own ApiEndpoints and OkHttpClient.
   */
  public static DriverDocumentsViewModel newInstance(ApiEndpoints api, OkHttpClient okHttpClient) {
    return new DriverDocumentsViewModel(api, okHttpClient);
  }
}
