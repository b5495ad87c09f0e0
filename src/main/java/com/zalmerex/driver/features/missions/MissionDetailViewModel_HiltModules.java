/*
 * Registers MissionDetailViewModel with Hilt's view-model map. KeyModule adds the class name to
 * the key set in the activity-retained component, and BindsModule binds the instance under the
 * same name in the view-model component, so the two strings must stay identical.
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

public final class MissionDetailViewModel_HiltModules {
  private MissionDetailViewModel_HiltModules() {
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
      // Must equal the StringKey on binds below, since both identify one map entry.
      return "com.zalmerex.driver.features.missions.MissionDetailViewModel";
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.features.missions.MissionDetailViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(MissionDetailViewModel vm);
  }
}
