/*
 * Registers ForgotPasswordViewModel with Hilt's view-model lookup in two halves. KeyModule adds
 * the class name to the key set in the activity-retained component. BindsModule maps that same
 * name to the instance in the view-model component, so the two strings must stay identical.
 */
package com.zalmerex.driver.features.login;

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

public final class ForgotPasswordViewModel_HiltModules {
  private ForgotPasswordViewModel_HiltModules() {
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
      // Contributed into the HiltViewModelMap key set; keep it equal to the StringKey on binds
      // below, since both name one entry.
      return "com.zalmerex.driver.features.login.ForgotPasswordViewModel";
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.features.login.ForgotPasswordViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(ForgotPasswordViewModel vm);
  }
}
