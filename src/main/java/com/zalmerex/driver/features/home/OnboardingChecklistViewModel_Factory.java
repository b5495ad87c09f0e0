/*
 * Builds OnboardingChecklistViewModel instances from providers of Context, AuthManager and
 * EncryptedStorageHelper. create only holds the three providers. get resolves them in
 * constructor-argument order and passes the values to newInstance, which calls the constructor, so
 * each call produces a new view model.
 */
package com.zalmerex.driver.features.home;

import android.content.Context;

import com.zalmerex.driver.core.auth.AuthManager;
import com.zalmerex.driver.core.auth.EncryptedStorageHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnboardingChecklistViewModel_Factory implements Factory<OnboardingChecklistViewModel> {
  /**
   * Which Context this provider returns depends on how Context is bound in the component, not on
   * anything in this class.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<EncryptedStorageHelper> storageProvider;

  public OnboardingChecklistViewModel_Factory(Provider<Context> contextProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<EncryptedStorageHelper> storageProvider) {
    this.contextProvider = contextProvider;
    this.authManagerProvider = authManagerProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public OnboardingChecklistViewModel get() {
    // A fresh value is requested from every provider on each call; nothing is reused from earlier
    // get calls. The order here must match the constructor's parameter order: context,
    // authManager, storage.
    return newInstance(contextProvider.get(), authManagerProvider.get(), storageProvider.get());
  }

  public static OnboardingChecklistViewModel_Factory create(Provider<Context> contextProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<EncryptedStorageHelper> storageProvider) {
    return new OnboardingChecklistViewModel_Factory(contextProvider, authManagerProvider, storageProvider);
  }

  /**
   * Lets a caller build the view model from objects it already has, without going through the
   * providers. The argument order is the same as the constructor's.
   */
  public static OnboardingChecklistViewModel newInstance(Context context,
      AuthManager authManager, EncryptedStorageHelper storage) {
    return new OnboardingChecklistViewModel(context, authManager, storage);
  }
}
