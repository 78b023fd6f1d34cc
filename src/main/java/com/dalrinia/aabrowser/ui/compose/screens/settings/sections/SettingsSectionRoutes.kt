package com.dalrinia.aabrowser.ui.compose.screens.settings.sections

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import com.dalrinia.aabrowser.settings.SettingsCallbacks

/**
 * The callbacks a section shown on its own (through [SettingsSectionContent]) reports its changes
 * to; SettingsActivity provides its own.
 */
val LocalSettingsCallbacks = staticCompositionLocalOf<SettingsCallbacks> { error("no SettingsCallbacks provided") }

// The sections as a route shows them: system back runs onBack, and changes go to
// LocalSettingsCallbacks the way SettingsScreen wires each section.

@Composable
fun NavigationSettingsComposable(context: Context, onBack: (() -> Unit)?, modifier: Modifier = Modifier) {
    BackHandler(enabled = onBack != null) { onBack?.invoke() }
    NavigationSettingsComposable(context, LocalSettingsCallbacks.current.onHomePageChanged, modifier)
}

@Composable
fun AppearanceSettingsComposable(context: Context, onBack: (() -> Unit)?, modifier: Modifier = Modifier) {
    BackHandler(enabled = onBack != null) { onBack?.invoke() }
    AppearanceSettingsComposable(context, LocalSettingsCallbacks.current.onThemeChanged, modifier)
}

@Composable
fun DisplayScaleSettingsComposable(context: Context, onBack: (() -> Unit)?, modifier: Modifier = Modifier) {
    BackHandler(enabled = onBack != null) { onBack?.invoke() }
    DisplayScaleSettingsComposable(context, LocalSettingsCallbacks.current.onScaleChanged, modifier)
}

@Composable
fun InAppControlsComposable(context: Context, onBack: (() -> Unit)?, modifier: Modifier = Modifier) {
    BackHandler(enabled = onBack != null) { onBack?.invoke() }
    InAppControlsComposable(context, LocalSettingsCallbacks.current.onInAppControlsChanged, modifier)
}

@Composable
fun PrivacyAndAboutComposable(context: Context, onBack: (() -> Unit)?, modifier: Modifier = Modifier) {
    BackHandler(enabled = onBack != null) { onBack?.invoke() }
    PrivacyAndAboutComposable(context, LocalSettingsCallbacks.current.onDrmL3EnforcerChanged, modifier)
}

/**
 * The start page row as SettingsScreen calls it: the row picks a background, and tapping the
 * custom background's thumbnail clears it.
 */
@Composable
fun StartPageSettingsComposable(
    context: Context,
    onPickStartPageBackground: () -> Unit,
    onClearStartPageBackground: () -> Unit,
    modifier: Modifier = Modifier,
) {
    StartPageSettingsComposable(
        context = context,
        onChooseBackgroundImage = onPickStartPageBackground,
        onBackgroundPreviewClick = onClearStartPageBackground,
        modifier = modifier,
    )
}
