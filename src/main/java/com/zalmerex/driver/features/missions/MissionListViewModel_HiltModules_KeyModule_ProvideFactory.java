/*
 * Wraps the MissionListViewModel key string as a Dagger Factory. create returns a single shared
 * instance, and get and provide both delegate to KeyModule.provide under a not-null check.
 */
package com.zalmerex.driver.features.missions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MissionListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MissionListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws when the @Provides method yields null.
    return Preconditions.checkNotNullFromProvides(MissionListViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The nested holder delays creating this instance until create first touches it.
     */
    private static final MissionListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MissionListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
