/*
 * The theme's typography is the stock Material 3 scale, with nothing overridden.
 */
package com.zalmerex.driver.ui.theme

import androidx.compose.material3.Typography

val ZalmeRexTypography = Typography()
