package com.zalmerex.driver.ui.navigation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class NavHostViewModel_HiltModules {
  private NavHostViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key must match the fully qualified class name and the KeyModule string. Moving or
     * renaming the class means updating both.
     */
    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.ui.navigation.NavHostViewModel")
    public abstract ViewModel binds(NavHostViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.zalmerex.driver.ui.navigation.NavHostViewModel";
    }
  }
}
