/*
 * Dagger factory for OfflineActionDao: each get takes the database from its provider and asks it
 * for the DAO through DatabaseModule's method.
 */
package com.zalmerex.driver.core.storage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideOfflineActionDaoFactory implements Factory<OfflineActionDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideOfflineActionDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public OfflineActionDao get() {
    return provideOfflineActionDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideOfflineActionDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideOfflineActionDaoFactory(databaseProvider);
  }

  /**
   * Used by get, and callable directly by anyone already holding a database; a null DAO throws
   * here instead of being injected.
   */
  public static OfflineActionDao provideOfflineActionDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideOfflineActionDao(database));
  }
}
