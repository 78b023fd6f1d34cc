/*
 * Chooses which settings screen to render for a route, passing each screen the same context,
 * onBack and modifier. Several routes share one screen, so, for example, both Appearance and
 * ThemeMode draw AppearanceSettingsComposable.
 */
package com.dalrinia.aabrowser.ui.compose.screens.settings.sections

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun SettingsSectionContent(
    route: SettingsRoute,
    context: Context,
    modifier: Modifier,
    onBack: () -> Unit,
) {
    // Any route not listed below falls to the else branch and renders nothing, leaving the area
    // empty.
    when (route) {
        // All five navigation routes land on one composable, so switching among them here does not
        // change what is drawn.
        SettingsRoute.CurrentLocation,
        SettingsRoute.NavigationButtonStyle,
        SettingsRoute.NavigationButtonPosition,
        SettingsRoute.NavigationReverseControl,
        SettingsRoute.NavigationBackButtonMode,
        ->
            NavigationSettingsComposable(
                context = context,
                onBack = onBack,
                modifier = modifier,
            )

        SettingsRoute.Appearance,
        SettingsRoute.ThemeMode,
        ->
            AppearanceSettingsComposable(
                context = context,
                onBack = onBack,
                modifier = modifier,
            )

        SettingsRoute.DisplayScale ->
            DisplayScaleSettingsComposable(
                context = context,
                onBack = onBack,
                modifier = modifier,
            )

        SettingsRoute.InAppControls,
        SettingsRoute.AlwaysVisibleAlpha,
        ->
            InAppControlsComposable(
                context = context,
                onBack = onBack,
                modifier = modifier,
            )

        // Four routes, including DrmL3Enforcer and OpenSources, all map to
        // PrivacyAndAboutComposable.
        SettingsRoute.PrivacyAndAbout,
        SettingsRoute.DrmL3Enforcer,
        SettingsRoute.OpenSources,
        SettingsRoute.WebRendererUpdater,
        -> PrivacyAndAboutComposable(
            context = context,
            onBack = onBack,
            modifier = modifier,
        )

        else -> Unit
    }
}
