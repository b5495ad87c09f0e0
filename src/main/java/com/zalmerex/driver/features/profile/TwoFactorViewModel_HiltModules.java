/*
 * Registers TwoFactorViewModel with Hilt's view-model lookup in two places. BindsModule, in the
 * ViewModelComponent, maps the fully qualified class name to the instance. KeyModule, in the
 * ActivityRetainedComponent, adds the same name to the key set, so both strings have to agree.
 */
package com.zalmerex.driver.features.profile;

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

public final class TwoFactorViewModel_HiltModules {
  private TwoFactorViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.features.profile.TwoFactorViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(TwoFactorViewModel vm);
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
      // If TwoFactorViewModel is renamed or moved, update this and the @StringKey above to the
      // same value.
      return "com.zalmerex.driver.features.profile.TwoFactorViewModel";
    }
  }
}
