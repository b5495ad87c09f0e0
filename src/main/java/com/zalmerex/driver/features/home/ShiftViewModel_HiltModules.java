/*
 * Registers ShiftViewModel with Hilt's view-model lookup. BindsModule, in ViewModelComponent, maps
 * the key to the view model in @HiltViewModelMap; the key is the view model's fully qualified
 * class name. KeyModule, in the activity-retained component, adds that same key string to the set
 * Hilt uses to recognise injectable view models.
 */
package com.zalmerex.driver.features.home;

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

public final class ShiftViewModel_HiltModules {
  private ShiftViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.features.home.ShiftViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ShiftViewModel vm);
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
      // A literal constant, so it is never null. Keep it in step with the @StringKey value.
      return "com.zalmerex.driver.features.home.ShiftViewModel";
    }
  }
}
