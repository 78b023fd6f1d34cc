package com.dalrinia.aabrowser.tabs

import com.dalrinia.aabrowser.main.BrowserWebView

/**
 * One tab: its [webView] and the page it shows. [TabManager.browserTabs] replaces an entry by a
 * copy when the page's URL or title changes, so look tabs up by [id].
 */
data class BrowserTab(
    val id: Long,
    val currentUrl: String,
    val currentTitle: String,
    val webView: BrowserWebView
)
