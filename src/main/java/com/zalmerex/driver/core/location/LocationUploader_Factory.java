/*
 * Builds LocationUploader objects from four dependencies: a Context, the ApiEndpoints interface, a
 * NetworkMonitor and a Gson instance. get() asks the four providers in that order and passes the
 * values to newInstance, which calls the constructor. create() is how the component supplies the
 * providers, and newInstance lets code that already holds all four objects skip the providers.
 */
package com.zalmerex.driver.core.location;

import android.content.Context;

import com.google.gson.Gson;
import com.zalmerex.driver.core.network.ApiEndpoints;
import com.zalmerex.driver.core.network.NetworkMonitor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationUploader_Factory implements Factory<LocationUploader> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiEndpoints> apiProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  private final Provider<Gson> gsonProvider;

  public LocationUploader_Factory(Provider<Context> contextProvider,
      Provider<ApiEndpoints> apiProvider, Provider<NetworkMonitor> networkMonitorProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public LocationUploader get() {
    // The argument order matches the constructor (context, api, network monitor, gson), and a new
    // uploader is built on every call.
    return newInstance(contextProvider.get(), apiProvider.get(), networkMonitorProvider.get(), gsonProvider.get());
  }

  public static LocationUploader_Factory create(Provider<Context> contextProvider,
      Provider<ApiEndpoints> apiProvider, Provider<NetworkMonitor> networkMonitorProvider,
      Provider<Gson> gsonProvider) {
    return new LocationUploader_Factory(contextProvider, apiProvider, networkMonitorProvider, gsonProvider);
  }

  public static LocationUploader newInstance(Context context, ApiEndpoints api,
      NetworkMonitor networkMonitor, Gson gson) {
    return new LocationUploader(context, api, networkMonitor, gson);
  }
}
