/*
 * Lays out the start page's quick-link grid and scale chips, and implements long-press dragging to
 * reorder the slots. StartPageQuickLinksDragState is shared by every slot. Each QuickLinkSlotItem
 * reads draggedIndex and hoverIndex from it to decide how to look. Its gesture and positioning
 * callbacks are built from the state and the slot's index. finishDrag reads the recorded
 * slotCenters, animates the dragged slot onto its target and only then calls onSwap.
 * rememberStartPageQuickLinksDragState ties that state to a composition coroutine scope and
 * forwards to the latest swap callback.
 */
package com.dalrinia.aabrowser.ui.compose.screens.startpage

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round
import androidx.compose.ui.zIndex
import com.dalrinia.aabrowser.compat.invokeComposable
import com.dalrinia.aabrowser.ui.compose.screens.settings.sections.DisplayScaleLabelLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Scale percents the start page offers, each within the 40..200 that is stored. */
internal val StartPageScaleOptions = listOf(75, 100, 125, 150, 200)

/**
 * Drag-to-reorder state of the quick-link slots. A long press starts a drag of [draggedIndex];
 * [hoverIndex] is the slot it would land on. On release the slot settles onto its target
 * ([isSettling], driven by [dragOffsetAnimatable]) and then [onSwap] swaps the two slots.
 */
@Stable
internal class StartPageQuickLinksDragState(
    private val scope: CoroutineScope,
    private val onSwap: (Int, Int) -> Unit
) {
    // Null while no drag runs. QuickLinkSlotItem compares it with its own index to decide which
    // slot is lifted.
    var draggedIndex by mutableStateOf<Int?>(null)
    // Only meaningful while draggedIndex is set; a matching slot other than the dragged one is
    // drawn as the drop target.
    var hoverIndex by mutableStateOf<Int?>(null)
    // Finger displacement of the dragged slot. finishDrag snaps the animation to it, so the settle
    // starts where the finger let go.
    var liveDragOffset by mutableStateOf(Offset.Zero)
    // Only finishDrag raises and lowers it, and while it is true a repeated finishDrag returns
    // early.
    var isSettling by mutableStateOf(false)
        private set

    /** Each slot's centre in root coordinates, recorded while no drag runs. */
    val slotCenters: MutableMap<Int, Offset> = mutableMapOf()
    // Carries the offset during the settle; Offset.VectorConverter lets x and y animate together.
    val dragOffsetAnimatable = Animatable(Offset.Zero, Offset.VectorConverter)

    /** Ends a drag: the dragged slot glides onto its target slot (or back home), then the two swap. */
    fun finishDrag() {
        // With no dragged slot there is nothing to finish, so the call does nothing.
        val from = draggedIndex ?: return
        // A repeated call during the settle returns without launching a second animation.
        if (isSettling) return
        // Released over no slot, the target falls back to the slot's own index: it glides home and
        // no swap happens.
        val to = hoverIndex ?: from
        val fromCenter = slotCenters[from]
        val toCenter = slotCenters[to]
        // The target is the vector between the two recorded centres: from at (100,200) and to at
        // (300,200) gives (200,0), one cell to the right. If either centre is missing, or to
        // equals from, it is Offset.Zero, the home spot.
        val target = if (to != from && fromCenter != null && toCenter != null) toCenter - fromCenter else Offset.Zero
        // Set before launching, so the guard above also covers calls that come before the
        // coroutine starts.
        isSettling = true
        scope.launch {
            try {
                // Starts the animation at the finger's position rather than where any earlier
                // settle ended.
                dragOffsetAnimatable.snapTo(liveDragOffset)
                dragOffsetAnimatable.animateTo(target, spring(stiffness = Spring.StiffnessMediumLow))
                // The swap comes after the glide, so the list reorders once the slot sits on its
                // target. If the scope is cancelled, animateTo throws and the swap is skipped.
                if (to != from) onSwap(from, to)
            } finally {
                // finally resets everything even when the animation is cancelled, so no slot is
                // left lifted or marked as the target.
                draggedIndex = null
                hoverIndex = null
                liveDragOffset = Offset.Zero
                isSettling = false
            }
        }
    }
}

/**
 * Keeps one drag state per coroutine scope. rememberUpdatedState lets the stored lambda call the
 * newest onSwap without recreating the state, which would lose a drag in progress.
 */
@Composable
internal fun rememberStartPageQuickLinksDragState(onSwap: (Int, Int) -> Unit): StartPageQuickLinksDragState {
    val scope = rememberCoroutineScope()
    val currentOnSwap by rememberUpdatedState(onSwap)
    return remember(scope) { StartPageQuickLinksDragState(scope) { from, to -> currentOnSwap(from, to) } }
}

