/*
 * Builds a Compose form for creating a standalone delivery note, driven by a Hilt-provided
 * StandaloneDeliveryNoteViewModel whose state flow is collected once at the top of the screen. The
 * screen shows either a scrollable stack of FormSection cards or, once state.showSuccess is set, a
 * success view that can forward the created note id to the workflow. Each card's content gets the
 * view model plus either a state snapshot or the live State holder, and every edit goes back
 * through a view-model setter, so the UI only changes when new state is emitted. The internal
 * pickers, toggles and shared field colors below are reused across these sections.
 */
package com.zalmerex.driver.features.delivery

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalmerex.driver.R
import com.zalmerex.driver.ui.theme.DesignTokens
import com.zalmerex.driver.ui.theme.ZalmeRexColors
import com.zalmerex.driver.ui.theme.ZalmeRexThemeColors

/**
 * Entry point of the screen; onBack is wired both to the top-bar arrow and to the success view's
 * later button, and onNavigateToWorkflow is only reachable from the success view after a note id
 * exists.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StandaloneDeliveryNoteScreen(
    onBack: () -> Unit,
    onNavigateToWorkflow: (noteId: String, noteType: String) -> Unit,
    viewModel: StandaloneDeliveryNoteViewModel = hiltViewModel()
) {
    // The State holder itself is kept alongside the delegated value so that section helpers can be
    // handed the holder and read its current value on their own, while the by-delegate read on the
    // next line makes this whole scope recompose on every emission.
    val stateDelegate = viewModel.state.collectAsState()
    val state by stateDelegate
    // Palette read from ZalmeRexThemeColors; it is passed explicitly into the helpers that take a
    // colors argument, while other helpers read the same object themselves.
    val c = ZalmeRexThemeColors.colors

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.delivery_standalone)) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = c.cardSurface, titleContentColor = c.textPrimary, navigationIconContentColor = c.textPrimary),
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                }
            )
        },
        containerColor = c.screenBackground
    ) { padding ->
        if (state.showSuccess) {
            // The form column is not composed in this branch, so the error banner and fields
            // vanish together; SuccessScreen also receives no Scaffold padding and centers itself
            // with its own spacing, while the top bar with its back arrow stays visible.
            SuccessScreen(state, onBack, onNavigateToWorkflow, c)
        } else {
            // Scaffold padding is applied before verticalScroll so the bars' insets stay outside
            // the scrolled area, and the 16dp horizontal padding is applied after it so it belongs
            // to the scrolled content.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp)
            ) {
                // Together with the 12dp spacer that FormSection adds above every card, this gives
                // 20dp above the first card; the sections passing this hand over the ColumnScope
                // of that card's inner Column.
                Spacer(Modifier.height(8.dp))

                // Type
                FormSection(stringResource(R.string.delivery_type)) { DeliveryNoteColumnContent(stateDelegate, viewModel) }

                // Lieu de création
                FormSection(stringResource(R.string.cmr_creation_place)) { CmrFieldsContent(viewModel, state) }

                // Marchandise
                FormSection(stringResource(R.string.delivery_merchandise)) { MerchandiseSectionContent(c, viewModel, this, stateDelegate) }

                // Expéditeur
                FormSection(stringResource(R.string.delivery_sender)) { ShipperSectionContent(viewModel, stateDelegate) }

                // Destinataire
                FormSection(stringResource(R.string.delivery_recipient)) { ConsigneeSection(viewModel, stateDelegate) }

                // Point de départ
                FormSection(stringResource(R.string.delivery_origin)) { OriginSection(viewModel, stateDelegate) }

                // Destination
                if (state.showDestination) {
                    // The destination card and the discharge address card below are composed only
                    // while their flags in state are true, so both can appear or disappear as the
                    // view model updates them.
                    FormSection(stringResource(R.string.delivery_destination)) { DestinationToggleContent(viewModel, stateDelegate) }
                }

                // Discharge address
                if (state.showDischargeAddress) {
                    // Same rule as the destination card: when showDischargeAddress is false this
                    // section takes no space at all.
                    FormSection(stringResource(R.string.cmr_form_discharge_address)) { DischargeAddressField(viewModel, stateDelegate) }
                }

                // Véhicule
                FormSection(stringResource(R.string.delivery_vehicle)) { StandaloneDeliveryNoteBody(c, viewModel, this, stateDelegate) }

                // Frais & Clauses
                FormSection("Frais & Clauses") { FreightCostSection(stateDelegate, viewModel) }

                // Réserves & Instructions
                FormSection("Réserves & Instructions") { CarrierAndInstructionsSection(stateDelegate, viewModel) }

                // Notes
                FormSection("Notes") { NotesFieldContent(viewModel, state) }

                // The submit button below is enabled only when isFormValid is true and isLoading
                // is false, so taps while a submit is pending never reach viewModel.createNote().
                Spacer(Modifier.height(20.dp))

                // Error
                state.error?.let { err ->
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        color = c.dangerLight
                    ) {
                        // The error banner sits directly above the submit button and exists only
                        // while state.error is non-null, so clearing the error in the view model
                        // removes it along with its trailing spacer.
                        DangerText(c, err)
                    }
                    // This spacer lives inside the let block, so the 20dp gap above the button
                    // grows to include 12dp more only when an error is shown.
                    Spacer(Modifier.height(12.dp))
                }

                // Submit
                Button(
                    onClick = CreateNoteAction(viewModel),
                    enabled = state.isFormValid && !state.isLoading,
                    modifier = Modifier.fillMaxWidth().height(54.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = c.brand,
                        contentColor = Color.White,
                        disabledContainerColor = c.brand.copy(alpha = 0.3f),
                        disabledContentColor = Color.White.copy(alpha = 0.6f)
                    )
                ) {
                    // The button's inner content is produced from the full state rather than a
                    // fixed label.
                    ActionButtonContent(state)
                }

                // Bottom padding so the submit button does not sit flush against the screen edge
                // when scrolled to the end.
                Spacer(Modifier.height(32.dp))
            }
        }
    }
}

/**
 * Shown after a successful creation; the colors object is passed in rather than re-read, and the
 * two action buttons depend on createdNoteId being present.
 */
