/*
 * Forwards each selected filter unchanged to the view model's selectFilter method.
 */
package com.zalmerex.driver.features.missions

internal class SelectFilterHandler(
    private val viewModel: MissionListViewModel
) : (MissionFilter) -> Unit {
    override fun invoke(filter: MissionFilter) = viewModel.selectFilter(filter)

}
