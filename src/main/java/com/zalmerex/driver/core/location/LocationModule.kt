package com.zalmerex.driver.core.location

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object LocationModule {

    /** Points the uploader back at the tracker, which then counts each position sent. */
    @Provides
    @Singleton
    fun provideLocationTrackerAndWire(tracker: LocationTracker, uploader: LocationUploader): LocationWiring {
        uploader.trackerRef = tracker
        return LocationWiring(tracker, uploader)
    }
}
