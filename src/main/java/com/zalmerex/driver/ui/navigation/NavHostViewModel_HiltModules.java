/*
 * Registers NavHostViewModel with Hilt. BindsModule, in the view-model component, maps the
 * class-name string to the view model in the ViewModel map. KeyModule, in the activity-retained
 * component, adds that same string to the key set.
 */
package com.zalmerex.driver.ui.navigation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class NavHostViewModel_HiltModules {
  private NavHostViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.ui.navigation.NavHostViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(NavHostViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must equal the @StringKey value in BindsModule so that the key set and the map refer to
      // the same entry.
      return "com.zalmerex.driver.ui.navigation.NavHostViewModel";
    }
  }
}
