/*
 * Exposes KeyModule.provide() as a Factory of String. create() returns the one shared instance
 * held in InstanceHolder. provide() passes the module's result through checkNotNullFromProvides,
 * which throws if the @Provides method yields null.
 */
package com.zalmerex.driver.features.profile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TwoFactorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TwoFactorViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(TwoFactorViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is not built until create() first reads it, because a nested class is initialised
   * lazily by the JVM.
   */
  private static final class InstanceHolder {
    private static final TwoFactorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TwoFactorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
