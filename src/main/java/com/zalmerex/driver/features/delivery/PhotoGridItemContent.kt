/*
 * Shows one photo tile. The path at items[index] becomes a full URL and is drawn as a square,
 * cropped image with rounded corners. A tap stores that URL in viewingPhotoUrl so the caller can
 * react to it.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexColors

@Composable
internal fun PhotoGridItemContent(
    items: List<String>,
    colors: ZalmeRexColors,
    viewingPhotoUrl: MutableState<String?>,
    index: Int,
) {
	// When zalmerex.server.url is set, it takes precedence over BuildConfig.SERVER_URL. Trailing
	// slashes are trimmed from the base, so base "X//" with path "/a.jpg" gives "X/a.jpg".
	val photoPath = items[index]
	// Relative paths are resolved against the app's base URL
	val fullUrl = if (photoPath.startsWith("http")) photoPath
		else (System.getProperty("zalmerex.server.url") ?: com.zalmerex.driver.BuildConfig.SERVER_URL).trimEnd('/') + photoPath
	AsyncImage(
		model = fullUrl,
		contentDescription = null,
		modifier = Modifier
			.aspectRatio(1f)
			.clip(RoundedCornerShape(DesignTokens.Radius.sm))
			.background(colors.separator)
			.clickable { viewingPhotoUrl.value = fullUrl },
		contentScale = ContentScale.Crop,
	)
}
