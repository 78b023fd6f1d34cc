package com.dalrinia.aabrowser.ui.compose.screens.menu

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.dalrinia.aabrowser.model.QuickActionButtonPosition

/** Compose state of the browser menu: the floating button, the menu sheet and the page it describes. */
class MenuStateHolder {
    var isFabVisible by mutableStateOf(true)
    var isMenuVisible by mutableStateOf(false)

    /** True from opening the sheet until its slide-out finished; the sheet is composed only meanwhile. */
    var isSheetShown by mutableStateOf(false)

    /** Keeps the scrim when the sheet closes because another sheet opens from the menu. */
    var keepScrim = false
    var isVersionSheetVisible by mutableStateOf(false)
    var isVersionSheetShown by mutableStateOf(false)

    /** Puts the focus into the address field when the sheet opens (button mode "address bar"). */
    var focusAddressBar by mutableStateOf(false)
    var fabPosition by mutableStateOf(QuickActionButtonPosition.BOTTOM_LEFT)
    var pageUrl by mutableStateOf("")
    var pageTitle by mutableStateOf("")
    var canGoBack by mutableStateOf(false)
    var canGoForward by mutableStateOf(false)
}
