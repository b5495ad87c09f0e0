/*
 * Builds MissionListViewModel from an ApiEndpoints and a CacheManager held as providers. get
 * resolves both on each call and passes them to newInstance, which invokes the constructor, while
 * create is the static way to wrap providers into a factory.
 */
package com.zalmerex.driver.features.missions;

import com.zalmerex.driver.core.network.ApiEndpoints;
import com.zalmerex.driver.core.storage.CacheManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MissionListViewModel_Factory implements Factory<MissionListViewModel> {
  private final Provider<ApiEndpoints> apiProvider;

  private final Provider<CacheManager> cacheManagerProvider;

  public MissionListViewModel_Factory(Provider<ApiEndpoints> apiProvider,
      Provider<CacheManager> cacheManagerProvider) {
    this.apiProvider = apiProvider;
    this.cacheManagerProvider = cacheManagerProvider;
  }

  @Override
  public MissionListViewModel get() {
    // Fresh resolution per call, in constructor order: ApiEndpoints, then CacheManager.
    return newInstance(apiProvider.get(), cacheManagerProvider.get());
  }

  public static MissionListViewModel_Factory create(Provider<ApiEndpoints> apiProvider,
      Provider<CacheManager> cacheManagerProvider) {
    return new MissionListViewModel_Factory(apiProvider, cacheManagerProvider);
  }

  /**
   * Static so code holding both dependencies can construct the view model directly.
   */
  public static MissionListViewModel newInstance(ApiEndpoints api, CacheManager cacheManager) {
    return new MissionListViewModel(api, cacheManager);
  }
}
