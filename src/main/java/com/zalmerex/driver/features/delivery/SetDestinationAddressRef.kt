/*
 * Adapts the view model's destination-address setter to the (String) -> Unit callback that a text
 * field expects.
 */
package com.zalmerex.driver.features.delivery

internal class SetDestinationAddressRef(private val viewModel: StandaloneDeliveryNoteViewModel) : (String) -> Unit {
    override fun invoke(address: String) {
        viewModel.setDestinationAddress(address)
    }
}
