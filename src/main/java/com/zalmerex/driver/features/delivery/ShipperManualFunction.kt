/*
 * Wraps setShipperManual as a (Boolean) -> Unit callback, passing each toggle value through
 * unchanged.
 */
package com.zalmerex.driver.features.delivery

internal class ShipperManualFunction(
    private val viewModel: StandaloneDeliveryNoteViewModel
): (Boolean) -> Unit {
	override fun invoke(manual: Boolean) {
		viewModel.setShipperManual(manual)
	}
}
