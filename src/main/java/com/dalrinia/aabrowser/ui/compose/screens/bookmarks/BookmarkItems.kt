package com.dalrinia.aabrowser.ui.compose.screens.bookmarks

import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.zIndex
import com.dalrinia.aabrowser.data.SiteIconCache
import com.dalrinia.aabrowser.ui.compose.components.DragDropReorderState
import com.dalrinia.aabrowser.ui.compose.components.ListGroupPosition
import com.dalrinia.aabrowser.ui.compose.screens.tabs.DragGraphicsLayer
import com.dalrinia.aabrowser.ui.compose.screens.tabs.TabItemsIndexedContent
import com.dalrinia.aabrowser.ui.compose.screens.tabs.TabItemsIndexedKey

/**
 * The bookmark rows, keyed by URL so [reorderableState] can follow a dragged row. Normally each row
 * is drawn by [TabItemsIndexedContent] (its bookmark id), opening, editing and deleting through
 * [actions]; in reorder mode ([isReorderMode], the sheet's selection mode) the rows are disabled
 * and only carry their drag handle.
 */
internal fun LazyListScope.bookmarkItems(
    bookmarks: List<BookmarkItemUi>,
    isReorderMode: Boolean,
    actions: BookmarkActions,
    reorderableState: DragDropReorderState,
    onEditBookmark: (BookmarkItemUi) -> Unit,
) {
    val rowActions = actions.withSheetActions(onEditBookmark, actions.onToggleSelectionMode)
    items(
        count = bookmarks.size,
        key = { bookmarks[it].url },
        contentType = TabItemsIndexedKey(bookmarks)
    ) { index ->
        val context = LocalContext.current
        val iconFor = remember(context) { { url: String -> SiteIconCache.getCachedIcon(context, url) } }
        if (isReorderMode) {
            ReorderModeRow(bookmarks, index, reorderableState, iconFor)
        } else {
            with(TabItemsIndexedContent(1, bookmarks, bookmarks, rowActions, iconFor, reorderableState)) {
                Item(index)
            }
        }
    }
}

private val NoAction: () -> Unit = {}

/** A disabled row that follows the drag like the normal rows, with a drag handle at its end. */
@Composable
private fun LazyItemScope.ReorderModeRow(
    bookmarks: List<BookmarkItemUi>,
    index: Int,
    reorderableState: DragDropReorderState,
    iconFor: (String) -> Bitmap?
) {
    val item = bookmarks[index]
    val position = when {
        bookmarks.size == 1 -> ListGroupPosition.Single
        index == 0 -> ListGroupPosition.Top
        index == bookmarks.size - 1 -> ListGroupPosition.Bottom
        else -> ListGroupPosition.Middle
    }
    val isDragged = reorderableState.draggedKey == item.url
    val layer = remember(isDragged, reorderableState) { DragGraphicsLayer(isDragged, reorderableState) }
    BookmarkItemRow(
        item,
        position,
        {},
        {},
        {},
        iconFor(item.url),
        isDragged,
        true,
        Modifier.zIndex(if (isDragged) 10.0f else 1.0f)
            .graphicsLayer(layer)
            .then(if (!isDragged) Modifier.animateItem() else Modifier)
            .selectionHandle(copyAction = NoAction, enabled = true)
    )
}
