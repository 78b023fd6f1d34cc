package com.dalrinia.aabrowser.main

import com.dalrinia.aabrowser.MainActivity

/**
 * What the bookmark sheet asks of the rest of the browser: the menu scrim, the start page, the
 * active tab and its page. [host] and [provider] are MainActivity's own.
 */
class BookmarkCallbacks(
    val host: MainActivity,
    val provider: BrowserManagers
) {
    /**
     * The sheet reports how far it is open (0 = closed, 1 = fully open) while it is dragged or
     * animated; the menu scrim fades with it.
     */
    fun onSheetProgress(progress: Float) {
        host.binding.menuOverlay.alpha = progress.coerceIn(0f, 1f)
    }

    /** Redraws the start page, e.g. after a slot was pinned or cleared. */
    fun onRefreshStartPage() {
        provider.startPageManager.refreshStartPage()
    }

    /** The URL the active tab shows, "" while it shows the start page or there is no tab. */
    fun currentPageUrl(): String =
        if (provider.startPageManager.isShowingStartPage) "" else provider.tabManager.activeTab?.currentUrl.orEmpty()

    /** The active tab's page title, "" when there is none. */
    fun currentPageTitle(): String = provider.tabManager.activeTab?.currentTitle.orEmpty()
}