@Composable private fun SuccessScreen(state: StandaloneCMRUiState, onBack: () -> Unit, onNavigateToWorkflow: (String, String) -> Unit, c: com.zalmerex.driver.ui.theme.ZalmeRexColors) {
    Column(modifier = Modifier.fillMaxSize().padding(DesignTokens.Spacing.xl), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
        Icon(Icons.Filled.CheckCircle, null, tint = c.success, modifier = Modifier.size(72.dp))
        Spacer(Modifier.height(DesignTokens.Spacing.xl))
        Text(stringResource(R.string.cmr_created_success), fontSize = 20.sp, color = c.textPrimary, textAlign = TextAlign.Center, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(DesignTokens.Spacing.xxl))
        // With a null createdNoteId neither button is composed and only the icon and message
        // remain, leaving the top-bar arrow as the way out; with an id, continuing calls
        // onNavigateToWorkflow with that id and the fixed type "pickup".
        state.createdNoteId?.let { noteId ->
            Button(
                onClick = { onNavigateToWorkflow(noteId, "pickup") },
                modifier = Modifier.fillMaxWidth().height(52.dp),
                shape = RoundedCornerShape(DesignTokens.Radius.md)
            ) {
                Text(stringResource(R.string.cmr_continue_pickup))
            }
            Spacer(Modifier.height(DesignTokens.Spacing.md))
            // Calls the same onBack as the top-bar arrow; it is styled with the screen background
            // and primary text color so it reads as the secondary choice.
            Button(
                onClick = onBack,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                shape = RoundedCornerShape(DesignTokens.Radius.md),
                colors = ButtonDefaults.buttonColors(containerColor = c.screenBackground, contentColor = c.textPrimary)
            ) {
                Text(stringResource(R.string.cmr_later))
            }
        }
    }
}

/**
 * Two-segment switch that is stateless: the caller owns isManual and must update it from onToggle.
 * The left segment is the list mode and the right one the manual mode. The chosen content is
 * composed after the Surface, in the caller's layout, not inside the switch.
 */
