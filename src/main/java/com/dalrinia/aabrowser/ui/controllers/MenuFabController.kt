package com.dalrinia.aabrowser.ui.controllers

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.view.View
import com.dalrinia.aabrowser.MainActivity
import com.dalrinia.aabrowser.model.QuickActionButtonMode
import com.dalrinia.aabrowser.model.QuickActionButtonPosition
import com.dalrinia.aabrowser.ui.compose.screens.menu.MenuStateHolder

/**
 * Shows and hides the floating menu button as the in-app control settings say:
 * `quick_action_button_always_visible`, `quick_action_button_position`, `quick_action_button_mode`.
 */
class MenuFabController(private val host: MainActivity) {
    private val handler = Handler(Looper.getMainLooper())
    private val hideRunnable = Runnable { hideMenuButton() }

    private val prefs: SharedPreferences
        get() = host.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)

    private val holder: MenuStateHolder
        get() = host.provider.uiManager.menuHelper.menuState

    val isAlwaysVisible: Boolean
        get() = prefs.getBoolean("quick_action_button_always_visible", false)

    val position: QuickActionButtonPosition
        get() = QuickActionButtonPosition.fromStorageKey(prefs.getString("quick_action_button_position", null))

    /** What the button opens: the menu, or the menu focused on its address bar. */
    val mode: QuickActionButtonMode
        get() = QuickActionButtonMode.fromStorageKey(prefs.getString("quick_action_button_mode", null))

    /** Shows the button, and hides it again after [HIDE_DELAY_MS] unless it is always visible. */
    fun showMenuButtonTemporarily() {
        showMenuButton()
        if (!isAlwaysVisible) handler.postDelayed(hideRunnable, HIDE_DELAY_MS)
    }

    /** Shows the button in its corner with no pending hide (e.g. while the menu is open). */
    fun showMenuButton() {
        handler.removeCallbacks(hideRunnable)
        holder.fabPosition = position
        host.binding.menuComposeView.visibility = View.VISIBLE
        holder.isFabVisible = true
    }

    /** The in-app control settings changed: re-place the button and restart its timer. */
    fun applySettings() {
        showMenuButtonTemporarily()
    }

    private fun hideMenuButton() {
        if (!holder.isMenuVisible && !isAlwaysVisible) holder.isFabVisible = false
    }

    companion object {
        const val HIDE_DELAY_MS = 4000L
    }
}
