/*
 * Holds the standalone CMR form as one immutable StandaloneCMRUiState and turns it into a
 * StandaloneDeliveryNoteRequest when it is sent. On creation it starts five loader functions in
 * parallel and keeps isLoadingData true until all have finished. All field changes go through set,
 * which replaces the whole state in one atomic update, and the select functions write both the
 * shown text and the chosen id. createNote snapshots the state and maps it with toRequest, which
 * trims text to null, parses decimals and sends clause texts only while their clause is on. It
 * then records either the created note id or an error message.
 */
package com.zalmerex.driver.features.delivery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalmerex.driver.core.network.ApiEndpoints
import com.zalmerex.driver.core.network.BenneMerchandise
import com.zalmerex.driver.core.network.CustomerOption
import com.zalmerex.driver.core.network.LocationOption
import com.zalmerex.driver.core.network.StandaloneDeliveryNoteRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

@HiltViewModel
class StandaloneDeliveryNoteViewModel @Inject constructor(
    val api: ApiEndpoints
) : ViewModel() {

    /**
     * Internal rather than private, so code elsewhere in the module can write it directly; state
     * exposes the same flow read-only.
     */
    internal val _state = MutableStateFlow(StandaloneCMRUiState())
    val state: StateFlow<StandaloneCMRUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // The flag goes up before any loader starts and comes down only after joinAll has
            // waited for every one of them.
            _state.update { it.copy(isLoadingData = true) }
            // Each entry is a function taking this view model. Launching each one inside the outer
            // coroutine makes it a child that runs alongside the others on viewModelScope's main
            // dispatcher, interleaving at suspension points. joinAll then suspends until all five
            // have ended.
            listOf(::loadLocations, ::loadCustomers, ::loadVehicles, ::loadShiftCurrent, ::loadBenneMerchandises)
                .map { load -> launch { load(this@StandaloneDeliveryNoteViewModel) } }.joinAll()
            _state.update { it.copy(isLoadingData = false) }
        }
    }

    /**
     * Wraps MutableStateFlow.update, which reapplies the change if another update lands in
     * between, so two setters fired close together do not lose each other's field.
     */
    private fun set(change: StandaloneCMRUiState.() -> StandaloneCMRUiState) = _state.update { it.change() }

    fun setMissionType(v: String) = set { copy(missionType = v) }
    fun setBenneType(v: String) = set { copy(benneType = v) }
    fun setCmrCreationPlace(v: String) = set { copy(cmrCreationPlace = v) }
    fun setCmrCreationDate(v: String) = set { copy(cmrCreationDate = v) }
    fun setMerchandiseType(v: String) = set { copy(merchandiseType = v) }
    /**
     * Picking a merchandise also copies its name into merchandiseType; null clears the id and sets
     * merchandiseType to an empty string, not null.
     */
    fun selectBenneMerchandise(m: BenneMerchandise?) = set { copy(selectedBenneMerchandiseId = m?.id, merchandiseType = m?.name.orEmpty()) }
    fun setBenneMerchandiseCustom(v: String) = set { copy(benneMerchandiseCustom = v) }
    fun setWeight(v: String) = set { copy(weight = v) }
    fun setVolume(v: String) = set { copy(volume = v) }
    fun setPackagingType(v: String) = set { copy(packagingType = v) }
    fun setPackagingCount(v: String) = set { copy(packagingCount = v) }
    fun setMarksAndNumbers(v: String) = set { copy(marksAndNumbers = v) }
    fun setShipperManual(v: Boolean) = set { copy(shipperManual = v) }
    fun setShipperName(v: String) = set { copy(shipperName = v) }
    /**
     * Selecting writes the name and the id together, while setShipperName changes only the name,
     * so an id picked earlier stays next to edited text. The consignee, origin and destination
     * pairs below follow the same pattern.
     */
    fun selectShipper(c: CustomerOption) = set { copy(shipperName = c.name, selectedShipperId = c.id) }
    fun setConsigneeManual(v: Boolean) = set { copy(consigneeManual = v) }
    fun setConsigneeName(v: String) = set { copy(consigneeName = v) }
    fun selectConsignee(c: CustomerOption) = set { copy(consigneeName = c.name, selectedConsigneeId = c.id) }
    fun setOriginManual(v: Boolean) = set { copy(originManual = v) }
    fun setOriginLabel(v: String) = set { copy(originLabel = v) }
    fun setOriginAddress(v: String) = set { copy(originAddress = v) }
    /**
     * The address comes from addressOf, which joins the street, postal code and city.
     */
    fun selectOrigin(l: LocationOption) = set { copy(originLabel = l.label, originAddress = addressOf(l), selectedOriginId = l.id) }
    fun setDestinationManual(v: Boolean) = set { copy(destinationManual = v) }
    fun setDestinationLabel(v: String) = set { copy(destinationLabel = v) }
    fun setDestinationAddress(v: String) = set { copy(destinationAddress = v) }
    fun selectDestination(l: LocationOption) = set { copy(destinationLabel = l.label, destinationAddress = addressOf(l), selectedDestinationId = l.id) }
    fun setDischargeAddress(v: String) = set { copy(dischargeAddress = v) }
    fun setVehiclePlate(v: String) = set { copy(vehiclePlate = v) }
    fun setHasTrailer(v: Boolean) = set { copy(hasTrailer = v) }
    fun setTrailerPlate(v: String) = set { copy(trailerPlate = v) }
    fun setFreightCost(v: String) = set { copy(freightCost = v) }
    fun setFreightPayment(v: String) = set { copy(freightPayment = v) }
    fun setNoTransshipment(v: Boolean) = set { copy(noTransshipment = v) }
    fun setFreightChargesEnabled(v: Boolean) = set { copy(freightChargesEnabled = v) }
    fun setFreightChargesDetails(v: String) = set { copy(freightChargesDetails = v) }
    fun setCashOnDeliveryEnabled(v: Boolean) = set { copy(cashOnDeliveryEnabled = v) }
    fun setCashOnDelivery(v: String) = set { copy(cashOnDelivery = v) }
    fun setDeclaredValueEnabled(v: Boolean) = set { copy(declaredValueEnabled = v) }
    fun setDeclaredValue(v: String) = set { copy(declaredValue = v) }
    fun setInsuranceEnabled(v: Boolean) = set { copy(insuranceEnabled = v) }
    fun setInsuranceInstructions(v: String) = set { copy(insuranceInstructions = v) }
    fun setTransportDeadlineEnabled(v: Boolean) = set { copy(transportDeadlineEnabled = v) }
    fun setTransportDeadline(v: String) = set { copy(transportDeadline = v) }
    fun setDocumentsEnabled(v: Boolean) = set { copy(documentsEnabled = v) }
    fun setDocumentsAttached(v: String) = set { copy(documentsAttached = v) }
    fun setCustomsEnabled(v: Boolean) = set { copy(customsEnabled = v) }
    fun setCustomsDocuments(v: String) = set { copy(customsDocuments = v) }
    fun setCarrierReserves(v: String) = set { copy(carrierReserves = v) }
    fun setSpecialInstructions(v: String) = set { copy(specialInstructions = v) }
    fun setNotes(v: String) = set { copy(notes = v) }

    /** Sends the form as a standalone CMR; on success the screen shows the pickup now / later choice. */
    fun createNote() {
        // Read once, before launching, so edits made while the request is in flight are not sent.
        val s = _state.value
        // Set synchronously, so isLoading is already true and the old error gone when createNote
        // returns.
        _state.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            try {
                val resp = api.createStandaloneDeliveryNote(s.toRequest())
                // createdNoteId is null when the response has no data; showSuccess is set either
                // way.
                _state.update { it.copy(isLoading = false, showSuccess = true, createdNoteId = resp.data?.id) }
            } catch (e: Exception) {
                // Any exception ends loading and keeps the form, showing its localized message, or
                // "Erreur" when it has none.
                _state.update { it.copy(isLoading = false, error = e.localizedMessage ?: "Erreur") }
            }
        }
    }
}

