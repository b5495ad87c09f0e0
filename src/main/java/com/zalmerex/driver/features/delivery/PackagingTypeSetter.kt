/*
 * Adapts the view model's packaging-type setter into a one-string callback, visible only in this
 * file.
 */
package com.zalmerex.driver.features.delivery

private class PackagingTypeSetter(
    private val viewModel: StandaloneDeliveryNoteViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.setPackagingType(value)
    }
}
