package com.dalrinia.aabrowser.data

import java.net.URLEncoder
import java.util.Locale

/** Turns what a user typed into a URL a WebView can load. */
object UrlFormatter {
    private val schemeWithSlashes = Regex("^[a-z][a-z0-9+.-]*://.*")
    private val schemesWithoutSlashes = listOf("about:", "data:", "javascript:", "mailto:", "tel:")

    /**
     * Keeps a URL that has a scheme, puts "https://" before something that looks like a host
     * ("example.com", "localhost:8080/x"), and turns other text into a web search. Blank stays "".
     */
    @JvmStatic
    fun formatNavigableUrl(input: String): String {
        val text = input.trim()
        if (text.isEmpty()) return ""
        val lower = text.lowercase(Locale.ROOT)
        if (schemeWithSlashes.matches(lower) || schemesWithoutSlashes.any { lower.startsWith(it) }) {
            return text
        }
        val looksLikeHost = !text.any { it.isWhitespace() } &&
            (text.substringBefore('/').contains('.') || lower.startsWith("localhost"))
        return if (looksLikeHost) {
            "https://$text"
        } else {
            "https://www.google.com/search?q=" + URLEncoder.encode(text, "UTF-8")
        }
    }
}
