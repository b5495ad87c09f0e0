/*
 * Dagger factory for CachedMissionDao: each get takes the database from its provider and asks it
 * for the DAO through DatabaseModule's method.
 */
package com.zalmerex.driver.core.storage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideCachedMissionDaoFactory implements Factory<CachedMissionDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideCachedMissionDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public CachedMissionDao get() {
    return provideCachedMissionDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideCachedMissionDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideCachedMissionDaoFactory(databaseProvider);
  }

  /**
   * Used by get, and callable directly by anyone already holding a database; a null DAO throws
   * here instead of being injected.
   */
  public static CachedMissionDao provideCachedMissionDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideCachedMissionDao(database));
  }
}
