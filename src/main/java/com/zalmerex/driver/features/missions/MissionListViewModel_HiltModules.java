package com.zalmerex.driver.features.missions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MissionListViewModel_HiltModules {
  private MissionListViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Keep identical to the @StringKey below and the class's fully qualified name; moving
      // MissionListViewModel to another package means changing both.
      return "com.zalmerex.driver.features.missions.MissionListViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.features.missions.MissionListViewModel")
    public abstract ViewModel binds(MissionListViewModel vm);
  }
}
