package com.zalmerex.driver.features.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ProfileViewModel_HiltModules {
  private ProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The key must match KeyModule.provide exactly. Renaming or moving ProfileViewModel means
     * updating both strings together.
     */
    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.features.profile.ProfileViewModel")
    public abstract ViewModel binds(ProfileViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Registers the key that goes with the map entry above.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.zalmerex.driver.features.profile.ProfileViewModel";
    }
  }
}
