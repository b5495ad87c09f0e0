/*
 * Adapts the view model's packaging-count setter into a one-string callback, visible only in this
 * file.
 */
package com.zalmerex.driver.features.delivery

private class PackagingCountSetter(
    private val viewModel: StandaloneDeliveryNoteViewModel,
) : (String) -> Unit {
    /**
     * The raw string is passed on unparsed, so any number conversion happens in the view model.
     */
    override fun invoke(value: String) {
        viewModel.setPackagingCount(value)
    }
}
