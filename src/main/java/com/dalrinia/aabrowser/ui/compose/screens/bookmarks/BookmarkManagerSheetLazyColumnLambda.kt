/*
 * Builds the body of the bookmark manager sheet: a scrolling list of bookmark rows with a capped
 * height, reorderable by a long press and drag. Drag gestures on the whole list go to a
 * reorderable state built over the list's scroll state. That state reports each move through
 * actions.onMoveBookmark and the end of a drag through actions.onReorderBookmarks. Row content
 * comes from bookmarkItems, which gets the same state, the mode flag and the callbacks.
 */
package com.dalrinia.aabrowser.ui.compose.screens.bookmarks

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.dalrinia.aabrowser.ui.compose.components.rememberReorderableListState

/**
 * Returns a composable lambda for a ColumnScope content slot, so the remember calls inside run
 * only when the caller composes it. The move and end callbacks are remembered per actions
 * instance, so the reorderable state keeps the same lambdas across recompositions. The height cap
 * is the screen height minus 110dp, with a floor of 180dp. For example, a 640dp screen gives
 * 530dp, and a 250dp screen gives 140dp, which is raised to 180dp.
 */
internal fun BookmarkManagerSheetLazyColumnLambda(
    actions: BookmarkActions,
    onEditBookmark: (BookmarkItemUi) -> Unit,
    bookmarks: List<BookmarkItemUi>,
    isReorderMode: Boolean,
): @Composable ColumnScope.() -> Unit = {
    val listState = rememberLazyListState()
    val reorderLambda = remember(actions) { { from: Int, to: Int -> actions.onMoveBookmark(from, to) } }
    val reorderEndLambda = remember(actions) { { actions.onReorderBookmarks() } }
    val reorderableState = rememberReorderableListState(listState, reorderLambda, reorderEndLambda)
    // The list takes the screen height left below the header, but never less than 180dp.
    val heightAfterHeader = LocalConfiguration.current.screenHeightDp.toFloat() - 110F
    val maxHeight = if (heightAfterHeader < 180F) 180.dp else heightAfterHeader.dp
    val containerModifier = Modifier.fillMaxWidth().heightIn(max = maxHeight).padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 24.dp).pointerInput(reorderableState) {
        // Dragging starts only after a long press. A cancel also calls onDragEnd, so an
        // interrupted drag ends the same way as a finished one. Each change is consumed before its
        // offset is passed on.
        detectDragGesturesAfterLongPress(
            onDragStart = { offset -> reorderableState.onDragStart(offset) },
            onDragEnd = { reorderableState.onDragEnd() },
            onDragCancel = { reorderableState.onDragEnd() },
            onDrag = { change, dragAmount ->
                change.consume()
                reorderableState.onDrag(dragAmount)
            },
        )
    }
    val verticalSpacing = Arrangement.spacedBy(3.dp)
    val itemsLambda: LazyListScope.() -> Unit = remember(bookmarks, isReorderMode, actions, reorderableState, onEditBookmark) {
        { bookmarkItems(bookmarks, isReorderMode, actions, reorderableState, onEditBookmark) }
    }
    LazyColumn(modifier = containerModifier, state = listState, verticalArrangement = verticalSpacing, content = itemsLambda)
}
