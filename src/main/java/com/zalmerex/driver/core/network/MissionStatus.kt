/*
 * Maps status strings to enum constants and falls back to PENDING for any string it does not
 * recognise.
 */
package com.zalmerex.driver.core.network

enum class MissionStatus(val value: String) {
    PENDING("PENDING"),
    ASSIGNED("ASSIGNED"),
    IN_TRANSIT("IN_TRANSIT"),
    ARRIVED("ARRIVED"),
    COMPLETED("COMPLETED"),
    CANCELLED("CANCELLED");

    companion object {
        /**
         * The match is exact and case-sensitive, so "in_transit" or any unknown string yields
         * PENDING.
         */
        fun fromString(s: String): MissionStatus {
            return values().find { it.value == s } ?: PENDING
        }
    }
}
