/*
 * Registers MainScreenViewModel with Hilt in two halves. BindsModule is installed in the
 * view-model component and puts the view model into the string-keyed ViewModel map. KeyModule is
 * installed in the activity-retained component and adds the same string to the view-model key set.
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

public final class MainScreenViewModel_HiltModules {
  private MainScreenViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.ui.navigation.MainScreenViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(MainScreenViewModel vm);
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
      // Must equal the @StringKey value in BindsModule so that the key-set entry and the map entry
      // name the same view model.
      return "com.zalmerex.driver.ui.navigation.MainScreenViewModel";
    }
  }
}
