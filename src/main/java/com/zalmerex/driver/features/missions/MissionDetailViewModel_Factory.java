/*
 * Builds MissionDetailViewModel from five dependencies: a SavedStateHandle, ApiEndpoints, a
 * CacheManager, an OkHttpClient and an Android Context. Each is held as a Provider and resolved
 * only when get runs, so constructing the factory builds no dependency. get forwards the resolved
 * values to newInstance, the only constructor call, and create wraps providers into a new factory.
 */
package com.zalmerex.driver.features.missions;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.zalmerex.driver.core.network.ApiEndpoints;
import com.zalmerex.driver.core.storage.CacheManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class MissionDetailViewModel_Factory implements Factory<MissionDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ApiEndpoints> apiProvider;

  private final Provider<CacheManager> cacheManagerProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Injected without a qualifier, so the Context that arrives is whatever the component binds for
   * the plain Context type.
   */
  private final Provider<Context> contextProvider;

  public MissionDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiEndpoints> apiProvider, Provider<CacheManager> cacheManagerProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Context> contextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.apiProvider = apiProvider;
    this.cacheManagerProvider = cacheManagerProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MissionDetailViewModel get() {
    // All five providers are resolved in constructor order on each call; the call is positional,
    // so this order and newInstance's parameters must mirror the constructor signature.
    return newInstance(savedStateHandleProvider.get(), apiProvider.get(), cacheManagerProvider.get(), okHttpClientProvider.get(), contextProvider.get());
  }

  public static MissionDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ApiEndpoints> apiProvider,
      Provider<CacheManager> cacheManagerProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Context> contextProvider) {
    return new MissionDetailViewModel_Factory(savedStateHandleProvider, apiProvider, cacheManagerProvider, okHttpClientProvider, contextProvider);
  }

  /**
   * Static path for callers that already hold resolved dependencies; argument order matches the
   * constructor.
   */
  public static MissionDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      ApiEndpoints api, CacheManager cacheManager, OkHttpClient okHttpClient, Context context) {
    return new MissionDetailViewModel(savedStateHandle, api, cacheManager, okHttpClient, context);
  }
}