/**
 * Joins the street address with a "postal code city" part, dropping missing pieces. For example,
 * address "12 Main St", postal code "75001" and no city give "12 Main St, 75001"; only the city
 * "Lyon" gives "Lyon"; nothing at all gives an empty string.
 */
private fun addressOf(l: LocationOption): String =
    listOfNotNull(l.address, listOfNotNull(l.postalCode, l.city).joinToString(" ").ifBlank { null }).joinToString(", ")

/**
 * Trims and maps blank to null, so an untouched field goes out as absent: "  ab " gives "ab", and
 * "   " gives null.
 */
private fun String.orNull() = trim().ifBlank { null }
/**
 * Trims, then accepts a comma as the decimal separator: " 12,5" gives 12.5, while "abc" or ""
 * gives null. Only commas are replaced, so "1.234,5" becomes "1.234.5" and gives null.
 */
private fun String.decimal() = trim().replace(',', '.').toDoubleOrNull()

/** Clause texts go out only while their clause is on; the trailer plate only with a trailer. */
internal fun StandaloneCMRUiState.toRequest() = StandaloneDeliveryNoteRequest(
    missionType = missionType,
    benneType = if (isBenne) benneType else null,
    dischargeAddress = if (showDischargeAddress) dischargeAddress.orNull() else null,
    cmrCreationPlace = cmrCreationPlace.orNull(),
    cmrCreatedAt = cmrCreationDate.orNull(),
    merchandiseType = (if (isBenne && selectedBenneMerchandiseId == null && benneMerchandiseCustom.isNotBlank()) benneMerchandiseCustom else merchandiseType).orNull(),
    merchandiseWeight = weight.decimal(),
    merchandiseVolume = volume.decimal(),
    packagingType = packagingType.orNull(),
    packagingCount = packagingCount.trim().toIntOrNull(),
    marksAndNumbers = marksAndNumbers.orNull(),
    originLabel = originLabel.orNull(),
    originAddress = originAddress.orNull(),
    destinationLabel = if (showDestination) destinationLabel.orNull() else null,
    destinationAddress = if (showDestination) destinationAddress.orNull() else null,
    shipperName = shipperName.orNull(),
    consigneeName = consigneeName.orNull(),
    vehiclePlate = vehiclePlate.orNull(),
    trailerPlate = if (hasTrailer) trailerPlate.orNull() else null,
    freightCost = freightCost.orNull(),
    freightPayment = freightPayment.orNull(),
    noTransshipment = noTransshipment,
    freightChargesDetails = if (freightChargesEnabled) freightChargesDetails.orNull() else null,
    cashOnDelivery = if (cashOnDeliveryEnabled) cashOnDelivery.decimal() else null,
    declaredValue = if (declaredValueEnabled) declaredValue.decimal() else null,
    insuranceInstructions = if (insuranceEnabled) insuranceInstructions.orNull() else null,
    transportDeadline = if (transportDeadlineEnabled) transportDeadline.orNull() else null,
    documentsAttached = if (documentsEnabled) documentsAttached.orNull() else null,
    customsDocuments = if (customsEnabled) customsDocuments.orNull() else null,
    carrierReserves = carrierReserves.orNull(),
    specialInstructions = specialInstructions.orNull(),
    notes = notes.orNull(),
)
