/*
 * Exposes KeyModule.provide for DeliveryViewModel as a Dagger factory. create returns one shared
 * instance from a holder class. get delegates to provide, which returns the key string after a
 * non-null check.
 */
package com.zalmerex.driver.features.delivery;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeliveryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DeliveryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module returns null, keeping null out of the key set.
    return Preconditions.checkNotNullFromProvides(DeliveryViewModel_HiltModules.KeyModule.provide());
  }

  // The JVM creates INSTANCE lazily on first access, and exactly once, through class
  // initialization.
  private static final class InstanceHolder {
    private static final DeliveryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeliveryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
