package com.zalmerex.driver.features.delivery

import android.graphics.Bitmap

data class DeliveryUiState(
    val deliveryNoteId: String = "",
    val phase: DeliveryPhase = DeliveryPhase.PICKUP,
    val currentStep: Int = 0, // 0: infos, 1: signature contact, 2: signature driver, (3: photos - delivery only)
    val isLoading: Boolean = false,
    val error: String? = null,
    val showSuccess: Boolean = false,
    val successMessage: String = "",
    val savedOffline: Boolean = false,

    // Enlèvement
    val pickupContactName: String = "",
    val pickupSignatureContact: Bitmap? = null,
    val pickupSignatureDriver: Bitmap? = null,
    // Arrivée & heure d'arrivée
    val pickupContactAbsent: Boolean = false,
    val pickupArrivalTime: String? = null,

    // Livraison
    val deliveryContactName: String = "",
    val deliverySignatureContact: Bitmap? = null,
    val deliverySignatureDriver: Bitmap? = null,
    // Arrivée & heure d'arrivée
    val deliveryContactAbsent: Boolean = false,
    val deliveryArrivalTime: String? = null,
    // Photos — delivery only
    val photos: List<Bitmap> = emptyList()
) {
    /**
     * Pickup has three steps (info, contact signature, driver signature), and delivery adds a
     * fourth for photos, so currentStep runs from 0 to totalSteps - 1.
     */
    val totalSteps: Int get() = if (phase == DeliveryPhase.PICKUP) 3 else 4

    // La validation est possible dès que la signature du chauffeur est capturée.
    val canValidatePickup: Boolean get() = pickupSignatureDriver != null
    /**
     * Neither the contact signature nor the photos are required, so an absent contact does not
     * block validation.
     */
    val canValidateDelivery: Boolean get() = deliverySignatureDriver != null
}
