/*
 * Holds optional vehicle and trailer ids, plates and brand, each nullable.
 */
package com.zalmerex.driver.core.network

data class StartShiftRequest(val vehicleId: String?, val vehiclePlate: String?, val vehicleBrand: String?, val trailerId: String?, val trailerPlate: String?)
