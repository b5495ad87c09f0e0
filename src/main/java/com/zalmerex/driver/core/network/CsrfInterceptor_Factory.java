/*
 * Supplies CsrfInterceptor objects with no dependencies, because get() and newInstance both call
 * the no-argument constructor.
 */
package com.zalmerex.driver.core.network;

import dagger.internal.Factory;

public final class CsrfInterceptor_Factory implements Factory<CsrfInterceptor> {
  @Override
  public CsrfInterceptor get() {
    return newInstance();
  }

  public static CsrfInterceptor_Factory create() {
    // Since the factory holds no state, every caller receives the same shared instance.
    return InstanceHolder.INSTANCE;
  }

  public static CsrfInterceptor newInstance() {
    return new CsrfInterceptor();
  }

  /**
   * The holder class is loaded only on the first create() call, so the shared factory is built
   * lazily and only once.
   */
  private static final class InstanceHolder {
    private static final CsrfInterceptor_Factory INSTANCE = new CsrfInterceptor_Factory();
  }
}
