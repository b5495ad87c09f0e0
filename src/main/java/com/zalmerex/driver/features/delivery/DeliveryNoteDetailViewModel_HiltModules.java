/*
 * Registers DeliveryNoteDetailViewModel with Hilt's view-model lookup under its fully qualified
 * class name. BindsModule, installed in the view-model component, puts the instance into a map
 * under that string key. KeyModule, installed in the activity-retained component, adds the same
 * string to a key set. Both strings must stay identical, or the key set and the map stop matching.
 */
package com.zalmerex.driver.features.delivery;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class DeliveryNoteDetailViewModel_HiltModules {
  /**
   * Private constructor: the outer class only groups the two modules.
   */
  private DeliveryNoteDetailViewModel_HiltModules() {
  }

  @Module
  @SuppressWarnings("deprecation")
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract Binds method only casts the view model to ViewModel; the actual construction
     * happens in DeliveryNoteDetailViewModel_Factory.
     */
    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.features.delivery.DeliveryNoteDetailViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(DeliveryNoteDetailViewModel vm);
  }

  @Module
  @SuppressWarnings("deprecation")
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    @SuppressWarnings("KotlinInternal")
    public static String provide() {
      return "com.zalmerex.driver.features.delivery.DeliveryNoteDetailViewModel";
    }
  }
}
