/*
 * Builds HomeViewModel instances from three providers: ApiEndpoints, OkHttpClient and
 * CacheManager. create stores the providers without resolving them. get resolves each provider in
 * constructor-argument order and passes the values to newInstance, which calls the constructor.
 */
package com.zalmerex.driver.features.home;

import com.zalmerex.driver.core.network.ApiEndpoints;
import com.zalmerex.driver.core.storage.CacheManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<ApiEndpoints> apiProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<CacheManager> cacheManagerProvider;

  public HomeViewModel_Factory(Provider<ApiEndpoints> apiProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<CacheManager> cacheManagerProvider) {
    this.apiProvider = apiProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.cacheManagerProvider = cacheManagerProvider;
  }

  @Override
  public HomeViewModel get() {
    // Each call queries all three providers again and returns a new view model, because this
    // factory keeps no reference to earlier ones. Whether the dependencies themselves are shared
    // depends on how their providers are bound.
    return newInstance(apiProvider.get(), okHttpClientProvider.get(), cacheManagerProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<ApiEndpoints> apiProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<CacheManager> cacheManagerProvider) {
    return new HomeViewModel_Factory(apiProvider, okHttpClientProvider, cacheManagerProvider);
  }

  /**
   * Skips the providers entirely. The caller supplies the API, HTTP client and cache objects
   * directly, in the same order the constructor expects.
   */
  public static HomeViewModel newInstance(ApiEndpoints api, OkHttpClient okHttpClient,
      CacheManager cacheManager) {
    return new HomeViewModel(api, okHttpClient, cacheManager);
  }
}
