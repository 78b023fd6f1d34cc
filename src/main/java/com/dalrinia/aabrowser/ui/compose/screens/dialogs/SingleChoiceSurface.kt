/*
 * Builds a single-choice dialog from a generic list. ExpressiveSingleChoiceDialog wraps each value
 * in a SingleChoiceOption keyed by the value itself with a resolved label, then places
 * SingleChoiceSurface inside a Dialog. The surface draws the title and one clickable row per
 * option, and fills each row with caller-supplied content, here an OptionSelectAction pill. Row
 * and pill share one select lambda, which casts the id back to the caller's type, and both then
 * request dismissal.
 */
package com.dalrinia.aabrowser.ui.compose.screens.dialogs

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ripple
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog

/** Rounded card containing title, divider and scrollable option list. */
@Composable
private fun SingleChoiceSurface(
    maxHeight: Dp,
    enabled: Boolean,
    title: String,
    options: List<SingleChoiceOption<Any?>>,
    selectedOption: SingleChoiceOption<Any?>?,
    onSelect: (SingleChoiceOption<Any?>?) -> Unit,
    onDismiss: () -> Unit,
    optionContent: @Composable (SingleChoiceOption<Any?>) -> Unit
) {
    // Height is capped at the given maximum. Beyond it, the column below scrolls instead of the
    // card growing.
    Surface(
        modifier = Modifier.fillMaxWidth().heightIn(max = maxHeight),
        shape = RoundedCornerShape(28.dp),
        color = MaterialTheme.colorScheme.surfaceContainer,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.15f))
    ) {
        // The title sits inside the scrolling column, so it scrolls away with the options on a
        // long list.
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 22.dp),
                style = MaterialTheme.typography.titleLarge,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.ExtraBold
            )
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.08f), thickness = 1.dp)
            options.forEachIndexed { idx, option ->
                val interaction = remember { MutableInteractionSource() }
                // A row counts as selected only when the surface is enabled and its id equals the
                // selected option's id. A null selectedOption marks no row.
                val isSelected = enabled && selectedOption?.id == option.id
                // The whole padded row is the click target, because padding follows clickable in
                // the chain. A click reports the option and then dismisses.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            enabled = enabled,
                            interactionSource = interaction,
                            indication = ripple(color = MaterialTheme.colorScheme.surfaceContainerHighest)
                        ) { onSelect(option); onDismiss() }
                        .background(if (isSelected) MaterialTheme.colorScheme.surfaceContainerHigh else Color.Transparent)
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // The caller's content takes all the width left over, which pushes the radio
                    // mark to the row's end.
                    Box(modifier = Modifier.weight(1f)) { optionContent(option) }
                    // With a null onClick, the radio mark only shows state and takes no clicks of
                    // its own; the row handles them.
                    RadioButton(selected = isSelected, onClick = null, enabled = enabled)
                }
                // Dividers go only between rows: with three options, rows 0 and 1 get one and the
                // last row gets none.
                if (idx < options.lastIndex) {
                    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.05f), thickness = 1.dp)
                }
            }
        }
    }
}

/**
 * Single-choice dialog over [options]: each row shows the option's label (from [optionText], a
 * string resource) as an [OptionSelectAction] pill with a radio mark, the current
 * [selectedOption] highlighted. Picking a row or its pill reports the option, then dismisses.
 */
@Composable
fun <T> ExpressiveSingleChoiceDialog(
    title: String,
    options: List<T>,
    selectedOption: T,
    onOptionSelected: (T) -> Unit,
    onDismissRequest: () -> Unit,
    optionText: (T) -> Int,
) {
    // Each option value becomes its own id, so both matching and the later cast back to T rely on
    // it. optionText must return a string resource id.
    val choices = options.map { SingleChoiceOption<Any?>(it, stringResource(optionText(it))) }
    // Matching uses equals. If selectedOption is not in options, no row is highlighted.
    val selected = choices.firstOrNull { it.id == selectedOption }
    val select: (SingleChoiceOption<Any?>?) -> Unit = { choice ->
        if (choice != null) {
            // The cast holds because every choice id was built from an element of options, which
            // are of type T. Null choices are ignored.
            @Suppress("UNCHECKED_CAST")
            onOptionSelected(choice.id as T)
        }
    }
    // The card may take at most 80% of the screen height; for example, a screen of 800 dp gives a
    // 640 dp cap.
    val maxHeight = (LocalConfiguration.current.screenHeightDp * 0.8f).dp
    Dialog(onDismissRequest = onDismissRequest) {
        SingleChoiceSurface(
            maxHeight = maxHeight,
            enabled = true,
            title = title,
            options = choices,
            selectedOption = selected,
            onSelect = select,
            onDismiss = onDismissRequest,
        ) { choice ->
            OptionSelectAction(
                option = choice,
                isSelected = choice.id == selectedOption,
                onSelect = select,
                onDismiss = onDismissRequest,
            )
        }
    }
}
