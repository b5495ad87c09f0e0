/*
 * Supplies Hilt's singleton component with one Room database, stored in the file "zalmerex.db",
 * and with the two DAOs taken from it.
 */
package com.zalmerex.driver.core.storage

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "zalmerex.db").build()

    /**
     * Unscoped, so each injection asks the database for its DAO again rather than reusing one kept
     * here.
     */
    @Provides
    fun provideCachedMissionDao(database: AppDatabase): CachedMissionDao = database.cachedMissionDao()

    @Provides
    fun provideOfflineActionDao(database: AppDatabase): OfflineActionDao = database.offlineActionDao()
}
