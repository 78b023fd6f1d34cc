package com.dalrinia.aabrowser.bookmarks

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableStateOf
import com.dalrinia.aabrowser.data.BrowserPreferences
import com.dalrinia.aabrowser.data.SiteIconCache
import com.dalrinia.aabrowser.data.prefs.BookmarkPreferences
import com.dalrinia.aabrowser.databinding.ActivityMainBinding
import com.dalrinia.aabrowser.main.BookmarkCallbacks
import com.dalrinia.aabrowser.ui.compose.screens.bookmarks.BookmarkItemUi

/**
 * The bookmark sheet's state and what its actions do. [BookmarkComposeHelperLambda0] id 0 draws
 * the sheet from these states in `binding.bookmarkComposeView`.
 */
class BookmarkManager(
    val activity: AppCompatActivity,
    val binding: ActivityMainBinding,
    val callbacks: BookmarkCallbacks
) {
    val isVisibleState = mutableStateOf(false)

    /** The listed bookmarks: the stored ones matching [searchQuery], in the stored order. */
    val bookmarksState = mutableStateOf<List<BookmarkItemUi>>(emptyList())

    /** True while the active tab shows an http(s) page that is not bookmarked yet. */
    val canAddCurrentUrlState = mutableStateOf(false)
    val currentUrlState = mutableStateOf("")

    /** True while the sheet closes back to the menu, whose scrim then stays. */
    val keepScrimState = mutableStateOf(false)

    /** True when the sheet was opened from the menu, so closing it returns there. */
    val isOpenedFromMenuState = mutableStateOf(false)

    /** What the sheet's search field holds; matched against titles and URLs, ignoring case. */
    var searchQuery: String = ""
        private set

    init {
        // A slot cache of an earlier activity may describe another store.
        BookmarkPreferences.cachedStartPageSlots = null
    }

    /** Shows the sheet over the page with the current page's add button state. */
    fun showBookmarkManager(fromMenu: Boolean = true) {
        isOpenedFromMenuState.value = fromMenu
        keepScrimState.value = false
        refreshBookmarks()
        prefetchBookmarkIconIfMissing()
        binding.bookmarkComposeView.visibility = View.VISIBLE
        isVisibleState.value = true
    }

    /** Slides the sheet out; the view is hidden once it has gone (dismiss finished). */
    fun hideBookmarkManager() {
        isVisibleState.value = false
    }

    /** Reloads the list from the store, with each bookmark's start-page slot and the add state. */
    fun refreshBookmarks() {
        val bookmarks = BrowserPreferences.loadBookmarks(activity)
        val slots = BookmarkPreferences.loadStartPageSlots(activity)
        val query = searchQuery.trim()
        bookmarksState.value = bookmarks
            .filter { query.isEmpty() || it.title.contains(query, true) || it.url.contains(query, true) }
            .map { BookmarkItemUi(it.url, it.title, slots.indexOf(it.url)) }
        val currentUrl = callbacks.currentPageUrl().trim()
        currentUrlState.value = currentUrl
        canAddCurrentUrlState.value = SiteIconCache.isActiveWebsiteUrl(currentUrl) && bookmarks.none { it.url == currentUrl }
    }

    fun search(query: String) {
        searchQuery = query
        refreshBookmarks()
    }

    /** Bookmarks the active tab's page with its title. */
    fun addCurrentPage() {
        val url = callbacks.currentPageUrl().trim()
        if (!SiteIconCache.isActiveWebsiteUrl(url)) return
        BrowserPreferences.addBookmark(activity, url, callbacks.currentPageTitle())
        refreshBookmarks()
        prefetchBookmarkIconIfMissing()
    }

    fun deleteBookmark(url: String) {
        BrowserPreferences.removeBookmark(activity, url)
        refreshBookmarks()
    }

    /** Moves a listed row while it is dragged; [commitBookmarkOrder] stores the result. */
    fun moveBookmark(from: Int, to: Int) {
        bookmarksState.value = bookmarksState.value.toMutableList().apply { add(to, removeAt(from)) }
    }

    /**
     * Stores the listed order. While a search hides some bookmarks, the listed ones take the
     * places they held among all of them in their new order, and the hidden ones stay put.
     */
    fun commitBookmarkOrder() {
        val stored = BrowserPreferences.loadBookmarks(activity)
        val byUrl = stored.associateBy { it.url }
        val listed = bookmarksState.value.mapNotNull { byUrl[it.url] }
        val listedUrls = listed.map { it.url }.toSet()
        val next = listed.iterator()
        val reordered = stored.map { if (it.url in listedUrls && next.hasNext()) next.next() else it }
        BrowserPreferences.saveBookmarks(activity, reordered)
        refreshBookmarks()
    }

    /** Fetches the site icons bookmarks still lack; rows show them once they arrive. */
    fun prefetchBookmarkIconIfMissing() {
        for (bookmark in BrowserPreferences.loadBookmarks(activity)) {
            SiteIconCache.prefetchIconIfNeeded(activity, bookmark.url) { }
        }
    }
}
