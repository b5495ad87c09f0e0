/*
 * Fills the locationTracker field of an existing LocationForegroundService. injectMembers takes
 * one LocationTracker from the stored provider and hands it to the static injectLocationTracker,
 * which writes the field.
 */
package com.zalmerex.driver.core.location;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationForegroundService_MembersInjector implements MembersInjector<LocationForegroundService> {
  private final Provider<LocationTracker> locationTrackerProvider;

  public LocationForegroundService_MembersInjector(
      Provider<LocationTracker> locationTrackerProvider) {
    this.locationTrackerProvider = locationTrackerProvider;
  }

  public static MembersInjector<LocationForegroundService> create(
      Provider<LocationTracker> locationTrackerProvider) {
    return new LocationForegroundService_MembersInjector(locationTrackerProvider);
  }

  @Override
  public void injectMembers(LocationForegroundService instance) {
    injectLocationTracker(instance, locationTrackerProvider.get());
  }

  public static void injectLocationTracker(LocationForegroundService instance,
      LocationTracker locationTracker) {
    // This writes the field directly, so locationTracker must be reachable from this package, and
    // it replaces any value already there.
    instance.locationTracker = locationTracker;
  }
}
