/*
 * Renders the signature block of a profile screen and formats how long ago a timestamp was.
 * ProfileSignatureSection keeps no visibility flag of its own: it either previews the caller's
 * saved bitmap with an edit action, or shows a drawing pad whose latest drawing it holds locally
 * until the user saves it. Every change to the saved signature or to pad visibility goes out
 * through the callbacks, so the caller must feed the new values back in. formatRelativeTime turns
 * an epoch-millisecond timestamp into a short French label.
 */
package com.zalmerex.driver.features.profile

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Draw
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalmerex.driver.R
import com.zalmerex.driver.ui.components.SignaturePad
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The caller owns savedSignature and showSignaturePad and must update them
 * through the callbacks.
 */
@Composable
internal fun ProfileSignatureSection(
    savedSignature: Bitmap?,
    showSignaturePad: Boolean,
    onShowPad: () -> Unit,
    onHidePad: () -> Unit,
    onSignatureSaved: (Bitmap) -> Unit
) {
    val colors = ZalmeRexThemeColors.colors
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.Draw, null, Modifier.size(14.dp), tint = colors.brand)
            Spacer(Modifier.width(6.dp))
            Text("Ma signature", fontSize = 13.sp, fontWeight = FontWeight.Medium,
                color = colors.textSecondary)
        }

        Spacer(Modifier.height(8.dp))

        // The preview appears only when a signature exists and the pad is not requested. With no
        // saved signature, the pad is shown whatever showSignaturePad says, so a first-time user
        // lands straight on the drawing area.
        if (savedSignature != null && !showSignaturePad) {
            Column {
                // ContentScale.Fit keeps the whole signature visible inside the 80dp strip, with
                // the white background filling any spare space. The clip comes first so the
                // background and border follow the rounded corners.
                Image(
                    bitmap = savedSignature.asImageBitmap(),
                    contentDescription = "Signature",
                    modifier = Modifier.fillMaxWidth().height(80.dp)
                        .clip(RoundedCornerShape(DesignTokens.Radius.md))
                        .background(Color.White, RoundedCornerShape(DesignTokens.Radius.md))
                        .border(1.dp, colors.success.copy(alpha = 0.3f),
                            RoundedCornerShape(DesignTokens.Radius.md)),
                    contentScale = ContentScale.Fit
                )
                Spacer(Modifier.height(6.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Filled.CheckCircle, null, Modifier.size(14.dp), tint = colors.success)
                    Spacer(Modifier.width(4.dp))
                    Text("Signature enregistrée", fontSize = 12.sp,
                        fontWeight = FontWeight.Medium, color = colors.success)
                    // The weighted spacer pushes the edit action to the end of the row.
                    Spacer(Modifier.weight(1f))
                    // Tapping only calls onShowPad. The pad appears once the caller passes
                    // showSignaturePad as true.
                    Surface(onClick = onShowPad, shape = RoundedCornerShape(6.dp),
                        color = Color.Transparent) {
                        Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically) {
                            Icon(Icons.Filled.Edit, null, Modifier.size(12.dp), tint = colors.brand)
                            Spacer(Modifier.width(4.dp))
                            Text("Modifier", fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                                color = colors.brand)
                        }
                    }
                }
            }
        } else {
            // The pad hands back the whole drawing after each stroke (null when cleared); it is
            // kept here and saved with the button, so a signature can have several strokes.
            var drawn by remember { mutableStateOf<Bitmap?>(null) }
            SignaturePad(
                "Dessinez votre signature",
                null,
                onSignatureChanged = { drawn = it }
            )
            Row {
                // Cancel is offered only when there is a saved signature to go back to. Without
                // one, the branch above would keep showing the pad anyway.
                if (savedSignature != null) {
                    TextButton(onClick = onHidePad) {
                        Text("Annuler", fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                            color = colors.textSecondary)
                    }
                }
                Spacer(Modifier.weight(1f))
                // Save stays disabled until the pad reports a drawing, and let skips the callback
                // if drawn is null. Saving does not hide the pad by itself. Because drawn is
                // remembered inside this branch, leaving the pad discards it, and reopening starts
                // from null.
                TextButton(onClick = { drawn?.let(onSignatureSaved) }, enabled = drawn != null) {
                    Text(stringResource(R.string.common_save), fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                        color = colors.brand)
                }
            }
        }
    }
}

/**
 * Buckets the elapsed time by integer division. For example, 150 s ago gives "il y a 2 min", and
 * 7200 s ago gives "il y a 2h". A timestamp in the future gives a negative difference, which lands
 * in the seconds case.
 */
internal fun formatRelativeTime(timestampMs: Long): String {
    // Long division truncates, so 59 999 ms becomes 59 s.
    val diffSeconds = (System.currentTimeMillis() - timestampMs) / 1000
    return when {
        // A difference under one minute, including zero or negative, is printed in raw seconds.
        diffSeconds < 60 -> "il y a ${diffSeconds}s"
        diffSeconds < 3600 -> "il y a ${diffSeconds / 60} min"
        diffSeconds < 86400 -> "il y a ${diffSeconds / 3600}h"
        else -> SimpleDateFormat("dd/MM HH:mm", Locale.FRANCE)
            .format(Date(timestampMs))
    }
}
