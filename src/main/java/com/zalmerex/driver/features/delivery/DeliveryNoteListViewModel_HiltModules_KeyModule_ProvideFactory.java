/*
 * Exposes KeyModule.provide for the list view model as a Dagger factory. create always returns the
 * same instance from a holder class. get and provide both return the checked key string.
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
public final class DeliveryNoteListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DeliveryNoteListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null from the module method causes an exception here, so the key set cannot receive a null
    // entry.
    return Preconditions.checkNotNullFromProvides(DeliveryNoteListViewModel_HiltModules.KeyModule.provide());
  }

  // Holder-class idiom: INSTANCE is built on first use of create, with thread safety from class
  // initialization.
  private static final class InstanceHolder {
    private static final DeliveryNoteListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeliveryNoteListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
