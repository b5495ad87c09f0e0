/*
 * Registers DriverDocumentsViewModel with Hilt's view-model lookup through two modules that share
 * one key, the view model's fully qualified class name. BindsModule, installed in
 * ViewModelComponent, puts the instance into the @HiltViewModelMap map under that key. KeyModule,
 * installed in the activity-retained component, adds the same string to the key set that Hilt
 * consults when a view model of that class is requested.
 */
package com.zalmerex.driver.features.documents;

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

public final class DriverDocumentsViewModel_HiltModules {
  private DriverDocumentsViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.features.documents.DriverDocumentsViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(DriverDocumentsViewModel vm);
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
      // Adds the same key to the @HiltViewModelMap.KeySet set. It is a literal, so it never
      // returns null.
      return "com.zalmerex.driver.features.documents.DriverDocumentsViewModel";
    }
  }
}