@Composable internal fun ToggleListManual(
    isManual: Boolean, onToggle: (Boolean) -> Unit,
    manualContent: @Composable () -> Unit,
    listContent: @Composable () -> Unit
) {
    val c = ZalmeRexThemeColors.colors
    Surface(
        modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
        shape = RoundedCornerShape(8.dp),
        color = c.screenBackground
    ) {
        // The 3dp inset lets the brand-colored selected segment show as a pill inside the
        // background track.
        Row(modifier = Modifier.padding(3.dp)) {
            // Left segment, filled with the brand color while isManual is false; its click handler
            // is built by ToggleListFalseCallback from onToggle.
            Surface(
                onClick = ToggleListFalseCallback(onToggle),
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(6.dp),
                color = if (!isManual) c.brand else Color.Transparent
            ) {
                Row(horizontalArrangement = Arrangement.Center) { ToggleListSelectLabel(isManual, c) }
            }
            // Right segment, filled with the brand color while isManual is true; its click handler
            // is built by ToggleListTrueCallback from onToggle.
            Surface(
                onClick = ToggleListTrueCallback(onToggle),
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(6.dp),
                color = if (isManual) c.brand else Color.Transparent
            ) {
                Row(horizontalArrangement = Arrangement.Center) { ToggleListManualLabel(isManual, c) }
            }
        }
    }
    // Only the branch for the current mode is in composition, so anything remembered inside the
    // other branch is dropped when the mode flips.
    if (isManual) { manualContent() } else { listContent() }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable internal fun DropdownPicker(label: String, selected: String, options: List<String>, onSelect: (Int) -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    // Tapping the anchored field flips expanded through this callback, which is the only way the
    // menu opens.
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
        // The no-op onValueChange is enough because the field is readOnly; its text only changes
        // when the caller passes a new selected value.
        OutlinedTextField(
            value = selected.ifBlank { stringResource(R.string.cmr_form_select) },
            onValueChange = {},
            readOnly = true,
            label = { Text(label) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
            modifier = Modifier.fillMaxWidth().menuAnchor(),
            colors = formTextFieldColors()
        )
        // Dismissing by tapping outside only closes the menu and never calls onSelect.
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // onSelect gets the position in options, not the text, so the caller must map the
            // index back onto the same list it passed in.
            options.forEachIndexed { index, item ->
                DropdownMenuItem(text = { Text(item) }, onClick = { onSelect(index); expanded = false })
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable internal fun BenneMerchandisePicker(state: StandaloneCMRUiState, model: StandaloneDeliveryNoteViewModel) {
    var expanded by remember { mutableStateOf(false) }
    // showCustom is local remembered state, not part of the UI state, so it starts false whenever
    // this picker enters composition, regardless of any custom text already stored.
    var showCustom by remember { mutableStateOf(false) }

    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
        OutlinedTextField(
            value = state.merchandiseType.ifBlank { stringResource(R.string.cmr_form_select) },
            onValueChange = {},
            readOnly = true,
            label = { Text(stringResource(R.string.delivery_merchandise)) },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
            modifier = Modifier.fillMaxWidth().menuAnchor(),
            colors = formTextFieldColors()
        )
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // An empty list shows BenneEmptyText, but the other entry is still added below it, so
            // a custom merchandise can be entered in every case.
            if (state.benneMerchandises.isEmpty()) BenneEmptyText(ZalmeRexThemeColors.colors)
            state.benneMerchandises.forEach { m ->
                DropdownMenuItem(text = { Text(m.name) }, onClick = { model.selectBenneMerchandise(m); showCustom = false; expanded = false })
            }
            // Passing null clears the listed selection in the view model before the custom field
            // appears.
            DropdownMenuItem(text = { Text(stringResource(R.string.cmr_form_other)) }, onClick = { model.selectBenneMerchandise(null); showCustom = true; expanded = false })
        }
    }

    if (showCustom) {
        androidx.compose.foundation.layout.Spacer(
            Modifier.height(DesignTokens.Spacing.sm)
        )
        // Each keystroke goes straight to setBenneMerchandiseCustom and the shown value is read
        // back from state, so the view model owns the text.
        OutlinedTextField(
            value = state.benneMerchandiseCustom,
            onValueChange = model::setBenneMerchandiseCustom,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Précisez la marchandise") },
            singleLine = true,
            colors = formTextFieldColors()
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable internal fun FreightPaymentPicker(state: StandaloneCMRUiState, model: StandaloneDeliveryNoteViewModel) {
    val options = listOf(
        "" to stringResource(R.string.cmr_form_freight_none),
        "prepaid" to stringResource(R.string.cmr_detail_freight_prepaid),
        "collect" to stringResource(R.string.cmr_detail_freight_collect),
        "third_party" to stringResource(R.string.cmr_detail_freight_third_party)
    )
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
        OutlinedTextField(
            value = options.firstOrNull { it.first == state.freightPayment }?.second ?: options[0].second,
            onValueChange = {},
            readOnly = true,
            label = { Text("Paiement du fret") },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded) },
            modifier = Modifier.fillMaxWidth().menuAnchor(),
            colors = formTextFieldColors()
        )
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Selecting writes the code, not the label, through setFreightPayment, so a fresh
            // label is derived on the next state.
            options.forEach { (value, label) ->
                DropdownMenuItem(text = { Text(label) }, onClick = { model.setFreightPayment(value); expanded = false })
            }
        }
    }
}

// MARK: - Clauses Section

@Composable internal fun ClausesSection(state: StandaloneCMRUiState, model: StandaloneDeliveryNoteViewModel) {
    // Collapsible list of eight lettered clauses, a to h; the first is a plain switch and the
    // other seven pair a switch with a text field. The open flag is local, while every switch and
    // field writes through its own view-model setter.
    val c = ZalmeRexThemeColors.colors
    var expanded by remember { mutableStateOf(false) }

    // Toggle header with active clauses badge
    Surface(
        onClick = { expanded = !expanded },
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = c.screenBackground,
        border = BorderStroke(1.dp, c.separator)
    ) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.cmr_clauses), modifier = Modifier.weight(1f), color = c.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            // The badge count comes from state.activeClausesCount; at zero both the badge and its
            // spacer are skipped so the header text and the show/hide label keep their usual
            // spacing.
            if (state.activeClausesCount > 0) {
                Surface(shape = RoundedCornerShape(50), color = c.brand) {
                    Text(state.activeClausesCount.toString())
                }
                Spacer(Modifier.width(8.dp))
            }
            // Header action label toggles between hide and show text to match the expanded flag
            // flipped by the surrounding Surface.
            Text(if (expanded) "Masquer" else "Afficher", color = c.brand, fontSize = 12.sp)
        }
    }

    // Clause toggles
    AnimatedVisibility(visible = expanded) {
        Column(modifier = Modifier.padding(top = DesignTokens.Spacing.sm)) {
            // Letter prefixes are concatenated onto localized titles, so the a to h order is fixed
            // here rather than in resources.
            ClauseToggle("a) " + stringResource(R.string.clause_no_transshipment),
                stringResource(R.string.clause_no_transshipment_desc),
                state.noTransshipment, { model.setNoTransshipment(it) })

            ClauseToggleWithField("b) " + stringResource(R.string.clause_freight_charges),
                stringResource(R.string.clause_freight_charges_desc),
                state.freightChargesEnabled, { model.setFreightChargesEnabled(it) },
                state.freightChargesDetails, { model.setFreightChargesDetails(it) })

            // Cash on delivery and declared value use a decimal keyboard; this only chooses the
            // soft keyboard, the text is not filtered here, so any string can still reach the
            // setter.
            ClauseToggleWithField("c) " + stringResource(R.string.clause_cash_on_delivery),
                stringResource(R.string.clause_cash_on_delivery_desc),
                state.cashOnDeliveryEnabled, { model.setCashOnDeliveryEnabled(it) },
                state.cashOnDelivery, { model.setCashOnDelivery(it) },
                keyboardType = KeyboardType.Decimal)

            ClauseToggleWithField("d) " + stringResource(R.string.clause_declared_value),
                stringResource(R.string.clause_declared_value_desc),
                state.declaredValueEnabled, { model.setDeclaredValueEnabled(it) },
                state.declaredValue, { model.setDeclaredValue(it) },
                keyboardType = KeyboardType.Decimal)

            ClauseToggleWithField("e) " + stringResource(R.string.clause_insurance),
                stringResource(R.string.clause_insurance_desc),
                state.insuranceEnabled, { model.setInsuranceEnabled(it) },
                state.insuranceInstructions, { model.setInsuranceInstructions(it) })

            ClauseToggleWithField("f) " + stringResource(R.string.clause_transport_deadline),
                stringResource(R.string.clause_transport_deadline_desc),
                state.transportDeadlineEnabled, { model.setTransportDeadlineEnabled(it) },
                state.transportDeadline, { model.setTransportDeadline(it) })

            ClauseToggleWithField("g) " + stringResource(R.string.clause_documents),
                stringResource(R.string.clause_documents_desc),
                state.documentsEnabled, { model.setDocumentsEnabled(it) },
                state.documentsAttached, { model.setDocumentsAttached(it) })

            ClauseToggleWithField("h) " + stringResource(R.string.clause_customs),
                stringResource(R.string.clause_customs_desc),
                state.customsEnabled, { model.setCustomsEnabled(it) },
                state.customsDocuments, { model.setCustomsDocuments(it) })
        }
    }
}

