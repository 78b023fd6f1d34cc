package com.dalrinia.aabrowser.ui.compose.components

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset

/**
 * Long-press drag reordering of a keyed LazyColumn. The list's pointer input feeds [onDragStart],
 * [onDrag] and [onDragEnd] (offsets in the list's own coordinates); each time the dragged row's
 * centre crosses another row, `onMove(from, to)` moves it in the data, and `onEnd()` runs once when
 * a drag that picked a row is released or cancelled.
 *
 * Rows must be keyed, because the dragged row is followed by its key ([draggedKey]) while its index
 * changes. A row draws itself with [dragOffsetY] and [dragScale] while its key is [draggedKey].
 */
@Stable
class DragDropReorderState internal constructor(
    private val listState: LazyListState,
    private val onMove: State<(Int, Int) -> Unit>,
    private val onEnd: State<() -> Unit>
) {
    /** Key of the row being dragged, null when no drag is in progress. */
    var draggedKey: Any? by mutableStateOf(null)
        private set

    val isDragging: Boolean get() = draggedKey != null

    /** Pointer travel since the drag started. */
    private var draggedDistance by mutableFloatStateOf(0f)

    /** The dragged row's offset in the list when the drag started. */
    private var initialOffset by mutableIntStateOf(0)

    /** Where the last move put the dragged row, until the list has laid that move out. */
    private var movedToIndex: Int? = null

    /**
     * How far the dragged row is drawn from where the list lays it out: where the pointer has taken
     * it minus where it sits now after the moves so far.
     */
    val dragOffsetY: Float
        get() = draggedItem()?.let { initialOffset + draggedDistance - it.offset } ?: 0f

    /** The dragged row is drawn slightly enlarged, as lifted. */
    val dragScale: Float
        get() = if (isDragging) LIFTED_SCALE else 1f

    private fun draggedItem(): LazyListItemInfo? =
        draggedKey?.let { key -> listState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == key } }

    fun onDragStart(offset: Offset) {
        val item = listState.layoutInfo.visibleItemsInfo.firstOrNull { offset.y.toInt() in it.offset..(it.offset + it.size) }
            ?: return
        draggedKey = item.key
        initialOffset = item.offset
        draggedDistance = 0f
        movedToIndex = null
    }

    fun onDrag(offset: Offset) {
        draggedDistance += offset.y
        val dragged = draggedItem() ?: return
        // Until the list shows the last move, its layout is stale and would ask for the move again.
        if (movedToIndex != null && dragged.index != movedToIndex) return
        movedToIndex = null
        val top = dragged.offset + dragOffsetY
        val bottom = top + dragged.size
        val middle = (top + bottom) / 2f
        val target = listState.layoutInfo.visibleItemsInfo.firstOrNull {
            middle.toInt() in it.offset..(it.offset + it.size) && it.index != dragged.index
        }
        if (target != null) {
            // Keeps the list scrolled by index, so a move involving the first visible row does not
            // scroll the list along with the moved row.
            if (dragged.index == listState.firstVisibleItemIndex || target.index == listState.firstVisibleItemIndex) {
                listState.requestScrollToItem(listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset)
            }
            onMove.value(dragged.index, target.index)
            movedToIndex = target.index
        } else {
            // Dragging past the list's top or bottom edge scrolls the list that far.
            val layoutInfo = listState.layoutInfo
            val overscroll = when {
                draggedDistance > 0 -> (bottom - layoutInfo.viewportEndOffset).coerceAtLeast(0f)
                draggedDistance < 0 -> (top - layoutInfo.viewportStartOffset).coerceAtMost(0f)
                else -> 0f
            }
            if (overscroll != 0f) listState.dispatchRawDelta(overscroll)
        }
    }

    fun onDragEnd() {
        if (draggedKey == null) return
        draggedKey = null
        draggedDistance = 0f
        initialOffset = 0
        onEnd.value()
    }

    private companion object {
        const val LIFTED_SCALE = 1.03f
    }
}

/**
 * The reorder state of the list shown with [listState]. [onMove] and [onEnd] may change between
 * compositions; the state always calls the latest ones.
 */
@Composable
fun rememberReorderableListState(
    listState: LazyListState,
    onMove: (Int, Int) -> Unit,
    onEnd: () -> Unit
): DragDropReorderState {
    val currentOnMove = rememberUpdatedState(onMove)
    val currentOnEnd = rememberUpdatedState(onEnd)
    return remember(listState) { DragDropReorderState(listState, currentOnMove, currentOnEnd) }
}
