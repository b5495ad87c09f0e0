/*
 * Exposes KeyModule.provide for StandaloneDeliveryNoteViewModel as a Dagger factory. create
 * returns the one instance kept in a holder class. get delegates to provide, which returns the key
 * string after a non-null check.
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
public final class StandaloneDeliveryNoteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static StandaloneDeliveryNoteViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws on a null return, so a null key never reaches the set.
    return Preconditions.checkNotNullFromProvides(StandaloneDeliveryNoteViewModel_HiltModules.KeyModule.provide());
  }

  // INSTANCE is created by class initialization on first access, which makes it lazy and single.
  private static final class InstanceHolder {
    private static final StandaloneDeliveryNoteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StandaloneDeliveryNoteViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
