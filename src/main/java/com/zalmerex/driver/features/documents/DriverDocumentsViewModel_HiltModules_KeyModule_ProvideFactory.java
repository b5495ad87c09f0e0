/*
 * Hands Dagger the DriverDocumentsViewModel key string through one shared factory instance. get
 * and the static provide both call KeyModule.provide and pass the result through
 * checkNotNullFromProvides, which throws NullPointerException on null. Because the value is a
 * constant literal, that check cannot fail here.
 */
package com.zalmerex.driver.features.documents;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DriverDocumentsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DriverDocumentsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(DriverDocumentsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * The holder class delays creating the instance until create first reads it. JVM class
     * initialization guarantees the instance is made only once.
     */
    private static final DriverDocumentsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DriverDocumentsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
