/*
 * Registers OnboardingChecklistViewModel with Hilt's view-model lookup under its fully qualified
 * class name. BindsModule, in ViewModelComponent, binds the view model into the @HiltViewModelMap
 * map under that key. KeyModule, in the activity-retained component, adds the same key to the set
 * Hilt checks when the class is requested.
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

public final class OnboardingChecklistViewModel_HiltModules {
  private OnboardingChecklistViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.features.home.OnboardingChecklistViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(OnboardingChecklistViewModel vm);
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
      // Contributes the key into the @HiltViewModelMap.KeySet multibinding set.
      return "com.zalmerex.driver.features.home.OnboardingChecklistViewModel";
    }
  }
}
