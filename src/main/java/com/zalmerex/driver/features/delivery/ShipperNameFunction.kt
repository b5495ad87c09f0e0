/*
 * Wraps setShipperName as a (String) -> Unit callback, forwarding each text edit to the view
 * model.
 */
package com.zalmerex.driver.features.delivery

internal class ShipperNameFunction(
    private val viewModel: StandaloneDeliveryNoteViewModel
): (String) -> Unit {
	override fun invoke(name: String): Unit {
        viewModel.setShipperName(name)
    }
}
