package com.dalrinia.aabrowser.settings

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.dalrinia.aabrowser.model.AppThemeMode

/** Applies the stored "theme_mode" (AppThemeMode) to the app's night mode. */
fun applyStoredThemeMode(context: Context) {
    val stored = context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE).getString("theme_mode", null)
    AppCompatDelegate.setDefaultNightMode(AppThemeMode.fromStorageKey(stored).nightMode)
}
