/*
 * Lets the view model's destination manual setter be passed wherever a plain (Boolean) -> Unit
 * callback is expected.
 */
package com.zalmerex.driver.features.delivery

// Bound reference to StandaloneDeliveryNoteViewModel.setDestinationManual.
internal class DestinationManualSetter(private val viewModel: StandaloneDeliveryNoteViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        viewModel.setDestinationManual(value)
    }
}
