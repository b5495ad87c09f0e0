/*
 * Builds DeliveryNoteDetailViewModel instances for Dagger from four providers. The graph passes
 * the providers to create or to the constructor once. Each get call then pulls one value from
 * every provider, in the order saved state, endpoints, HTTP client, context, and hands them to
 * newInstance, which calls the view-model constructor directly. The factory holds only the four
 * providers, so every get returns a new view model.
 */
package com.zalmerex.driver.features.delivery;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import com.zalmerex.driver.core.network.ApiEndpoints;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeliveryNoteDetailViewModel_Factory implements Factory<DeliveryNoteDetailViewModel> {
  // The four providers are stored here and read only in get; nothing they return is cached by this
  // factory.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ApiEndpoints> apiProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Context> contextProvider;

  public DeliveryNoteDetailViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiEndpoints> apiProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<Context> contextProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.apiProvider = apiProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeliveryNoteDetailViewModel get() {
    // Dependencies are resolved at call time rather than at construction, so whether a value is
    // shared or fresh is up to each provider.
    return newInstance(savedStateHandleProvider.get(), apiProvider.get(), okHttpClientProvider.get(), contextProvider.get());
  }

  public static DeliveryNoteDetailViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ApiEndpoints> apiProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Context> contextProvider) {
    return new DeliveryNoteDetailViewModel_Factory(savedStateHandleProvider, apiProvider, okHttpClientProvider, contextProvider);
  }

  // Static, so code that already holds the four dependencies can build the view model without
  // providers; the argument order must match the view-model constructor.
  public static DeliveryNoteDetailViewModel newInstance(SavedStateHandle savedStateHandle,
      ApiEndpoints api, OkHttpClient okHttpClient, Context context) {
    return new DeliveryNoteDetailViewModel(savedStateHandle, api, okHttpClient, context);
  }
}
