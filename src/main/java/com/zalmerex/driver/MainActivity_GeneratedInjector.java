/*
 * Declares one method that accepts a MainActivity; implementations define what it does.
 */
package com.zalmerex.driver;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
