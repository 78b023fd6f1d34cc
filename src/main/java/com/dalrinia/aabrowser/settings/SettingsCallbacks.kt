package com.dalrinia.aabrowser.settings

/**
 * What the settings screens report to their host. [onClose] is the header's close action and
 * [onDismiss] the sheet's dismissal; every other callback runs after its setting has been stored in
 * "browser_prefs", so the host re-reads the preference and re-applies what it acts on.
 */
class SettingsCallbacks(
    val onClose: () -> Unit,
    val onDismiss: () -> Unit,
    val onThemeChanged: () -> Unit,
    val onScaleChanged: () -> Unit,
    val onHomePageChanged: () -> Unit,
    val onInAppControlsChanged: () -> Unit,
    val onPickStartPageBackground: () -> Unit,
    val onClearStartPageBackground: () -> Unit,
    val onSponsorsVisibilityChanged: () -> Unit,
    val onDrmL3EnforcerChanged: () -> Unit,
)
