package com.dalrinia.aabrowser.ui

import android.view.View
import com.dalrinia.aabrowser.MainActivity
import com.dalrinia.aabrowser.ui.compose.screens.menu.MenuStateHolder

/** Moves between the menu and the sheets opened from it (tabs, bookmarks, version) over the shared scrim. */
class OverlayCoordinator(private val host: MainActivity) {
    private val holder: MenuStateHolder
        get() = host.provider.uiManager.menuHelper.menuState

    /** A sheet opened from the menu closed: the menu sheet slides back in over the kept scrim. */
    fun returnToMenu() {
        host.binding.menuOverlay.visibility = View.VISIBLE
        host.binding.menuComposeView.visibility = View.VISIBLE
        holder.keepScrim = false
        holder.isSheetShown = true
        holder.isMenuVisible = true
        host.menuFabController.showMenuButton()
    }

    /** Everything over the page goes: menu, version sheet, scrim; the menu button shows for a while. */
    fun hideAll() {
        host.provider.uiManager.hideMenuOverlay()
        host.menuFabController.showMenuButtonTemporarily()
    }

    fun showVersionSheet() {
        host.binding.menuOverlay.visibility = View.VISIBLE
        holder.isVersionSheetShown = true
        holder.isVersionSheetVisible = true
    }

    /** The version sheet's close ([OverlayManagerExternalSyntheticLambda1]): back to the menu. */
    fun closeVersionSheet() {
        holder.isVersionSheetVisible = false
        returnToMenu()
    }

    /** The version sheet has slid out. */
    fun onVersionSheetGone() {
        if (!holder.isVersionSheetVisible) holder.isVersionSheetShown = false
    }
}
