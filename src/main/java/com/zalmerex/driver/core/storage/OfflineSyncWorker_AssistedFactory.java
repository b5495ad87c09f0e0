package com.zalmerex.driver.core.storage;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

/**
 * What androidx.hilt's processor generates for a @HiltWorker: Dagger implements it from
 * OfflineSyncWorker's @AssistedInject constructor.
 */
@AssistedFactory
public interface OfflineSyncWorker_AssistedFactory extends WorkerAssistedFactory<OfflineSyncWorker> {
}
