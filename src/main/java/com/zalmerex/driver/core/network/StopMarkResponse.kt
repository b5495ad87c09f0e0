/*
 * Pairs a nullable success flag with a MissionStop that may be absent.
 */
package com.zalmerex.driver.core.network

data class StopMarkResponse(val success: Boolean?, val stop: MissionStop?)
