/*
 * Declares the hook a component implements to fill a LocationForegroundService's fields.
 */
package com.zalmerex.driver.core.location;

public interface LocationForegroundService_GeneratedInjector {
  void injectLocationForegroundService(LocationForegroundService locationForegroundService);
}
