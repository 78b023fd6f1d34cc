package com.dalrinia.aabrowser.ui.compose.screens.menu

import com.dalrinia.aabrowser.ui.MainActivitySetupExternalSyntheticLambda2
import com.dalrinia.aabrowser.ui.MainActivitySetupExternalSyntheticLambda5

/** What the menu sheet's parts do; built by [com.dalrinia.aabrowser.ui.UiManager]. */
class MenuActions(
    /** Opens or closes the menu (button, header close). */
    val onToggle: MainActivitySetupExternalSyntheticLambda2,
    /** Opens what was typed into the address bar. */
    val onSubmitAddress: MainActivitySetupExternalSyntheticLambda5,
    val onBack: () -> Unit,
    val onForward: () -> Unit,
    val onReload: () -> Unit,
    val onNewTab: () -> Unit,
    val onOpenTabs: () -> Unit,
    val onOpenBookmarks: () -> Unit,
    val onOpenSettings: () -> Unit,
    val onShowVersion: () -> Unit,
    /** Scrim tap or drag-down: closes the sheet. */
    val onClose: () -> Unit,
    /** The sheet has slid out. */
    val onDismissFinished: () -> Unit,
    /** A switch row stored its key in "browser_prefs". */
    val onSettingChanged: (String) -> Unit,
)
