package com.zalmerex.driver.core.location

/**
 * Holds the LocationTracker and LocationUploader pair.
 * Dipendenze: LocationTracker, LocationUploader
 */
class LocationWiring(
    val tracker: LocationTracker,
    val uploader: LocationUploader,
)
