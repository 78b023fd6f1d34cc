package com.dalrinia.aabrowser.ui.compose.screens.settings.sections

/**
 * Deep links into the settings: each route names a section or one setting inside it, and
 * [SettingsSectionContent] shows the section that holds it. SettingsActivity takes one by [name]
 * in its start intent.
 */
enum class SettingsRoute {
    CurrentLocation,
    NavigationButtonStyle,
    NavigationButtonPosition,
    NavigationReverseControl,
    NavigationBackButtonMode,
    Appearance,
    ThemeMode,
    DisplayScale,
    InAppControls,
    AlwaysVisibleAlpha,
    PrivacyAndAbout,
    DrmL3Enforcer,
    OpenSources,
    WebRendererUpdater,
}
