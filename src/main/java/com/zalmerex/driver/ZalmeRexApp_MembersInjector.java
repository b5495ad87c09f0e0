/*
 * Keeps one provider per ZalmeRexApp field; injectMembers pulls a value from each and writes it
 * through the static setters, worker factory first and HTTP client second.
 */
package com.zalmerex.driver;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Sets ZalmeRexApp's fields after the object is constructed, so workerFactory and okHttpClient
 * stay null until injectMembers runs.
 */
public final class ZalmeRexApp_MembersInjector implements MembersInjector<ZalmeRexApp> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ZalmeRexApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static MembersInjector<ZalmeRexApp> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new ZalmeRexApp_MembersInjector(workerFactoryProvider, okHttpClientProvider);
  }

  @Override
  public void injectMembers(ZalmeRexApp instance) {
    // get() runs on every call, so whether repeated injections reuse the same objects depends on
    // how the providers are scoped, not on this class.
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectOkHttpClient(instance, okHttpClientProvider.get());
  }

  /**
   * Static setters let a component assign a field directly with an already-resolved value,
   * skipping the provider.
   */
  public static void injectWorkerFactory(ZalmeRexApp instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectOkHttpClient(ZalmeRexApp instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }
}
