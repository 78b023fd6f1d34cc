/*
 * Renders one row of a reorderable lazy list. A classId of 0 selects a tab row, and any other
 * value selects a bookmark row. For each index it casts the item and actions, works out the row's
 * group position, and remembers its click callbacks. It then builds a modifier that raises,
 * offsets and scales the dragged row while animating the placement of the others.
 */
package com.dalrinia.aabrowser.ui.compose.screens.tabs

import android.graphics.Bitmap

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.zIndex

import com.dalrinia.aabrowser.ui.compose.components.DragDropReorderState
import com.dalrinia.aabrowser.ui.compose.components.ListGroupPosition
import com.dalrinia.aabrowser.ui.compose.screens.bookmarks.BookmarkActions
import com.dalrinia.aabrowser.ui.compose.screens.bookmarks.BookmarkItemRow
import com.dalrinia.aabrowser.ui.compose.screens.bookmarks.BookmarkItemUi

/**
 * When classId is 0, items and actions must hold TabItemUi and TabActions; otherwise they must
 * hold BookmarkItemUi and BookmarkActions, or the casts throw ClassCastException.
 */
class TabItemsIndexedContent(
    private val classId: Byte,
    private val items: List<Any>,
    private val tabs: List<Any>,
    private val actions: Any,
    private val faviconProvider: (String) -> Bitmap?,
    private val reorderState: DragDropReorderState
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        when (classId) {
            0.toByte() -> {
                val item = items[index] as TabItemUi
                val tabActions = actions as TabActions
                val position = position(index)
                // Tabs match the drag key by id.
                val isDragged = reorderState.draggedKey == item.id
                // Keyed on actions and item, so each callback instance stays the same across
                // recompositions until either changes.
                val onSelectTab = remember(tabActions, item) { { tabActions.onSelect(item) } }
                val onCloseTab = remember(tabActions, item) { { tabActions.onClose(item) } }
                val faviconBitmap = faviconProvider(item.url)
                val isDragging = reorderState.isDragging
                // A new layer is built whenever isDragged flips, so a row that stops being dragged
                // drops its offset and scale.
                val layer = remember(isDragged, reorderState) { DragGraphicsLayer(isDragged, reorderState) }
                // zIndex 10 draws the dragged row above its neighbours. animateItem is left off
                // that row so placement animation does not fight the manual drag offset.
                TabItemRow(
                    item,
                    position,
                    onSelectTab,
                    onCloseTab,
                    faviconBitmap,
                    isDragged,
                    isDragging,
                    Modifier.zIndex(if (isDragged) 10.0f else 1.0f)
                        .graphicsLayer(layer)
                        .then(if (!isDragged) Modifier.animateItem() else Modifier)
                )
            }

            else -> {
                val item = items[index] as BookmarkItemUi
                val bookmarkActions = actions as BookmarkActions
                val position = position(index)
                // Bookmarks match the drag key by url, so bookmarks sharing a url would all count
                // as dragged.
                val isDragged = reorderState.draggedKey == item.url
                val onOpenBookmark = remember(bookmarkActions, item) { { bookmarkActions.onOpen(item) } }
                val onEditBookmark = remember(bookmarkActions, item) { { bookmarkActions.onEdit(item) } }
                val onDeleteBookmark = remember(bookmarkActions, item) { { bookmarkActions.onDelete(item) } }
                val faviconBitmap = faviconProvider(item.url)
                val isDragging = reorderState.isDragging
                val layer = remember(isDragged, reorderState) { DragGraphicsLayer(isDragged, reorderState) }
                BookmarkItemRow(
                    item,
                    position,
                    onOpenBookmark,
                    onEditBookmark,
                    onDeleteBookmark,
                    faviconBitmap,
                    isDragged,
                    isDragging,
                    Modifier.zIndex(if (isDragged) 10.0f else 1.0f)
                        .graphicsLayer(layer)
                        .then(if (!isDragged) Modifier.animateItem() else Modifier)
                )
            }
        }
    }

    /**
     * Position comes from tabs.size: with 3 tabs, index 0 is Top, 1 is Middle and 2 is Bottom,
     * while a single tab is always Single.
     */
    private fun position(index: Int): ListGroupPosition = when {
        tabs.size == 1 -> ListGroupPosition.Single
        index == 0 -> ListGroupPosition.Top
        index == tabs.size - 1 -> ListGroupPosition.Bottom
        else -> ListGroupPosition.Middle
    }
}