/**
 * Single clause row: the text column takes weight 1 so the switch stays at the right edge, and
 * onToggle is handed to the Switch unchanged.
 */
@Composable private fun ClauseToggle(title: String, desc: String, enabled: Boolean, onToggle: (Boolean) -> Unit) {
    val c = ZalmeRexThemeColors.colors
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f).padding(end = 8.dp)) {
            Text(title, color = c.textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Medium)
            Text(desc, color = c.textSecondary, fontSize = 11.sp)
        }
        Switch(
            checked = enabled,
            onCheckedChange = onToggle,
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = c.brand,
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = c.textTertiary.copy(alpha = 0.3f)
            )
        )
    }
}

/**
 * Shows the switch row and, only while enabled is true, a single-line field under it; turning the
 * switch off hides the field without clearing the value in this composable.
 */
@Composable private fun ClauseToggleWithField(
    title: String, desc: String, enabled: Boolean, onToggle: (Boolean) -> Unit,
    value: String, onValueChange: (String) -> Unit,
    keyboardType: KeyboardType = KeyboardType.Text
) {
    ClauseToggle(title, desc, enabled, onToggle)
    AnimatedVisibility(visible = enabled) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().padding(bottom = DesignTokens.Spacing.sm),
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            singleLine = true,
            colors = formTextFieldColors()
        )
    }
}

