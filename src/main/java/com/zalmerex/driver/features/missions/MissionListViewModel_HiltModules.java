/*
 * Registers MissionListViewModel with Hilt's view-model map in two halves. KeyModule contributes
 * the class name to the key set in the activity-retained component, and BindsModule maps that same
 * name to the instance inside the view-model component.
 */
package com.zalmerex.driver.features.missions;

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

public final class MissionListViewModel_HiltModules {
  private MissionListViewModel_HiltModules() {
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
      // Keep identical to the StringKey on binds below, because the key set and the map share this
      // name.
      return "com.zalmerex.driver.features.missions.MissionListViewModel";
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.features.missions.MissionListViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(MissionListViewModel vm);
  }
}
