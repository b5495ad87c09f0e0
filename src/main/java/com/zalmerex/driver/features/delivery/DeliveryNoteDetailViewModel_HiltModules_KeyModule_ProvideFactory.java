/*
 * Exposes KeyModule.provide as a Dagger factory for the key-set string. create returns one shared
 * instance kept in a holder class. Both get and provide return the module's string after a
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
public final class DeliveryNoteDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DeliveryNoteDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null, so a null key fails here
    // instead of entering the set.
    return Preconditions.checkNotNullFromProvides(DeliveryNoteDetailViewModel_HiltModules.KeyModule.provide());
  }

  // The JVM initializes the holder class on first access to INSTANCE, so the singleton is created
  // lazily and only once.
  private static final class InstanceHolder {
    private static final DeliveryNoteDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeliveryNoteDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
