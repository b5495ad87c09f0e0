/*
 * Registers ProfileHelpers with Hilt's view-model lookup, in two parts. BindsModule lives in the
 * ViewModelComponent and puts the instance into a map keyed by the class's fully qualified name.
 * KeyModule lives in the ActivityRetainedComponent and adds the same name to a key set.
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

public final class ProfileHelpers_HiltModules {
  /**
   * The private constructor means this outer class only groups the two modules and is never
   * instantiated.
   */
  private ProfileHelpers_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.features.profile.ProfileHelpers")
    @HiltViewModelMap
    public abstract ViewModel binds(ProfileHelpers vm);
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
      // This must match the @StringKey above character for character, or the map entry and the key
      // set will not line up.
      return "com.zalmerex.driver.features.profile.ProfileHelpers";
    }
  }
}
