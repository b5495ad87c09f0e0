/*
 * Fills two fields of an existing ZalmeRexFCMService. injectMembers takes one ApiEndpoints and one
 * NotificationHelper from the stored providers and writes them through the static injectApi and
 * injectNotificationHelper methods. Because those methods are static, a caller can set either
 * field on its own without a provider.
 */
package com.zalmerex.driver.core.notifications;

import com.zalmerex.driver.core.network.ApiEndpoints;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ZalmeRexFCMService_MembersInjector implements MembersInjector<ZalmeRexFCMService> {
  private final Provider<ApiEndpoints> apiProvider;

  private final Provider<NotificationHelper> notificationHelperProvider;

  public ZalmeRexFCMService_MembersInjector(Provider<ApiEndpoints> apiProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    this.apiProvider = apiProvider;
    this.notificationHelperProvider = notificationHelperProvider;
  }

  public static MembersInjector<ZalmeRexFCMService> create(Provider<ApiEndpoints> apiProvider,
      Provider<NotificationHelper> notificationHelperProvider) {
    return new ZalmeRexFCMService_MembersInjector(apiProvider, notificationHelperProvider);
  }

  @Override
  public void injectMembers(ZalmeRexFCMService instance) {
    // The api field is set before notificationHelper, and each provider is asked once per
    // injectMembers call.
    injectApi(instance, apiProvider.get());
    injectNotificationHelper(instance, notificationHelperProvider.get());
  }

  public static void injectApi(ZalmeRexFCMService instance, ApiEndpoints api) {
    // This writes the field directly, replacing any earlier value.
    instance.api = api;
  }

  public static void injectNotificationHelper(ZalmeRexFCMService instance,
      NotificationHelper notificationHelper) {
    // As with api, this writes the field directly and replaces any helper set before.
    instance.notificationHelper = notificationHelper;
  }
}
