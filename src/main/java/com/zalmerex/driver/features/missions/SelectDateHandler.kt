/*
 * File-private forwarder that passes chosen dates to selectDate, behaving the same as
 * SelectDateFromBarHandler.
 */
package com.zalmerex.driver.features.missions

import java.time.LocalDate

private class SelectDateHandler(
    private val viewModel: MissionListViewModel
) : (LocalDate) -> Unit {
    override fun invoke(date: LocalDate) = viewModel.selectDate(date)

}
