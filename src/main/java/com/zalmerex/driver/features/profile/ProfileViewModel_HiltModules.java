/*
 * Registers ProfileViewModel with Hilt's view-model lookup. The BindsModule, in the
 * ViewModelComponent, maps the class name to the instance. The KeyModule, in the
 * ActivityRetainedComponent, contributes that same name to the key set.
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

public final class ProfileViewModel_HiltModules {
  private ProfileViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The bound ProfileViewModel is stored directly as the map value for this key, with no wrapper
     * factory.
     */
    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.features.profile.ProfileViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ProfileViewModel vm);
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
      // This string must equal the @StringKey on binds, including the package path.
      return "com.zalmerex.driver.features.profile.ProfileViewModel";
    }
  }
}
