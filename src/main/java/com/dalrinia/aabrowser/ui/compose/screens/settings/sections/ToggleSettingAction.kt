/*
 * Builds a new, unremembered click action on each composition that flips a boolean state, saves
 * the flipped value read back from state.value under prefKey in browser_prefs, then calls
 * onChanged.
 */
package com.dalrinia.aabrowser.ui.compose.screens.settings.sections

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun ToggleSettingAction(
    context: Context,
    prefKey: String,
    state: MutableState<Boolean>,
    onChanged: () -> Unit,
): () -> Unit = {
    state.value = !state.value
    context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
        .edit()
        .putBoolean(prefKey, state.value)
        .apply()
    onChanged()
}
