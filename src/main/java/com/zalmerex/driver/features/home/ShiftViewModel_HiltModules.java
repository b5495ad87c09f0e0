package com.zalmerex.driver.features.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ShiftViewModel_HiltModules {
  /**
   * The private constructor blocks instantiation from outside. The class only groups the modules.
   */
  private ShiftViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Keep this key identical to the string in KeyModule.provide(). Both name ShiftViewModel in
     * full.
     */
    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.features.home.ShiftViewModel")
    public abstract ViewModel binds(ShiftViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.zalmerex.driver.features.home.ShiftViewModel";
    }
  }
}
