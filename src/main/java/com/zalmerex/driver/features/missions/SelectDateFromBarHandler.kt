/*
 * Adapts the date bar's callback by forwarding each chosen date unchanged to the view model's
 * selectDate.
 */
package com.zalmerex.driver.features.missions

import java.time.LocalDate

internal class SelectDateFromBarHandler(
    private val viewModel: MissionListViewModel
) : (LocalDate) -> Unit {
    override fun invoke(date: LocalDate) = viewModel.selectDate(date)

}
