/*
 * Three callbacks for the quick-link slot at a fixed index share one StartPageQuickLinksDragState.
 * The layout callback records the slot's center in root coordinates into slotCenters while no drag
 * or settle is under way. Drag start marks the slot as both dragged and hovered and resets the
 * live offset. Each drag step then adds to that offset and picks the hover slot by squared
 * distance to the recorded centers. All three do nothing while isSettling is true.
 */
package com.dalrinia.aabrowser.ui.compose.screens.startpage

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

// Begins dragging the slot at [index] unless a drop animation is still running.
internal class StartPageQuickLinksDragStartLambda(
    private val state: StartPageQuickLinksDragState,
    private val index: Int
) : Function1<Offset, Unit> {
    /**
     * startOffset is not used; the drag is tracked only as an offset added to the slot's recorded
     * center.
     */
    override fun invoke(startOffset: Offset) {
        if (!state.isSettling) {
            state.draggedIndex = index
            state.hoverIndex = index
            state.liveDragOffset = Offset.Zero
        }
    }
}

// Moves the dragged slot and picks the slot it currently hovers over.
internal class StartPageQuickLinksDragLambda(
    private val state: StartPageQuickLinksDragState,
    private val index: Int
) : Function1<Offset, Unit> {
    override fun invoke(dragAmount: Offset) {
        if (!state.isSettling) {
            val draggedIndex = state.draggedIndex
            // Only the slot that started the drag reacts, so drag events reaching another slot's
            // callback change nothing.
            if (draggedIndex != null && draggedIndex == index) {
                state.liveDragOffset = state.liveDragOffset + dragAmount
                val slotCenters = state.slotCenters
                val origin = slotCenters[index]
                if (origin != null) {
                    // Pointer position in root coordinates: a center of (100, 200) after drags of
                    // (30, 0) and (10, 5) gives (140, 205).
                    val pointer = origin + state.liveDragOffset
                    val currentHover = state.hoverIndex ?: index
                    val hoverCenter = slotCenters[currentHover]
                    // If the hover slot has no recorded center, any nearest slot passes the check
                    // below.
                    val hoverDistance = if (hoverCenter != null) {
                        (hoverCenter - pointer).getDistanceSquared()
                    } else {
                        Float.MAX_VALUE
                    }
                    val nearest = slotCenters.entries.minByOrNull { (it.value - pointer).getDistanceSquared() }
                    if (nearest != null) {
                        // Example: with a squared distance of 100 to the current hover slot, a
                        // nearest slot at 80 is ignored (80 ≥ 72), but one at 70 takes over.
                        val nearestDistance = (nearest.value - pointer).getDistanceSquared()
                        // Only switch when the nearest slot is clearly closer than the current hover slot
                        if (nearest.key == currentHover || nearestDistance < hoverDistance * 0.72f) {
                            state.hoverIndex = nearest.key
                        }
                    }
                }
            }
        }
    }
}

internal class StartPageQuickLinksLambda1(
    private val state: StartPageQuickLinksDragState,
    private val index: Int
) : Function1<LayoutCoordinates, Unit> {
    override fun invoke(coordinates: LayoutCoordinates) {
        val slotCenters = state.slotCenters
        // Centers stay frozen during a drag or settle, so the hover math uses the positions
        // recorded before the drag.
        if (state.draggedIndex == null && !state.isSettling) {
            val topLeftInRoot = coordinates.localToRoot(Offset.Zero)
            val center = Offset(
                x = topLeftInRoot.x + (coordinates.size.width / 2.0f),
                y = topLeftInRoot.y + (coordinates.size.height / 2.0f)
            )
            val current = slotCenters[index]
            if (current != null) {
                val deltaSquared = (current - center).getDistanceSquared()
                // A move of one pixel or less (squared distance ≤ 1) does not rewrite the stored
                // center.
                if (deltaSquared > 1.0f) {
                    slotCenters[index] = center
                }
            } else {
                slotCenters[index] = center
            }
        }
    }
}
