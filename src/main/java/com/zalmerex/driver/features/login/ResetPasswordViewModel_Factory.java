/*
 * Builds ResetPasswordViewModel from a SavedStateHandle and an ApiEndpoints, both held as
 * providers. get resolves them and forwards them to newInstance, the only constructor call, while
 * create wraps providers into a new factory.
 */
package com.zalmerex.driver.features.login;

import androidx.lifecycle.SavedStateHandle;

import com.zalmerex.driver.core.network.ApiEndpoints;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResetPasswordViewModel_Factory implements Factory<ResetPasswordViewModel> {
  /**
   * The SavedStateHandle binding comes from Hilt's ViewModelComponent, so each view model receives
   * the handle for its own scope.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<ApiEndpoints> apiProvider;

  public ResetPasswordViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<ApiEndpoints> apiProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public ResetPasswordViewModel get() {
    // Resolution happens per call in constructor order: handle first, then ApiEndpoints.
    return newInstance(savedStateHandleProvider.get(), apiProvider.get());
  }

  public static ResetPasswordViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<ApiEndpoints> apiProvider) {
    return new ResetPasswordViewModel_Factory(savedStateHandleProvider, apiProvider);
  }

  /**
   * Static path for callers that already have both dependencies.
   */
  public static ResetPasswordViewModel newInstance(SavedStateHandle savedStateHandle,
      ApiEndpoints api) {
    return new ResetPasswordViewModel(savedStateHandle, api);
  }
}
