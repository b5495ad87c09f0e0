/*
 * Holds the immutable form state for creating a standalone CMR consignment note, from its goods,
 * parties and vehicle to its optional clauses, along with loading, error and success flags and the
 * option lists for the dropdowns. The derived properties read missionType and benneType to decide
 * which sections show, and isFormValid combines the origin label with the goods fields to decide
 * whether the form can be submitted. Every field has a default, so an instance can be built empty,
 * and as a data class it can be changed field by field with copy.
 */
package com.zalmerex.driver.features.delivery

import com.zalmerex.driver.core.network.BenneMerchandise
import com.zalmerex.driver.core.network.CustomerOption
import com.zalmerex.driver.core.network.LocationOption
import com.zalmerex.driver.core.network.Vehicle
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The cmrCreationDate default is computed each time an instance is built without that argument, as
 * today's date in yyyy-MM-dd form, while copy keeps the existing value. Numeric inputs such as
 * weight, volume and freightCost are held as raw strings.
 */
data class StandaloneCMRUiState(
    val missionType: String = "STANDARD",           // STANDARD | BENNE
    val benneType: String = "DEPOT_SEUL",           // DEPOT_SEUL | REPRISE_SEULE | ...
    val cmrCreationPlace: String = "",
    val cmrCreationDate: String = SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE).format(Date()),
    val merchandiseType: String = "",
    val weight: String = "",
    val volume: String = "",
    val packagingType: String = "",
    val packagingCount: String = "",
    val marksAndNumbers: String = "",               // Marques et numéros
    val originLabel: String = "",
    val originAddress: String = "",
    val originManual: Boolean = true,
    val selectedOriginId: String? = null,
    val destinationLabel: String = "",
    val destinationAddress: String = "",
    val destinationManual: Boolean = true,
    val selectedDestinationId: String? = null,
    val dischargeAddress: String = "",              // Adresse de déchargement
    val shipperName: String = "",
    val shipperManual: Boolean = true,
    val selectedShipperId: String? = null,
    val consigneeName: String = "",
    val consigneeManual: Boolean = true,
    val selectedConsigneeId: String? = null,
    val vehiclePlate: String = "",
    val hasTrailer: Boolean = false,
    val trailerPlate: String = "",
    val freightCost: String = "",
    val freightPayment: String = "",
    val noTransshipment: Boolean = false,
    val freightChargesDetails: String = "",
    val freightChargesEnabled: Boolean = false,
    val cashOnDelivery: String = "",
    val cashOnDeliveryEnabled: Boolean = false,
    val declaredValue: String = "",
    val declaredValueEnabled: Boolean = false,
    val insuranceInstructions: String = "",
    val insuranceEnabled: Boolean = false,
    val transportDeadline: String = "",
    val transportDeadlineEnabled: Boolean = false,
    val documentsAttached: String = "",
    val documentsEnabled: Boolean = false,
    val customsDocuments: String = "",
    val customsEnabled: Boolean = false,
    val carrierReserves: String = "",
    val specialInstructions: String = "",
    val notes: String = "",

    val isLoading: Boolean = false,
    val error: String? = null,
    val showSuccess: Boolean = false,
    val createdNoteId: String? = null,

    // Données pour dropdowns
    val locations: List<LocationOption> = emptyList(),
    val customers: List<CustomerOption> = emptyList(),

    val vehicles: List<Vehicle> = emptyList(),

    // Mission BENNE : catalogue marchandises
    val benneMerchandises: List<BenneMerchandise> = emptyList(),

    // Plaque du véhicule assigné au shift (null si aucun)
    val shiftVehiclePlate: String? = null,
    // Remorque assignée au shift (null si aucune)
    val shiftTrailerPlate: String? = null,

    // Mission BENNE : marchandise sélectionnée dans le catalogue (id) + champ libre
    val selectedBenneMerchandiseId: String? = null,
    val benneMerchandiseCustom: String = "",

    val isLoadingData: Boolean = false,
) {
    // Only the exact string BENNE matches, so any other value, including a lowercase one, is
    // treated as a standard mission.
    val isBenne: Boolean get() = missionType == "BENNE"
    val isDepotSeul: Boolean get() = isBenne && benneType == "DEPOT_SEUL"
    // Destination is hidden only for a BENNE mission of type REPRISE_SEULE. A STANDARD mission
    // always shows it, even though benneType keeps its DEPOT_SEUL default.
    val showDestination: Boolean get() = !isBenne || benneType != "REPRISE_SEULE"
    // This property and showBenneCatalog use the same condition. With BENNE and DEPOT_SEUL both
    // are false, and with BENNE and REPRISE_SEULE both are true.
    val showDischargeAddress: Boolean get() = isBenne && benneType != "DEPOT_SEUL"
    val showBenneCatalog: Boolean get() = isBenne && benneType != "DEPOT_SEUL"

    // Any non-null plate counts, including an empty string.
    val hasShiftVehicle: Boolean get() = shiftVehiclePlate != null

    // Origine obligatoire ; marchandise obligatoire sauf en dépôt seul.
    val isFormValid: Boolean
        get() = originLabel.isNotBlank() && (
            isDepotSeul || merchandiseType.isNotBlank()
                || selectedBenneMerchandiseId != null || benneMerchandiseCustom.isNotBlank()
        )

    // Counts how many of the eight toggles are on, with noTransshipment counted alongside the
    // enabled flags. For example, turning on insurance and customs gives 2, whatever the text
    // fields hold.
    val activeClausesCount: Int get() = listOf(
        noTransshipment,
        freightChargesEnabled,
        cashOnDeliveryEnabled,
        declaredValueEnabled,
        insuranceEnabled,
        transportDeadlineEnabled,
        documentsEnabled,
        customsEnabled
    ).count { it }
}
