/*
 * Adapts the view model's merchandise-type setter into a one-string callback, visible only in this
 * file.
 */
package com.zalmerex.driver.features.delivery

private class MerchandiseTypeSetter(
    private val viewModel: StandaloneDeliveryNoteViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.setMerchandiseType(value)
    }
}
