/*
 * Exposes KeyModule.provide for DeliveryWorkflowHelper as a Dagger factory. create returns a
 * single shared instance from a holder class. get and provide both return the module's key string
 * after a non-null check.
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
public final class DeliveryWorkflowHelper_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DeliveryWorkflowHelper_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null from the module method throws here instead of being added to the key set.
    return Preconditions.checkNotNullFromProvides(DeliveryWorkflowHelper_HiltModules.KeyModule.provide());
  }

  // The holder class defers creating INSTANCE until create is first called, and creates it once.
  private static final class InstanceHolder {
    private static final DeliveryWorkflowHelper_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeliveryWorkflowHelper_HiltModules_KeyModule_ProvideFactory();
  }
}
