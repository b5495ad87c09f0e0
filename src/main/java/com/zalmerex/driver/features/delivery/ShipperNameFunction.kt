package com.zalmerex.driver.features.delivery

/**
 * Passes each edit of the shipper name straight to the view model.
 */
internal class ShipperNameFunction(
    private val viewModel: StandaloneDeliveryNoteViewModel
): (String) -> Unit {
	override fun invoke(p1: String): Unit {
        viewModel.setShipperName(p1)
    }
}
