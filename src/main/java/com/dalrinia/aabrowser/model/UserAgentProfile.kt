package com.dalrinia.aabrowser.model

import androidx.annotation.StringRes
import com.dalrinia.aabrowser.R

/**
 * User agent the tabs present to sites; stored under "user_agent_profile" by [storageKey]
 * (a field, since the Java settings lambdas read it directly).
 */
enum class UserAgentProfile(
    @JvmField val storageKey: String,
    @get:StringRes val titleRes: Int,
) {
    /** The WebView's own mobile user agent, unchanged. */
    ANDROID_CHROME("android_chrome", R.string.user_agent_android_chrome),

    /** A desktop Chrome on Linux, for sites that serve a reduced page to phones. */
    DESKTOP_CHROME("desktop_chrome", R.string.user_agent_desktop_chrome);

    /**
     * The user agent string for this profile, built from the WebView's [defaultUserAgent]
     * (WebSettings.getDefaultUserAgent). The desktop profile drops the Android platform, the
     * WebView marker and "Mobile" while keeping the Chrome version.
     */
    fun userAgent(defaultUserAgent: String): String = when (this) {
        ANDROID_CHROME -> defaultUserAgent
        DESKTOP_CHROME -> defaultUserAgent
            .replace(Regex("\\(Linux; Android[^)]*\\)"), "(X11; Linux x86_64)")
            .replace(Regex("Version/\\S+ "), "")
            .replace(" Mobile", "")
    }

    companion object {
        /** A missing or unknown key is [ANDROID_CHROME], as the settings read it. */
        fun fromStorageKey(key: String?): UserAgentProfile = entries.firstOrNull { it.storageKey == key } ?: ANDROID_CHROME
    }
}
