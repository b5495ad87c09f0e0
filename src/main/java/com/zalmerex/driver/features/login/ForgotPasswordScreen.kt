/*
 * Shows the forgot-password card over the login gradient in one of two forms taken from
 * ForgotPasswordViewModel state: the email form, or a confirmation once sent is true. The form
 * passes each keystroke to updateEmail and its button to send. Loading, error and sent all live in
 * the view model, and the screen only reflects them. Both the top back arrow and the confirmation
 * button leave by popping the back stack.
 */
package com.zalmerex.driver.features.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.zalmerex.driver.R
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.LoginGradient
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

@Composable
fun ForgotPasswordScreen(
    navController: NavHostController,
    viewModel: ForgotPasswordViewModel = hiltViewModel()
) {
    // collectAsState recomposes the screen on each new state from the view model.
    val state by viewModel.state.collectAsState()
    val colors = ZalmeRexThemeColors.colors

    // The Box lets the back arrow sit at the top-left corner while the card is centred over the
    // same area.
    Box(modifier = Modifier.fillMaxSize().background(LoginGradient)) {
        IconButton(onClick = { navController.popBackStack() }, modifier = Modifier.padding(DesignTokens.Spacing.lg)) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.common_back), tint = Color.White)
        }
        // Padding on every side keeps the card clear of the screen edges.
        Surface(
            modifier = Modifier.align(Alignment.Center).padding(DesignTokens.Spacing.xxl),
            shape = RoundedCornerShape(DesignTokens.Radius.xl),
            color = colors.cardSurface
        ) {
            Column(
                modifier = Modifier.padding(DesignTokens.Spacing.xl),
                verticalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.md)
            ) {
                Text(stringResource(R.string.auth_forgot_password_title), fontSize = 20.sp, fontWeight = FontWeight.Bold, color = colors.textPrimary)
                // Nothing in the view model sets sent back to false, so after a successful send
                // the form does not come back on this screen.
                if (state.sent) {
                    Icon(Icons.Filled.CheckCircle, contentDescription = null, modifier = Modifier.size(48.dp), tint = colors.success)
                    Text(stringResource(R.string.auth_forgot_password_sent), fontSize = 14.sp, color = colors.textSecondary)
                    Button(
                        onClick = { navController.popBackStack() },
                        modifier = Modifier.fillMaxWidth().height(52.dp),
                        shape = RoundedCornerShape(DesignTokens.Radius.md)
                    ) {
                        Text(stringResource(R.string.common_back), fontWeight = FontWeight.SemiBold)
                    }
                } else {
                    Text(stringResource(R.string.auth_forgot_password_desc), fontSize = 14.sp, color = colors.textSecondary)
                    // Each edit also clears the shown error, because updateEmail resets it.
                    OutlinedTextField(
                        value = state.email,
                        onValueChange = viewModel::updateEmail,
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(stringResource(R.string.auth_email)) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                        singleLine = true
                    )
                    // The error is the last failed send's localized message, or "Erreur" when it
                    // had none.
                    state.error?.let { Text(it, color = colors.danger, fontSize = 13.sp) }
                    // Disabled for a blank email and while a request runs, which keeps a second
                    // tap from starting another request; send itself checks only for blank.
                    Button(
                        onClick = viewModel::send,
                        modifier = Modifier.fillMaxWidth().height(52.dp),
                        enabled = state.email.isNotBlank() && !state.isLoading,
                        shape = RoundedCornerShape(DesignTokens.Radius.md)
                    ) {
                        // The spinner stands in for the label while loading, inside the same
                        // fixed-height button.
                        if (state.isLoading) {
                            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                        } else {
                            Text(stringResource(R.string.auth_send), fontWeight = FontWeight.SemiBold)
                        }
                    }
                }
            }
        }
    }
}
