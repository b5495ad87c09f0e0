package com.zalmerex.driver.features.missions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MissionDetailViewModel_HiltModules {
  private MissionDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the @StringKey on binds() and MissionDetailViewModel's fully qualified name; a
      // mismatch leaves the registered key without a matching map entry.
      return "com.zalmerex.driver.features.missions.MissionDetailViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.features.missions.MissionDetailViewModel")
    public abstract ViewModel binds(MissionDetailViewModel vm);
  }
}
