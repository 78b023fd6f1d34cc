package com.dalrinia.aabrowser.model

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDelegate
import com.dalrinia.aabrowser.R

/**
 * App theme choice, stored under "theme_mode" in "browser_prefs" by [storageKey].
 * [nightMode] is the AppCompatDelegate night mode the choice stands for.
 */
enum class AppThemeMode(
    val storageKey: String,
    @get:StringRes val labelRes: Int,
    val nightMode: Int,
) {
    AUTO("auto", R.string.settings_theme_auto, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM),
    LIGHT("light", R.string.settings_theme_light, AppCompatDelegate.MODE_NIGHT_NO),
    DARK("dark", R.string.settings_theme_dark, AppCompatDelegate.MODE_NIGHT_YES);

    companion object {
        /** The mode stored under [key]; a missing or unknown key is [AUTO], as the settings read it. */
        fun fromStorageKey(key: String?): AppThemeMode = entries.firstOrNull { it.storageKey == key } ?: AUTO
    }
}
