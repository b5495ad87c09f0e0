/*
 * Registers SplashViewModel with Hilt's view-model lookup. BindsModule, in the ViewModelComponent,
 * maps the class's fully qualified name to the instance. KeyModule, in the
 * ActivityRetainedComponent, adds that same name to the key set, so the two strings must agree.
 */
package com.zalmerex.driver.features.splash;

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

public final class SplashViewModel_HiltModules {
  private SplashViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The injected SplashViewModel becomes the ViewModel map value under this key, with no extra
     * factory.
     */
    @Binds
    @IntoMap
    @StringKey("com.zalmerex.driver.features.splash.SplashViewModel")
    @HiltViewModelMap
    public abstract ViewModel binds(SplashViewModel vm);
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
      // This must match the @StringKey on binds exactly, including the splash package path.
      return "com.zalmerex.driver.features.splash.SplashViewModel";
    }
  }
}