/**
 * The six quick-link slots, three to a row, and the display scale choice below them. A tap
 * opens a slot through [onClickSlot] (index, url); a long-press drag onto another slot swaps the
 * two through [onSwapSlots]; a scale choice is stored and reported through [onScaleChanged].
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun StartPageQuickLinks(
    slots: List<StartPageSlotUi>,
    onClickSlot: (Int, String?) -> Unit,
    onSwapSlots: (Int, Int) -> Unit,
    scaleState: MutableIntState,
    onScaleChanged: () -> Unit,
    modifier: Modifier = Modifier
) {
    // One state is shared by all slots, so at most one index can be draggedIndex at a time.
    val state = rememberStartPageQuickLinksDragState(onSwapSlots)
    val context = LocalContext.current
    Column(modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            maxItemsInEachRow = 3
        ) {
            // Each slot takes an equal share of its row through weight(1f). With three items per
            // row, six slots fill two rows.
            slots.forEachIndexed { index, ui ->
                QuickLinkSlotItem(ui, index, state, onClickSlot, Modifier.weight(1f))
            }
        }
        Spacer(Modifier.height(24.dp))
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally)) {
            for (option in StartPageScaleOptions) {
                // A chip is selected only when the stored percent equals its option exactly, so a
                // stored 110 lights no chip.
                FilterChip(
                    selected = scaleState.intValue == option,
                    onClick = StartPageQuickLinksScaleLambda(context, onScaleChanged, option, scaleState),
                    label = {
                        val label = remember { DisplayScaleLabelLambda() }
                        label.scale = option
                        invokeComposable(label)
                    }
                )
            }
        }
    }
}

/**
 * One quick-link slot: the site's badge and its label. It follows the finger while dragged and
 * shrinks a little while it is the drop target.
 */
@Composable
internal fun QuickLinkSlotItem(
    ui: StartPageSlotUi,
    index: Int,
    state: StartPageQuickLinksDragState,
    onClickSlot: (Int, String?) -> Unit,
    modifier: Modifier = Modifier
) {
    // Derived from the shared state on each recomposition, so every slot reacts when draggedIndex
    // or hoverIndex changes.
    val isDragged = state.draggedIndex == index
    // The dragged slot never counts as its own drop target, even while it hovers over its home
    // spot.
    val isDropTarget = state.draggedIndex != null && !isDragged && state.hoverIndex == index
    // The lifted slot grows to 108% and the target shrinks to 92%, while the others settle back to
    // 100%, all animated.
    val scale by animateFloatAsState(
        targetValue = if (isDragged) 1.08f else if (isDropTarget) 0.92f else 1f,
        label = "slotScale"
    )
    // Remembered per state and invoked inside the offset block below, so the drag offset is read
    // at placement rather than during composition.
    val offsetProvider = remember(state) { StartPageQuickLinksLambda3(state) }
    // A null, empty or blank url all count as an empty slot and get the dimmer label colour.
    val isEmpty = ui.url.isNullOrBlank()
    // Modifier order matters here. offset and graphicsLayer come before clip and background, so
    // the whole rounded tile moves and scales. zIndex 1 draws the dragged tile over its
    // neighbours.
    Column(
        modifier = modifier
            .onGloballyPositioned(remember(state, index) { StartPageQuickLinksLambda1(state, index) })
            .zIndex(if (isDragged) 1f else 0f)
            .offset { if (isDragged) offsetProvider().round() else IntOffset.Zero }
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .clip(RoundedCornerShape(28.dp))
            .background(
                if (isDropTarget) MaterialTheme.colorScheme.secondaryContainer
                else MaterialTheme.colorScheme.surfaceContainerLow.copy(alpha = 0.85f)
            )
            .pointerInput(state, index) {
                // pointerInput is keyed on state and index, so the detector restarts with fresh
                // callbacks when the slot's index changes.
                val onDrag = StartPageQuickLinksDragLambda(state, index)
                val onFinish = StartPageQuickLinksFinishDragLambda(state)
                // End and cancel share one callback, so a drag the system interrupts is finished
                // the same way as a released one.
                detectDragGesturesAfterLongPress(
                    onDragStart = StartPageQuickLinksDragStartLambda(state, index),
                    onDragEnd = onFinish,
                    onDragCancel = onFinish,
                    onDrag = { change, dragAmount ->
                        change.consume()
                        onDrag(dragAmount)
                    }
                )
            }
            .clickable(onClick = StartPageQuickLinksLambda4(state, onClickSlot, index, ui))
            .padding(horizontal = 8.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // orEmpty turns a null url into "", which the badge shows as a plus.
        SiteIconBadge(ui.url.orEmpty(), Modifier.size(56.dp))
        Spacer(Modifier.height(10.dp))
        Text(
            text = ui.label,
            style = MaterialTheme.typography.titleSmall,
            color = if (isEmpty) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
