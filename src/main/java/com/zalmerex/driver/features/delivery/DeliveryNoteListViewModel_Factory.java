/*
 * Builds DeliveryNoteListViewModel instances for Dagger from a single endpoints provider. Each get
 * reads the provider and passes the value to newInstance, which calls the constructor, so every
 * call yields a new view model.
 */
package com.zalmerex.driver.features.delivery;

import com.zalmerex.driver.core.network.ApiEndpoints;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeliveryNoteListViewModel_Factory implements Factory<DeliveryNoteListViewModel> {
  private final Provider<ApiEndpoints> apiProvider;

  public DeliveryNoteListViewModel_Factory(Provider<ApiEndpoints> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public DeliveryNoteListViewModel get() {
    // The provider is read on each call, not at construction, so each view model receives whatever
    // the provider supplies at that moment.
    return newInstance(apiProvider.get());
  }

  public static DeliveryNoteListViewModel_Factory create(Provider<ApiEndpoints> apiProvider) {
    return new DeliveryNoteListViewModel_Factory(apiProvider);
  }

  // Static entry that takes the dependency directly, for callers that already have an
  // ApiEndpoints.
  public static DeliveryNoteListViewModel newInstance(ApiEndpoints api) {
    return new DeliveryNoteListViewModel(api);
  }
}
