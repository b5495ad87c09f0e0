/*
 * Draws the login card and switches it between two modes taken from LoginViewModel state: email
 * and password entry, or one-time code entry while needs2FA is true. A single main button serves
 * both modes, calling login or submit2FA, and the matching validity flag enables it. Password mode
 * also offers biometric login when canUseBiometrics is set, plus a link to the forgot-password
 * route; code mode offers only cancel2FA. Every input goes straight to a view model function, and
 * the screen holds no form state of its own.
 */
package com.zalmerex.driver.features.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import com.zalmerex.driver.LocalActivity
import com.zalmerex.driver.R
import com.zalmerex.driver.ui.navigation.Route
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.LoginGradient
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

@Composable
fun LoginScreen(
    navController: NavHostController,
    viewModel: LoginViewModel = hiltViewModel()
) {
    // Each emission recomposes the card, which is how it flips mode when needs2FA changes.
    val state by viewModel.state.collectAsState()
    val colors = ZalmeRexThemeColors.colors
    // MainActivity is a FragmentActivity, which BiometricPrompt needs.
    val activity = LocalActivity.current

    // The gradient fills the screen and the content is centred on it.
    Box(
        modifier = Modifier.fillMaxSize().background(LoginGradient),
        contentAlignment = Alignment.Center
    ) {
        // Scrolls when the title and card are taller than the screen, as when the keyboard is
        // open.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).padding(DesignTokens.Spacing.xxl),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(R.string.app_name), fontSize = 34.sp, fontWeight = FontWeight.Bold, color = Color.White)
            Text(stringResource(R.string.auth_subtitle), fontSize = 15.sp, color = Color.White.copy(alpha = 0.8f))
            Spacer(modifier = Modifier.height(DesignTokens.Spacing.xxl))

            Surface(shape = RoundedCornerShape(DesignTokens.Radius.xl), color = colors.cardSurface) {
                Column(
                    modifier = Modifier.padding(DesignTokens.Spacing.xl),
                    verticalArrangement = Arrangement.spacedBy(DesignTokens.Spacing.md)
                ) {
                    // In code mode only the code field is composed; the email and password fields
                    // leave the tree.
                    if (state.needs2FA) {
                        Text(stringResource(R.string.auth_2fa_required), fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = colors.textPrimary)
                        // The Number keyboard only suggests digits; the field shows whatever
                        // updateTotpCode has stored in totpCode.
                        OutlinedTextField(
                            value = state.totpCode,
                            onValueChange = viewModel::updateTotpCode,
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text(stringResource(R.string.auth_2fa_code)) },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            singleLine = true
                        )
                    } else {
                        // Typed text goes to the view model unchanged; whether the button is
                        // enabled comes from isFormValid in its state.
                        OutlinedTextField(
                            value = state.email,
                            onValueChange = viewModel::updateEmail,
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text(stringResource(R.string.auth_email)) },
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                            singleLine = true
                        )
                        // showPassword chooses between plain and masked text; the trailing icon
                        // flips it through togglePasswordVisibility.
                        OutlinedTextField(
                            value = state.password,
                            onValueChange = viewModel::updatePassword,
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text(stringResource(R.string.auth_password)) },
                            visualTransformation = if (state.showPassword) VisualTransformation.None else PasswordVisualTransformation(),
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                            trailingIcon = {
                                IconButton(onClick = viewModel::togglePasswordVisibility) {
                                    // The icon shows VisibilityOff while the password is visible;
                                    // it has no description, so the toggle is announced without a
                                    // label.
                                    Icon(if (state.showPassword) Icons.Filled.VisibilityOff else Icons.Filled.Visibility, contentDescription = null)
                                }
                            },
                            singleLine = true
                        )
                    }

                    // Shown in both modes, under the fields and above the button.
                    state.error?.let { Text(it, color = colors.danger, fontSize = 13.sp) }

                    // The form's validity gates the button; the spinner replaces the label meanwhile.
                    Button(
                        onClick = { if (state.needs2FA) viewModel.submit2FA() else viewModel.login() },
                        modifier = Modifier.fillMaxWidth().height(52.dp),
                        enabled = !state.isLoading && if (state.needs2FA) state.is2FAFormValid else state.isFormValid,
                        shape = RoundedCornerShape(DesignTokens.Radius.md)
                    ) {
                        // The spinner keeps the button's size while a request runs.
                        if (state.isLoading) {
                            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                        } else {
                            // The same login label is used in code mode.
                            Text(stringResource(R.string.auth_login), fontWeight = FontWeight.SemiBold)
                        }
                    }

                    // While a code is awaited, cancel replaces the biometric and forgot-password
                    // options.
                    if (state.needs2FA) {
                        TextButton(onClick = viewModel::cancel2FA, modifier = Modifier.fillMaxWidth()) {
                            Text(stringResource(R.string.common_cancel))
                        }
                    } else {
                        // The biometric button is left out, not disabled, when canUseBiometrics is
                        // false.
                        if (state.canUseBiometrics) {
                            // loginWithBiometrics receives the current activity cast to
                            // FragmentActivity, and the cast throws for any other activity type.
                            // The button is also disabled while another login runs.
                            OutlinedButton(
                                onClick = { viewModel.loginWithBiometrics(activity as FragmentActivity) },
                                modifier = Modifier.fillMaxWidth().height(52.dp),
                                enabled = !state.isLoading,
                                shape = RoundedCornerShape(DesignTokens.Radius.md)
                            ) {
                                // Decorative icon with no description; the text beside it is the
                                // label.
                                Icon(Icons.Filled.Fingerprint, contentDescription = null, tint = colors.brand)
                                Text(stringResource(R.string.auth_biometric), modifier = Modifier.padding(start = DesignTokens.Spacing.sm))
                            }
                        }
                        // navigate pushes the forgot-password route above login, so popping back
                        // from it returns here.
                        TextButton(
                            onClick = { navController.navigate(Route.ForgotPassword.route) },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text(stringResource(R.string.auth_forgot_password), color = colors.brand, textAlign = TextAlign.Center)
                        }
                    }
                }
            }
        }
    }
}
