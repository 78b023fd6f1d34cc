package com.dalrinia.aabrowser.ui.compose.screens.bookmarks

// Runs one of the bookmark row actions; the constructor value picks which one.
class BookmarkItemMenuAction(private val action: Int) : () -> Unit {
    /**
     * Both must be set before invoke, or lateinit access throws.
     */
    lateinit var actions: BookmarkActions
    lateinit var item: BookmarkItemUi

    override fun invoke() {
        // Any value other than 0 or 1 deletes.
        when (action) {
            0 -> actions.onSelectBookmark(item.url)
            1 -> actions.onPinBookmark(item.url, item.slotIndex)
            else -> actions.onDeleteBookmark(item.url)
        }
    }
}
