/*
 * Wraps setConsigneeName as a (String) -> Unit callback, so each text edit reaches the view model
 * as typed.
 */
package com.zalmerex.driver.features.delivery

internal class ConsigneeNameFunction(
    private val viewModel: StandaloneDeliveryNoteViewModel
): (String) -> Unit {
	override fun invoke(name: String): Unit {
        viewModel.setConsigneeName(name)
    }
}
