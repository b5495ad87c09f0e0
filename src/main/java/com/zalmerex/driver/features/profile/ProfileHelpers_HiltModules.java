package com.zalmerex.driver.features.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ProfileHelpers_HiltModules {
  private ProfileHelpers_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * This key must be the same string that KeyModule.provide returns. If the two differ,
     * ProfileHelpers cannot be found under its key.
     */
    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.features.profile.ProfileHelpers")
    public abstract ViewModel binds(ProfileHelpers vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the ProfileHelpers class name to the set of known ViewModel keys.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.zalmerex.driver.features.profile.ProfileHelpers";
    }
  }
}
