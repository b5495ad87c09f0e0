package com.zalmerex.driver.core.notifications;

/**
 * Entry point the component implements to field-inject ZalmeRexFCMService.
 */
public interface ZalmeRexFCMService_GeneratedInjector {
  void injectZalmeRexFCMService(ZalmeRexFCMService zalmeRexFCMService);
}
