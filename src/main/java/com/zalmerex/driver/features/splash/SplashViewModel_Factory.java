/*
 * Builds SplashViewModel from two dependencies, AuthManager and BatteryOptimizationHelper, each
 * held as a Provider. get() resolves both at call time in constructor order and passes them
 * through newInstance, so each call yields a new view model. create() only forwards the providers
 * to the constructor.
 */
package com.zalmerex.driver.features.splash;

import com.zalmerex.driver.core.auth.AuthManager;
import com.zalmerex.driver.core.location.BatteryOptimizationHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<AuthManager> authManagerProvider;

  private final Provider<BatteryOptimizationHelper> batteryOptimizationHelperProvider;

  public SplashViewModel_Factory(Provider<AuthManager> authManagerProvider,
      Provider<BatteryOptimizationHelper> batteryOptimizationHelperProvider) {
    this.authManagerProvider = authManagerProvider;
    this.batteryOptimizationHelperProvider = batteryOptimizationHelperProvider;
  }

  @Override
  public SplashViewModel get() {
    // The auth manager is resolved before the battery helper. If either provider throws, no
    // SplashViewModel is constructed.
    return newInstance(authManagerProvider.get(), batteryOptimizationHelperProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<AuthManager> authManagerProvider,
      Provider<BatteryOptimizationHelper> batteryOptimizationHelperProvider) {
    return new SplashViewModel_Factory(authManagerProvider, batteryOptimizationHelperProvider);
  }

  public static SplashViewModel newInstance(AuthManager authManager,
      BatteryOptimizationHelper batteryOptimizationHelper) {
    // This argument order must stay aligned with the SplashViewModel constructor.
    return new SplashViewModel(authManager, batteryOptimizationHelper);
  }
}
