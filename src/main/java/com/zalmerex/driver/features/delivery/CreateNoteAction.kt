/*
 * Wraps the view model's note creation as a no-argument callback object.
 */
package com.zalmerex.driver.features.delivery

internal class CreateNoteAction(
    private val viewModel: StandaloneDeliveryNoteViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.createNote()
    }
}
