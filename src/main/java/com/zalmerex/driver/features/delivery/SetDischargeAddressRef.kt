/*
 * Adapts the view model's discharge-address setter to the (String) -> Unit callback that a text
 * field expects.
 */
package com.zalmerex.driver.features.delivery

internal class SetDischargeAddressRef(private val viewModel: StandaloneDeliveryNoteViewModel) : (String) -> Unit {
    override fun invoke(address: String) {
        viewModel.setDischargeAddress(address)
    }
}
