package com.dalrinia.aabrowser.data

import java.util.Locale

/** Turns a typed address into a URL a WebView can load. */
object UrlFormatter {
    private val schemeWithSlashes = Regex("^[a-z][a-z0-9+.-]*://.*")
    private val schemesWithoutSlashes = listOf("about:", "data:", "javascript:", "mailto:", "tel:")

    /**
     * Trims [input] and puts "https://" before it when it has no scheme ("example.com" becomes
     * "https://example.com"); a URL with a scheme is kept, blank stays "".
     */
    @JvmStatic
    fun formatNavigableUrl(input: String): String {
        val text = input.trim()
        if (text.isEmpty()) return ""
        val lower = text.lowercase(Locale.ROOT)
        if (schemeWithSlashes.matches(lower) || schemesWithoutSlashes.any { lower.startsWith(it) }) {
            return text
        }
        return "https://$text"
    }
}