// MARK: - Form text field colors

@Composable internal fun formTextFieldColors(): TextFieldColors {
    // Shared outlined-field colors for every text field in this file: brand for focus, border,
    // cursor and label, with semi-transparent containers over the screen background.
    val c = ZalmeRexThemeColors.colors
    return OutlinedTextFieldDefaults.colors(
        focusedBorderColor = c.brand,
        unfocusedBorderColor = c.textTertiary.copy(alpha = 0.6f),
        focusedContainerColor = c.screenBackground.copy(alpha = 0.5f),
        unfocusedContainerColor = c.screenBackground.copy(alpha = 0.3f),
        cursorColor = c.brand,
        focusedLabelColor = c.brand,
        unfocusedLabelColor = c.textSecondary
    )
}

// MARK: - Form Section Card

@Composable private fun FormSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    val c = ZalmeRexThemeColors.colors
    // Each card adds its own 12dp gap above itself, so consecutive sections are always spaced by
    // 12dp and callers add no spacers between cards.
    Spacer(Modifier.height(12.dp))
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .then(Modifier.shadow(1.dp, RoundedCornerShape(12.dp), ambientColor = Color.Black.copy(alpha = 0.08f))),
        shape = RoundedCornerShape(12.dp),
        color = c.cardSurface,
        border = BorderStroke(1.dp, c.separator.copy(alpha = 0.5f))
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(title, color = c.brand, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(12.dp))
            // Content runs inside this padded Column's scope, below the brand-colored title and a
            // 12dp gap.
            content()
        }
    }
}

// MARK: - Benne Type Button

@Composable internal fun BenneTypeButton(icon: ImageVector, title: String, subtitle: String, isSelected: Boolean, onClick: () -> Unit) {
    // Selectable card whose selection is owned by the caller; isSelected switches the fill tint,
    // the border width between 1.5dp and 1dp, the border and icon colors, and whether a check icon
    // is shown.
    val c = ZalmeRexThemeColors.colors
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        color = if (isSelected) c.brand.copy(alpha = 0.1f) else c.screenBackground,
        border = BorderStroke(if (isSelected) 1.5.dp else 1.dp, if (isSelected) c.brand else c.separator)
    ) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, null, tint = if (isSelected) c.brand else c.textSecondary, modifier = Modifier.size(24.dp))
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(title, color = c.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Text(subtitle, color = c.textSecondary, fontSize = 12.sp)
            }
            // The trailing check icon is composed only for the selected card, so unselected cards
            // have the text column fill the remaining width.
            if (isSelected) {
                Icon(Icons.Filled.CheckCircle, null, tint = c.brand, modifier = Modifier.size(20.dp))
            }
        }
    }
}
