package com.zalmerex.driver.core.storage;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

/**
 * Puts the worker's factory in the map HiltWorkerFactory reads, keyed by the worker class name
 * that WorkManager passes to createWorker.
 */
@dagger.Module
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = OfflineSyncWorker.class)
public interface OfflineSyncWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.zalmerex.driver.core.storage.OfflineSyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(OfflineSyncWorker_AssistedFactory factory);
}
