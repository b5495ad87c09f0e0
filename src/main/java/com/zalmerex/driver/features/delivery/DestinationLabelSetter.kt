/*
 * Lets the view model's destination label setter be passed wherever a plain (String) -> Unit
 * callback is expected.
 */
package com.zalmerex.driver.features.delivery

// Bound reference to StandaloneDeliveryNoteViewModel.setDestinationLabel.
internal class DestinationLabelSetter(private val viewModel: StandaloneDeliveryNoteViewModel) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.setDestinationLabel(value)
    }
}
