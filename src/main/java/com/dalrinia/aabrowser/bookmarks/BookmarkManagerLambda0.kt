package com.dalrinia.aabrowser.bookmarks

import android.view.View
import com.dalrinia.aabrowser.databinding.ActivityMainBinding
import com.dalrinia.aabrowser.main.BookmarkCallbacks

/**
 * The bookmark sheet's one-argument actions, chosen by [classId]: 0 opens a bookmark's URL (also
 * needs [callbacks] and [binding]), 1 searches, any other id deletes a bookmark. [manager] must be
 * set before invoke.
 */
class BookmarkManagerLambda0(private val classId: Int) : Function1<Any?, Unit> {
    lateinit var manager: BookmarkManager
    lateinit var callbacks: BookmarkCallbacks
    lateinit var binding: ActivityMainBinding

    override fun invoke(p1: Any?) {
        when (classId) {
            0 -> onSelectBookmark(manager, callbacks, binding, p1 as String)
            1 -> manager.search(p1 as String)
            else -> manager.deleteBookmark(p1 as String)
        }
    }

    private companion object {
        /**
         * Same order as selecting a tab: hide the sheet, load the page in the active tab, then hide
         * the menu views and overlay and briefly show the menu button.
         */
        fun onSelectBookmark(
            manager: BookmarkManager,
            callbacks: BookmarkCallbacks,
            binding: ActivityMainBinding,
            url: String
        ) {
            manager.isOpenedFromMenuState.value = false
            manager.hideBookmarkManager()
            callbacks.provider.startPageManager.openInActiveTab(url)
            callbacks.provider.uiManager.hideMenuOverlay()
            binding.bookmarkComposeView.visibility = View.GONE
            binding.menuComposeView.visibility = View.GONE
            binding.menuOverlay.visibility = View.GONE
            callbacks.host.menuFabController.showMenuButtonTemporarily()
        }
    }
}
