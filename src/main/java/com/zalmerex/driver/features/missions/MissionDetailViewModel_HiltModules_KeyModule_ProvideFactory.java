/*
 * Wraps the MissionDetailViewModel key string as a Dagger Factory. create returns one shared
 * instance, and get and provide both call KeyModule.provide and check the result is not null.
 */
package com.zalmerex.driver.features.missions;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MissionDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MissionDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Rejects a null coming back from the @Provides method rather than passing it into the key
    // set.
    return Preconditions.checkNotNullFromProvides(MissionDetailViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Created lazily on first access to the holder, through JVM class initialization.
     */
    private static final MissionDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MissionDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
