/*
 * Supplies Dagger with the String that ForgotPasswordViewModel_HiltModules.KeyModule.provide
 * returns: get delegates to the static provide, which calls that method on every call, and create
 * returns a single shared factory.
 */
package com.zalmerex.driver.features.login;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ForgotPasswordViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ForgotPasswordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ForgotPasswordViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder is initialized only when create first reads INSTANCE, so the factory is built
   * lazily and, by Java's class-initialization rules, exactly once.
   */
  private static final class InstanceHolder {
    private static final ForgotPasswordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ForgotPasswordViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
