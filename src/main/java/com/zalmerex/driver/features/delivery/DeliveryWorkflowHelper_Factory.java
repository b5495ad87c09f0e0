/*
 * Builds DeliveryWorkflowHelper instances for Dagger from one network-monitor provider. Each get
 * reads the provider and passes the value to newInstance, which calls the constructor, so every
 * get yields a new helper.
 */
package com.zalmerex.driver.features.delivery;

import com.zalmerex.driver.core.network.NetworkMonitor;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeliveryWorkflowHelper_Factory implements Factory<DeliveryWorkflowHelper> {
  private final Provider<NetworkMonitor> networkMonitorProvider;

  // Stores the provider without calling it, so no NetworkMonitor is obtained until get runs.
  public DeliveryWorkflowHelper_Factory(Provider<NetworkMonitor> networkMonitorProvider) {
    this.networkMonitorProvider = networkMonitorProvider;
  }

  @Override
  public DeliveryWorkflowHelper get() {
    // The monitor is fetched per call, so the provider decides whether helpers share one monitor.
    return newInstance(networkMonitorProvider.get());
  }

  public static DeliveryWorkflowHelper_Factory create(
      Provider<NetworkMonitor> networkMonitorProvider) {
    return new DeliveryWorkflowHelper_Factory(networkMonitorProvider);
  }

  // Static path for callers that already hold a NetworkMonitor.
  public static DeliveryWorkflowHelper newInstance(NetworkMonitor networkMonitor) {
    return new DeliveryWorkflowHelper(networkMonitor);
  }
}
