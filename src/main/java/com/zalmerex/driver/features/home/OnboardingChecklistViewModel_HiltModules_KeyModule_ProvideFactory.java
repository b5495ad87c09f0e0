/*
 * Provides OnboardingChecklistViewModel's key string through one shared factory instance. get and
 * the static provide both call KeyModule.provide and pass the result through
 * checkNotNullFromProvides, which throws NullPointerException on null. With a literal return
 * value, that never happens.
 */
package com.zalmerex.driver.features.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OnboardingChecklistViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static OnboardingChecklistViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(OnboardingChecklistViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Built on first access to InstanceHolder, which happens when create is first called. The
     * JVM's class initialization keeps it to a single instance.
     */
    private static final OnboardingChecklistViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OnboardingChecklistViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
