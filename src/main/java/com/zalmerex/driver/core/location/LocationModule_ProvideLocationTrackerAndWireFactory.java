/*
 * Produces a LocationWiring by passing a LocationTracker and a LocationUploader, taken from their
 * providers in that order, to LocationModule.INSTANCE.provideLocationTrackerAndWire. The static
 * provideLocationTrackerAndWire is used by get() and can also be called by code that already holds
 * both objects.
 */
package com.zalmerex.driver.core.location;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationModule_ProvideLocationTrackerAndWireFactory implements Factory<LocationWiring> {
  private final Provider<LocationTracker> trackerProvider;

  private final Provider<LocationUploader> uploaderProvider;

  public LocationModule_ProvideLocationTrackerAndWireFactory(
      Provider<LocationTracker> trackerProvider, Provider<LocationUploader> uploaderProvider) {
    this.trackerProvider = trackerProvider;
    this.uploaderProvider = uploaderProvider;
  }

  @Override
  public LocationWiring get() {
    return provideLocationTrackerAndWire(trackerProvider.get(), uploaderProvider.get());
  }

  public static LocationModule_ProvideLocationTrackerAndWireFactory create(
      Provider<LocationTracker> trackerProvider, Provider<LocationUploader> uploaderProvider) {
    return new LocationModule_ProvideLocationTrackerAndWireFactory(trackerProvider, uploaderProvider);
  }

  public static LocationWiring provideLocationTrackerAndWire(LocationTracker tracker,
      LocationUploader uploader) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a LocationWiring returned from here is never null.
    return Preconditions.checkNotNullFromProvides(LocationModule.INSTANCE.provideLocationTrackerAndWire(tracker, uploader));
  }
}
