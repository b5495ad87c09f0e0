/*
 * Builds the OkHttpClient by passing a PersistentCookieJar and a CsrfInterceptor to
 * NetworkModule.INSTANCE.provideOkHttpClient. get() asks the cookie jar provider first and then
 * the interceptor provider, and create() wraps both providers for the component.
 */
package com.zalmerex.driver.core.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<PersistentCookieJar> cookieJarProvider;

  private final Provider<CsrfInterceptor> csrfInterceptorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(Provider<PersistentCookieJar> cookieJarProvider,
      Provider<CsrfInterceptor> csrfInterceptorProvider) {
    this.cookieJarProvider = cookieJarProvider;
    this.csrfInterceptorProvider = csrfInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // No client is cached here, so every call asks the module for a client again.
    return provideOkHttpClient(cookieJarProvider.get(), csrfInterceptorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(
      Provider<PersistentCookieJar> cookieJarProvider,
      Provider<CsrfInterceptor> csrfInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(cookieJarProvider, csrfInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(PersistentCookieJar cookieJar,
      CsrfInterceptor csrfInterceptor) {
    // checkNotNullFromProvides throws if the module returns null, so callers always receive a
    // client.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(cookieJar, csrfInterceptor));
  }
}
