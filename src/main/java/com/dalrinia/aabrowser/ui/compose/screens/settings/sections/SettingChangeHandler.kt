/*
 * Returns a remembered setter that updates state, saves the value under prefKey in browser_prefs,
 * then calls onChanged; the three enum types are stored as their storageKey strings, booleans as
 * booleans.
 */
package com.dalrinia.aabrowser.ui.compose.screens.settings.sections

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.dalrinia.aabrowser.model.AppThemeMode
import com.dalrinia.aabrowser.model.QuickActionButtonMode
import com.dalrinia.aabrowser.model.QuickActionButtonPosition

@Composable
internal fun <T> SettingChangeHandler(
    context: Context,
    prefKey: String,
    state: MutableState<T>,
    onChanged: () -> Unit,
): (T) -> Unit =
    remember<(T) -> Unit>(context, prefKey, state, onChanged) {
        { value ->
            state.value = value
            // Values of any other type still update state and trigger onChanged but write nothing;
            // the trailing apply() saves asynchronously.
            context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE).edit().apply {
                when (value) {
                    is AppThemeMode -> putString(prefKey, value.storageKey)
                    is QuickActionButtonMode -> putString(prefKey, value.storageKey)
                    is QuickActionButtonPosition -> putString(prefKey, value.storageKey)
                    is Boolean -> putBoolean(prefKey, value)
                }
            }.apply()
            // SharedPreferences apply updates the in-memory copy at once, so listeners rereading
            // the preferences here see the new value.
            onChanged()
        }
    }
