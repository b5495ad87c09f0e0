/*
 * Creates EncryptedStorageHelper objects from a single Context provider. get() fetches the context
 * and hands it to newInstance, which calls the constructor, and create() wraps a provider into a
 * factory.
 */
package com.zalmerex.driver.core.auth;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EncryptedStorageHelper_Factory implements Factory<EncryptedStorageHelper> {
  private final Provider<Context> contextProvider;

  public EncryptedStorageHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EncryptedStorageHelper get() {
    // Every call builds a new helper, because nothing is stored between calls.
    return newInstance(contextProvider.get());
  }

  public static EncryptedStorageHelper_Factory create(Provider<Context> contextProvider) {
    return new EncryptedStorageHelper_Factory(contextProvider);
  }

  public static EncryptedStorageHelper newInstance(Context context) {
    return new EncryptedStorageHelper(context);
  }
}
