package com.zalmerex.driver.features.delivery

/**
 * Forwards the manual toggle value to the view model unchanged.
 */
internal class ShipperManualFunction(
    private val viewModel: StandaloneDeliveryNoteViewModel
): (Boolean) -> Unit {
	override fun invoke(p1: Boolean) {
		viewModel.setShipperManual(p1)
	}
}
