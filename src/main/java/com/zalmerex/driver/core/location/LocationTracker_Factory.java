/*
 * Builds LocationTracker objects from a Context and a LocationUploader. get() asks both providers,
 * context first, and passes the results to newInstance, which calls the constructor. create()
 * bundles the two providers into a factory for the component.
 */
package com.zalmerex.driver.core.location;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationTracker_Factory implements Factory<LocationTracker> {
  private final Provider<Context> contextProvider;

  private final Provider<LocationUploader> locationUploaderProvider;

  public LocationTracker_Factory(Provider<Context> contextProvider,
      Provider<LocationUploader> locationUploaderProvider) {
    this.contextProvider = contextProvider;
    this.locationUploaderProvider = locationUploaderProvider;
  }

  @Override
  public LocationTracker get() {
    // Nothing is cached here, so each call builds a new tracker with whatever uploader the
    // provider returns at that moment.
    return newInstance(contextProvider.get(), locationUploaderProvider.get());
  }

  public static LocationTracker_Factory create(Provider<Context> contextProvider,
      Provider<LocationUploader> locationUploaderProvider) {
    return new LocationTracker_Factory(contextProvider, locationUploaderProvider);
  }

  public static LocationTracker newInstance(Context context, LocationUploader locationUploader) {
    return new LocationTracker(context, locationUploader);
  }
}
