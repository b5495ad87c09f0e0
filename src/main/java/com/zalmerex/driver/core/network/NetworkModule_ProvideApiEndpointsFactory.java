/*
 * Turns a Retrofit instance into the ApiEndpoints interface by passing it to
 * NetworkModule.INSTANCE.provideApiEndpoints. get() pulls the Retrofit from its provider on each
 * call.
 */
package com.zalmerex.driver.core.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideApiEndpointsFactory implements Factory<ApiEndpoints> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideApiEndpointsFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiEndpoints get() {
    return provideApiEndpoints(retrofitProvider.get());
  }

  public static NetworkModule_ProvideApiEndpointsFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideApiEndpointsFactory(retrofitProvider);
  }

  public static ApiEndpoints provideApiEndpoints(Retrofit retrofit) {
    // A null return from the module method is rejected with a NullPointerException rather than
    // handed to callers.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideApiEndpoints(retrofit));
  }
}
