/*
 * Shows a Material switch bound to a boolean state; each flip sets the state, writes the boolean
 * under prefKey in browser_prefs, then calls onChanged.
 */
package com.dalrinia.aabrowser.ui.compose.screens.settings.sections

import android.content.Context
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun SettingSwitchContent(
    context: Context,
    prefKey: String,
    state: MutableState<Boolean>,
    onChanged: () -> Unit,
) {
    Switch(
        checked = state.value,
        onCheckedChange =
            remember(context, onChanged) {
                { checked: Boolean ->
                    state.value = checked
                    context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean(prefKey, checked)
                        .apply()
                    onChanged()
                }
            },
    )
}
