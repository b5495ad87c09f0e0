package com.zalmerex.driver.features.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HomeScreenAuthHelper_HiltModules {
  /**
   * The private constructor blocks instantiation from outside. The class only groups the modules.
   */
  private HomeScreenAuthHelper_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.features.home.HomeScreenAuthHelper")
    public abstract ViewModel binds(HomeScreenAuthHelper vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.zalmerex.driver.features.home.HomeScreenAuthHelper";
    }
  }
}
