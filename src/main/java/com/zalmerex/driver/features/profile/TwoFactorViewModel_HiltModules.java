package com.zalmerex.driver.features.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TwoFactorViewModel_HiltModules {
  private TwoFactorViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The key must equal the string in KeyModule.provide. Renaming or moving the class means
     * changing both strings.
     */
    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.features.profile.TwoFactorViewModel")
    public abstract ViewModel binds(TwoFactorViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Puts the TwoFactorViewModel name into the set of ViewModel keys.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.zalmerex.driver.features.profile.TwoFactorViewModel";
    }
  }
}
