package com.dalrinia.aabrowser.bookmarks

import android.view.View

/**
 * The bookmark sheet's no-argument actions, chosen by [classId]: 0 refreshes after a start-page
 * slot changed, 1 adds the current page, 2 stores a finished reorder, 3 closes, 4 dismisses, any
 * other id runs dismiss finished. [manager] must be set before invoke.
 */
class BookmarkManagerLambda1(private val classId: Int) : Function0<Unit> {
    lateinit var manager: BookmarkManager

    override fun invoke() {
        when (classId) {
            0 -> onSlotChanged(manager)
            1 -> manager.addCurrentPage()
            2 -> manager.commitBookmarkOrder()
            3 -> onClose(manager)
            4 -> onDismiss(manager)
            else -> onDismissFinished(manager)
        }
    }

    private companion object {
        /** The rows' pin state and the start page both show the changed slot. */
        fun onSlotChanged(manager: BookmarkManager) {
            manager.refreshBookmarks()
            manager.callbacks.onRefreshStartPage()
        }

        fun onClose(manager: BookmarkManager) {
            if (manager.isOpenedFromMenuState.value) {
                // Opened from the menu: keep the scrim and go back to the menu instead of hiding
                // everything.
                manager.keepScrimState.value = true
                manager.isVisibleState.value = false
                manager.binding.bookmarkComposeView.visibility = View.GONE
                manager.callbacks.provider.overlayCoordinator.returnToMenu()
            } else {
                manager.hideBookmarkManager()
            }
        }

        fun onDismiss(manager: BookmarkManager) {
            manager.isOpenedFromMenuState.value = false
            manager.hideBookmarkManager()
        }

        fun onDismissFinished(manager: BookmarkManager) {
            // Read and reset in one step, so a kept scrim covers only one dismissal.
            val shouldKeepScrim = manager.keepScrimState.value
            manager.keepScrimState.value = false
            // Does nothing if the sheet became visible again before the dismissal finished.
            if (!manager.isVisibleState.value) {
                manager.binding.bookmarkComposeView.visibility = View.GONE
                if (!shouldKeepScrim) {
                    manager.callbacks.provider.overlayCoordinator.hideAll()
                }
            }
        }
    }
}
