/*
 * Presents KeyModule.provide() as a Factory of String, with create() always returning the same
 * shared factory instance. provide() passes the module's result through checkNotNullFromProvides,
 * which throws if the @Provides method returns null.
 */
package com.zalmerex.driver.features.profile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileHelpers_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ProfileHelpers_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ProfileHelpers_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class delays building INSTANCE until create() first touches it, relying on JVM
   * class-initialisation rules for lazy, thread-safe setup.
   */
  private static final class InstanceHolder {
    private static final ProfileHelpers_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProfileHelpers_HiltModules_KeyModule_ProvideFactory();
  }
}
