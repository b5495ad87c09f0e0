package com.zalmerex.driver.features.splash;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SplashViewModel_HiltModules {
  private SplashViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The key must match KeyModule.provide. If the package or class name changes, both strings
     * must change together.
     */
    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.features.splash.SplashViewModel")
    public abstract ViewModel binds(SplashViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the SplashViewModel name to the set of ViewModel keys.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.zalmerex.driver.features.splash.SplashViewModel";
    }
  }
}
