/*
 * Builds StandaloneDeliveryNoteViewModel instances for Dagger from a single endpoints provider.
 * Each get reads the provider and hands the value to newInstance, which invokes the constructor,
 * so every call produces a new view model.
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
public final class StandaloneDeliveryNoteViewModel_Factory implements Factory<StandaloneDeliveryNoteViewModel> {
  private final Provider<ApiEndpoints> apiProvider;

  // Keeps the provider without calling it; the endpoints are obtained only when get runs.
  public StandaloneDeliveryNoteViewModel_Factory(Provider<ApiEndpoints> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public StandaloneDeliveryNoteViewModel get() {
    // Reading the provider on each call leaves it to the provider whether view models share one
    // ApiEndpoints.
    return newInstance(apiProvider.get());
  }

  public static StandaloneDeliveryNoteViewModel_Factory create(Provider<ApiEndpoints> apiProvider) {
    return new StandaloneDeliveryNoteViewModel_Factory(apiProvider);
  }

  // Static direct-construction path for callers that already hold an ApiEndpoints.
  public static StandaloneDeliveryNoteViewModel newInstance(ApiEndpoints api) {
    return new StandaloneDeliveryNoteViewModel(api);
  }
}
