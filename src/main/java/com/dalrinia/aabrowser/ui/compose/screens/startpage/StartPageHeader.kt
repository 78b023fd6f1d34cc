/*
 * Builds the start page: a header with the app's name and an address field, and the screen that
 * stacks that header over the quick-link slots. StartPageHeader keeps the typed text in saveable
 * state and hands its trimmed value to onSubmit. StartPageScreen scales its whole subtree by
 * providing a LocalDensity multiplied by the clamped scale percent. It then composes the header
 * indirectly, through a MenuSetupHelperExternalSyntheticLambda0 with id 3 whose captures it
 * refreshes on each composition. Below it comes StartPageQuickLinks, which gets the same
 * scaleState.
 */
package com.dalrinia.aabrowser.ui.compose.screens.startpage

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForward
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.dalrinia.aabrowser.R
import com.dalrinia.aabrowser.compat.invokeComposable
import com.dalrinia.aabrowser.ui.controllers.MenuSetupHelperExternalSyntheticLambda0

/**
 * The start page's header: the app's name and an address field. What is typed is handed to
 * [onSubmit] (trimmed, when not blank) on the keyboard's Go action or the arrow button.
 */
@Composable
fun StartPageHeader(modifier: Modifier = Modifier, onSubmit: (String) -> Unit) {
    // rememberSaveable keeps the typed text across configuration changes, so rotating the screen
    // mid-typing does not lose it.
    var text by rememberSaveable { mutableStateOf("") }
    // Shared by the Go key and the arrow button, so both paths trim, ignore blank input and clear
    // the field in the same way.
    val submit = {
        val input = text.trim()
        if (input.isNotEmpty()) {
            onSubmit(input)
            // The field is cleared only after a submit with content. Pressing Go on "   " leaves
            // the spaces in place and calls nothing.
            text = ""
        }
    }
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(R.string.app_name),
            style = MaterialTheme.typography.headlineLarge,
            fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.onSurface
        )
        Spacer(Modifier.height(20.dp))
        // KeyboardType.Uri with ImeAction.Go asks for a URL-style keyboard whose action key runs
        // submit.
        OutlinedTextField(
            value = text,
            onValueChange = { text = it },
            modifier = Modifier.fillMaxWidth().widthIn(max = 640.dp),
            singleLine = true,
            placeholder = { Text(stringResource(R.string.menu_address_label)) },
            leadingIcon = { Icon(Icons.Rounded.Search, contentDescription = null) },
            trailingIcon = {
                IconButton(onClick = submit) {
                    // The arrow carries the spoken description, while the search icon stays
                    // decorative with a null description.
                    Icon(Icons.AutoMirrored.Rounded.ArrowForward, contentDescription = stringResource(R.string.start_page_go))
                }
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Go),
            keyboardActions = KeyboardActions(onGo = { submit() }),
            shape = RoundedCornerShape(28.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = MaterialTheme.colorScheme.surfaceContainerLowest,
                unfocusedContainerColor = MaterialTheme.colorScheme.surfaceContainerLowest
            )
        )
    }
}

/**
 * The whole start page: the header (composed through the menu setup helper's header case) over
 * the quick-link slots, laid out at the start page's scale ([scaleState], percent, 40..200).
 */
@Composable
internal fun StartPageScreen(
    slots: List<StartPageSlotUi>,
    scaleState: MutableIntState,
    onSubmit: (String) -> Unit,
    onClickSlot: (Int, String?) -> Unit,
    onSwapSlots: (Int, Int) -> Unit,
    onScaleChanged: () -> Unit
) {
    val density = LocalDensity.current
    // Clamps the percent to 40..200 and turns it into a factor. For example, 125 gives 1.25, a
    // stored 300 gives 2.0 and 10 gives 0.4.
    val scale = scaleState.intValue.coerceIn(40, 200) / 100f
    // sp converts through density times fontScale, so text scales by the same factor as dp sizes.
    // At a factor of 1.25, the 24 dp side padding below takes the pixels of 30 dp.
    CompositionLocalProvider(LocalDensity provides Density(density.density * scale, density.fontScale)) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 40.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Remembered once and not keyed, so its captures are rewritten below on every
            // composition, which keeps onSubmit current.
            val header = remember { MenuSetupHelperExternalSyntheticLambda0(3) }
            header.firstCapture = onSubmit
            header.secondCapture = Modifier.fillMaxWidth()
            // The captures are assigned before this call, so that the invocation sees this
            // composition's values.
            invokeComposable(header)
            Spacer(Modifier.height(36.dp))
            // Gets the raw scaleState rather than the clamped factor, so its chips compare against
            // the stored percent.
            StartPageQuickLinks(
                slots = slots,
                onClickSlot = onClickSlot,
                onSwapSlots = onSwapSlots,
                scaleState = scaleState,
                onScaleChanged = onScaleChanged,
                modifier = Modifier.widthIn(max = 720.dp)
            )
        }
    }
}
