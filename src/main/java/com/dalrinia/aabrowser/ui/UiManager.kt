package com.dalrinia.aabrowser.ui

import android.view.View
import com.dalrinia.aabrowser.MainActivity
import com.dalrinia.aabrowser.data.UrlFormatter
import com.dalrinia.aabrowser.model.QuickActionButtonMode
import com.dalrinia.aabrowser.ui.compose.screens.menu.MenuActions
import com.dalrinia.aabrowser.ui.compose.screens.menu.MenuStateHolder
import com.dalrinia.aabrowser.ui.controllers.MenuSetupHelper

/**
 * Opens and closes the browser menu (sheet in `binding.menuComposeView`, scrim `binding.menuOverlay`)
 * and carries out what the menu asks for.
 */
class UiManager(private val host: MainActivity) {
    val menuHelper = MenuSetupHelper(host)

    private val holder: MenuStateHolder
        get() = menuHelper.menuState

    val menuActions: MenuActions by lazy {
        MenuActions(
            onToggle = MainActivitySetupExternalSyntheticLambda2(this),
            onSubmitAddress = MainActivitySetupExternalSyntheticLambda5(this),
            onBack = {
                host.provider.tabManager.activeTab?.webView?.goBack()
                closeMenu()
            },
            onForward = {
                host.provider.tabManager.activeTab?.webView?.goForward()
                closeMenu()
            },
            onReload = {
                host.provider.tabManager.activeTab?.webView?.reload()
                closeMenu()
            },
            onNewTab = {
                hideMenuOverlay()
                host.provider.tabManager.createNewTab()
                host.menuFabController.showMenuButtonTemporarily()
            },
            onOpenTabs = { openFromMenu { host.provider.tabManager.showTabManager(fromMenu = true) } },
            onOpenBookmarks = { openFromMenu { host.provider.bookmarkManager.showBookmarkManager(fromMenu = true) } },
            onOpenSettings = {
                hideMenuOverlay()
                host.showSettings()
            },
            onShowVersion = { openFromMenu { host.provider.overlayCoordinator.showVersionSheet() } },
            onClose = ::closeMenu,
            onDismissFinished = ::onMenuDismissFinished,
            onSettingChanged = { host.menuFabController.applySettings() },
        )
    }

    /** The menu button: closes an open menu, else opens it (focused on the address bar in that button mode). */
    fun toggleMenu() {
        if (holder.isMenuVisible) {
            closeMenu()
        } else {
            openMenu(focusAddressBar = host.menuFabController.mode == QuickActionButtonMode.ADDRESS_BAR)
        }
    }

    fun openMenu(focusAddressBar: Boolean = false) {
        menuHelper.refreshPage()
        holder.focusAddressBar = focusAddressBar
        holder.keepScrim = false
        host.binding.menuOverlay.visibility = View.VISIBLE
        host.binding.menuComposeView.visibility = View.VISIBLE
        holder.isSheetShown = true
        holder.isMenuVisible = true
        host.menuFabController.showMenuButton()
    }

    /** Slides the sheet out; the scrim goes once it has gone ([onMenuDismissFinished]). */
    fun closeMenu() {
        holder.isMenuVisible = false
        host.menuFabController.showMenuButtonTemporarily()
    }

    /** Hides the menu sheet, the version sheet and the scrim at once. */
    fun hideMenuOverlay() {
        holder.keepScrim = false
        holder.isMenuVisible = false
        holder.isSheetShown = false
        holder.isVersionSheetVisible = false
        holder.isVersionSheetShown = false
        host.binding.menuOverlay.visibility = View.GONE
    }

    /**
     * Opens [text] (normalised by [UrlFormatter.formatNavigableUrl]) in the active tab, or in a new
     * tab when there is none, and closes the menu.
     */
    fun submitAddress(text: String) {
        val url = UrlFormatter.formatNavigableUrl(text)
        if (url.isEmpty()) return
        host.provider.startPageManager.openInActiveTab(url)
        menuHelper.updateUrl(url)
        closeMenu()
    }

    /** The menu sheet gives way to another sheet opened from it; the scrim stays. */
    private fun openFromMenu(open: () -> Unit) {
        holder.keepScrim = true
        holder.isMenuVisible = false
        open()
    }

    private fun onMenuDismissFinished() {
        if (holder.isMenuVisible) return
        holder.isSheetShown = false
        if (!holder.keepScrim) {
            host.binding.menuOverlay.visibility = View.GONE
        }
        holder.keepScrim = false
    }
}
