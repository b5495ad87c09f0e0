package com.zalmerex.driver;

public interface ZalmeRexApp_GeneratedInjector {
  /**
   * SingletonC implements this, so the application-level component fills ZalmeRexApp's injected
   * fields.
   */
  void injectZalmeRexApp(ZalmeRexApp zalmeRexApp);
}
