/*
 * Drives a three-step two-factor setup flow: showing a secret key with instructions, checking a
 * six-digit code, then confirming success. TwoFactorSetupScreen collects TwoFactorViewModel's
 * state and uses state.step to pick one of three step composables. Each step reads the same state
 * snapshot and reports user actions back to the view model, through setup, goToVerify,
 * updateVerificationCode and verify. Moving between steps is driven by state.step, which the view
 * model owns, so the composables here hold no flow state of their own. The only exception is the
 * local copied flag in QRCodeStep.
 */
package com.zalmerex.driver.features.profile

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.zalmerex.driver.R
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

/**
 * The opt-in is needed for the Material3 APIs marked ExperimentalMaterial3Api, such as TopAppBar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TwoFactorSetupScreen(
    onBack: () -> Unit,
    viewModel: TwoFactorViewModel = hiltViewModel()
) {
    // Each new value emitted by viewModel.state recomposes the screen. Every step receives this
    // whole snapshot rather than separate fields.
    val state by viewModel.state.collectAsState()
    // The context is captured here and handed to QRCodeStep, where it is used only to reach the
    // clipboard service.
    val context = LocalContext.current
    // Asks the server for a secret on first display; a secret already held is kept.
    LaunchedEffect(Unit) { if (state.secret.isEmpty() && !state.isLoading) viewModel.setup() }

    // The top bar has an empty title and a single back action that calls onBack, the same callback
    // that SuccessStep's Close button uses.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // This description is a literal string, while every other visible text on
                        // the screen comes from string resources.
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back"
                        )
                    }
                }
            )
        }
    ) { padding ->
        AnimatedContent(
            targetState = state.step,
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            label = "2fa_step"
        ) { step ->
            when (step) {
                // The branch is chosen from the lambda's step, but each step reads the outer
                // state. During a transition, the outgoing step therefore renders with the newest
                // state, not the state it had when it was chosen.
                TwoFactorStep.QR_CODE -> QRCodeStep(
                    state = state,
                    viewModel = viewModel,
                    context = context
                )
                TwoFactorStep.VERIFY -> VerifyStep(
                    state = state,
                    viewModel = viewModel
                )
                // SuccessStep gets no view model, so leaving the flow from here depends entirely
                // on the caller's onBack.
                TwoFactorStep.SUCCESS -> SuccessStep(onBack = onBack)
            }
        }
    }
}

// ── Step 1: QR Code ───────────────────────────────────────────────────────────

@Composable
private fun QRCodeStep(
    state: TwoFactorUiState,
    viewModel: TwoFactorViewModel,
    context: android.content.Context
) {
    // Theme colors are read in each step composable, so every step follows the current
    // ZalmeRexThemeColors.
    val colors = ZalmeRexThemeColors.colors
    // This flag lives only as long as QRCodeStep stays composed. When AnimatedContent swaps the
    // step out and a new QRCodeStep is composed later, the flag starts again as false.
    var copied by remember { mutableStateOf(false) }

    // Content is padded by Spacing.xl and centred horizontally. The Column sets no fill or
    // vertical arrangement, so it stacks from the top.
    Column(
        modifier = Modifier
            .padding(DesignTokens.Spacing.xl),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Security icon header
        Icon(
            imageVector = Icons.Filled.Security,
            contentDescription = null,
            modifier = Modifier.size(40.dp),
            tint = colors.brand
        )

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.md))

        Text(
            stringResource(R.string.profile_2fa_protect_title),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            color = colors.textPrimary
        )

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))

        Text(
            stringResource(R.string.profile_2fa_protect_desc),
            fontSize = 14.sp,
            color = colors.textSecondary,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.lg))

        // How-to card
        Column(modifier = Modifier.fillMaxWidth()) {
            Text(
                stringResource(R.string.profile_2fa_how_to),
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                color = colors.textPrimary
            )

            Spacer(modifier = Modifier.height(DesignTokens.Spacing.md))

            // The step numbers are written into the pairs by hand, not taken from list position.
            // Adding or reordering an instruction means renumbering these pairs as well.
            listOf(
                1 to stringResource(R.string.profile_2fa_how_step1),
                2 to stringResource(R.string.profile_2fa_how_step2),
                3 to stringResource(R.string.profile_2fa_how_step3),
                4 to stringResource(R.string.profile_2fa_how_step4)
            ).forEach { (step, text) ->
                StepRow(number = step, text = text)
            }
        }

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.lg))

        // Secret key box with copy action
        if (state.isLoading) {
            // isLoading is checked first, so the spinner replaces the secret box even when a
            // secret is already held.
            CircularProgressIndicator(modifier = Modifier.size(32.dp))
        } else if (state.secret.isNotBlank()) {
            // This is reached only when not loading and the secret has at least one non-whitespace
            // character. An empty or blank secret that is not loading shows neither a spinner nor
            // a box.
            Text(
                stringResource(R.string.profile_2fa_secret_label),
                fontSize = 13.sp,
                color = colors.textSecondary
            )
            Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(DesignTokens.Radius.sm),
                color = colors.screenBackground
            ) {
                Row(
                    modifier = Modifier.padding(DesignTokens.Spacing.md),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the secret all the row width left over after the copy
                    // button, so a long secret wraps instead of pushing the icon out. The
                    // monospace font keeps the characters evenly spaced.
                    Text(
                        text = state.secret,
                        modifier = Modifier.weight(1f),
                        fontFamily = androidx.compose.ui.text.font.FontFamily.Monospace,
                        fontSize = 14.sp,
                        color = colors.textPrimary
                    )
                    // This copies the secret as plain text under the clip label "2FA Secret". It
                    // then sets copied, which shows the confirmation line below.
                    IconButton(onClick = {
                        val clipboard = context.getSystemService(android.content.Context.CLIPBOARD_SERVICE)
                                as android.content.ClipboardManager
                        clipboard.setPrimaryClip(
                            android.content.ClipData.newPlainText("2FA Secret", state.secret)
                        )
                        copied = true
                    }) {
                        Icon(Icons.Filled.ContentCopy, contentDescription = null,
                            modifier = Modifier.size(18.dp), tint = colors.brand)
                    }
                }
            }
            // Nothing in this composable sets copied back to false, so after one tap the
            // confirmation stays visible for as long as this step is composed.
            if (copied) {
                Text(
                    stringResource(R.string.profile_2fa_copied),
                    fontSize = 12.sp, color = colors.success,
                    modifier = Modifier.padding(top = 4.dp)
                )
            }
        }

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.xxl))

        // Continue is enabled only when a non-blank secret is present and no load is running. What
        // goToVerify does to state.step is decided by the view model.
        Button(
            onClick = { viewModel.goToVerify() },
            modifier = Modifier.fillMaxWidth().height(52.dp),
            enabled = state.secret.isNotBlank() && !state.isLoading,
            shape = RoundedCornerShape(DesignTokens.Radius.md)
        ) {
            Text(stringResource(R.string.common_continue), fontWeight = FontWeight.SemiBold)
        }
    }
}

// ── Step 2: Verify Code ───────────────────────────────────────────────────────

@Composable
private fun VerifyStep(
    state: TwoFactorUiState,
    viewModel: TwoFactorViewModel
) {
    val colors = ZalmeRexThemeColors.colors

    Column(
        modifier = Modifier
            .padding(DesignTokens.Spacing.xl),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = Icons.Filled.Security,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = colors.brand
        )

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.xl))

        Text(
            stringResource(R.string.profile_2fa_verify_title),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            color = colors.textPrimary
        )

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))

        Text(
            stringResource(R.string.profile_2fa_verify_subtitle),
            fontSize = 14.sp,
            color = colors.textSecondary,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.xxl))

        // The field shows whatever state.verificationCode holds, and each edit goes to
        // updateVerificationCode. Any limit to digits or to six characters therefore comes from
        // that method, not from the numeric keyboard type. The keyboard's Done action calls
        // verify() without the length and loading checks that the Confirm button applies.
        OutlinedTextField(
            value = state.verificationCode,
            onValueChange = viewModel::updateVerificationCode,
            modifier = Modifier.fillMaxWidth(),
            placeholder = {
                Text(
                    stringResource(R.string.auth_2fa_code),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    color = colors.textTertiary,
                    fontSize = 24.sp
                )
            },
            textStyle = androidx.compose.ui.text.TextStyle(
                fontSize = 24.sp,
                textAlign = TextAlign.Center,
                letterSpacing = 8.sp
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = { viewModel.verify() }),
            singleLine = true,
            shape = RoundedCornerShape(DesignTokens.Radius.md)
        )

        // Error message
        state.error?.let { errorMsg ->
            Text(
                errorMsg,
                color  = colors.danger,
                fontSize = 13.sp,
                modifier = Modifier.padding(top = DesignTokens.Spacing.sm)
            )
        }

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.xxl))

        // The button needs exactly six characters and no running load. For example, "12345" leaves
        // it disabled, "123456" enables it, and seven characters disable it again.
        Button(
            onClick = { viewModel.verify() },
            modifier = Modifier.fillMaxWidth().height(52.dp),
            enabled = state.verificationCode.length == 6 && !state.isLoading,
            shape = RoundedCornerShape(DesignTokens.Radius.md)
        ) {
            // While loading, a small white spinner replaces the label inside the button. The
            // button is disabled at the same time, so a second tap cannot start another verify().
            if (state.isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = androidx.compose.ui.graphics.Color.White,
                    strokeWidth = 2.dp
                )
            } else {
                Text(
                    stringResource(R.string.common_confirm),
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

// ── Step 3: Success ───────────────────────────────────────────────────────────

@Composable
private fun SuccessStep(onBack: () -> Unit) {
    // Unlike the other two steps, this Column fills the whole size and centres its content
    // vertically, so the confirmation sits in the middle of the screen.
    val colors = ZalmeRexThemeColors.colors
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(DesignTokens.Spacing.xl),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Icon(
            Icons.Filled.CheckCircle,
            contentDescription = null,
            modifier = Modifier.size(72.dp),
            tint = colors.success
        )

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.xl))

        Text(
            stringResource(R.string.profile_2fa_success_title),
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            color = colors.textPrimary
        )

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.sm))

        Text(
            stringResource(R.string.profile_2fa_success_message),
            fontSize = 14.sp,
            color = colors.textSecondary,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(DesignTokens.Spacing.xxl))

        // Close simply calls onBack. No view model call is made on leaving from the success step.
        Button(
            onClick = onBack,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(DesignTokens.Radius.md)
        ) {
            Text(
                stringResource(R.string.common_close),
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

// ── Step row helper ───────────────────────────────────────────────────────────

@Composable
private fun StepRow(number: Int, text: String) {
    // StepRow draws one numbered instruction line: a filled brand-coloured circle holding the
    // number, followed by the text.
    val colors = ZalmeRexThemeColors.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = DesignTokens.Spacing.xs),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 24dp circle has a fixed size. With 4dp padding and 12sp bold text, a single digit
        // from the 1 to 4 used here fits inside it.
        Surface(
            modifier = Modifier.size(24.dp),
            shape = androidx.compose.foundation.shape.CircleShape,
            color = colors.brand
        ) {
            // The number is turned into text by string interpolation, so number 3 shows as "3" in
            // white on the brand colour.
            Text(
                "$number",
                modifier = Modifier.padding(4.dp),
                color = androidx.compose.ui.graphics.Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
        // The spacer keeps a Spacing.md gap between the circle and the instruction text. The text
        // sits beside the circle and wraps within the rest of the row.
        Spacer(modifier = Modifier.width(DesignTokens.Spacing.md))
        Text(text, fontSize = 14.sp, color = colors.textPrimary)
    }
}
