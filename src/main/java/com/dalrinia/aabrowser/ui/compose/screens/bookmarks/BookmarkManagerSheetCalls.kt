@file:JvmName("BookmarkManagerSheetCalls")

package com.dalrinia.aabrowser.ui.compose.screens.bookmarks

import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.dalrinia.aabrowser.compat.call

/**
 * [BookmarkManagerSheet] as BookmarkComposeHelperLambda0 calls it, with its composer: the sheet
 * keeps the scrim while [keepScrim] (its `keepScrimOnClose`), and reports its drags as progress, 1 at
 * rest and 0.5 while dragged or sliding. [currentUrl] takes the sheet's unread `searchQuery` place.
 */
fun BookmarkManagerSheet(
    isVisible: Boolean,
    bookmarks: List<BookmarkItemUi>,
    canAddCurrentUrl: Boolean,
    currentUrl: String,
    actions: BookmarkActions,
    onSearchChange: (String) -> Unit,
    keepScrim: Boolean,
    onSheetProgress: (Float) -> Unit,
    modifier: Modifier?,
    composer: Composer,
    changed: Int
) = composer.call {
    val onDrag = remember(onSheetProgress) { { dragging: Boolean -> onSheetProgress(if (dragging) 0.5f else 1f) } }
    BookmarkManagerSheet(
        isVisible,
        bookmarks,
        canAddCurrentUrl,
        currentUrl,
        actions,
        onSearchChange,
        keepScrim,
        onDrag,
        modifier ?: Modifier
    )
}
