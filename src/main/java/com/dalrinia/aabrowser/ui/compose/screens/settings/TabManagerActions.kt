/*
 * Shows a tonal icon button in the settings header that, when tapped, invokes a
 * SettingsScreenActionLambda built with id 0 and the given context.
 */
package com.dalrinia.aabrowser.ui.compose.screens.settings

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.OpenInFull
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.dalrinia.aabrowser.R

/**
 * Header action of the compact settings layout: opens the full-screen settings (SettingsActivity)
 * through [SettingsScreenActionLambda] id 0.
 */
@Composable
fun TabManagerActions(context: Context) {
    // Keyed on context, so the lambda is rebuilt only when a different context arrives. Its
    // context is set here, before any click can invoke it.
    val openFullScreen = remember(context) { SettingsScreenActionLambda(0).also { it.context = context } }
    FilledTonalIconButton(onClick = { openFullScreen.invoke() }) {
        Icon(Icons.Rounded.OpenInFull, contentDescription = stringResource(R.string.settings_open_full_screen))
    }
}
