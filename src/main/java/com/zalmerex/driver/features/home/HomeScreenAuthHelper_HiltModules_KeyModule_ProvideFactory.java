/*
 * Supplies HomeScreenAuthHelper's key string through a single shared factory. Both get and the
 * static provide return KeyModule.provide's constant, checked by checkNotNullFromProvides. That
 * check would throw NullPointerException on null, but it cannot fail on this literal.
 */
package com.zalmerex.driver.features.home;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeScreenAuthHelper_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static HomeScreenAuthHelper_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(HomeScreenAuthHelper_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Created lazily on the first create call. Class initialization ensures there is exactly one
     * instance.
     */
    private static final HomeScreenAuthHelper_HiltModules_KeyModule_ProvideFactory INSTANCE = new HomeScreenAuthHelper_HiltModules_KeyModule_ProvideFactory();
  }
}
