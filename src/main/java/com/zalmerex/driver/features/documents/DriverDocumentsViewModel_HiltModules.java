package com.zalmerex.driver.features.documents;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DriverDocumentsViewModel_HiltModules {
  /**
   * The private constructor blocks instantiation from outside. The class only groups the two
   * modules.
   */
  private DriverDocumentsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key and the string from KeyModule.provide() name the same class. Change both
     * together.
     */
    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.features.documents.DriverDocumentsViewModel")
    public abstract ViewModel binds(DriverDocumentsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.zalmerex.driver.features.documents.DriverDocumentsViewModel";
    }
  }
}
