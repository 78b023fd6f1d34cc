/*
 * Graphics-layer block that, only while its row is dragged, shifts the layer vertically and scales
 * it evenly using values from the shared reorder state.
 */
package com.dalrinia.aabrowser.ui.compose.screens.tabs

import androidx.compose.ui.graphics.GraphicsLayerScope

import com.dalrinia.aabrowser.ui.compose.components.DragDropReorderState

class DragGraphicsLayer(
    private val isDragging: Boolean,
    private val reorderState: DragDropReorderState
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(scope: GraphicsLayerScope) {
        scope.applyDrag()
    }
    private fun GraphicsLayerScope.applyDrag() {
        // Rows not being dragged leave translation and scale at their defaults.
        if (isDragging) {
            translationY = reorderState.dragOffsetY
            scaleX = reorderState.dragScale
            scaleY = reorderState.dragScale
        }
    }
}
