/*
 * Exposes the NavHostViewModel key string as a Dagger Factory by delegating to
 * KeyModule.provide(). The factory has no state, so create() always returns one shared, lazily
 * created instance.
 */
package com.zalmerex.driver.ui.navigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavHostViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NavHostViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the @Provides method returns null, so a null key cannot
    // enter the key set.
    return Preconditions.checkNotNullFromProvides(NavHostViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final NavHostViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NavHostViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
