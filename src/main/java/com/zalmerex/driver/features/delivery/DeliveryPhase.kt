/*
 * Names the two phases of a delivery, pickup and delivery.
 */
package com.zalmerex.driver.features.delivery

enum class DeliveryPhase {
    PICKUP,
    DELIVERY
}
