/*
 * Both callbacks read the shared drag state: one ends the drag through finishDrag. The other
 * supplies the slot's displayed offset, which is the animated value while settling and the
 * accumulated finger offset otherwise.
 */
package com.dalrinia.aabrowser.ui.compose.screens.startpage

import androidx.compose.ui.geometry.Offset

internal class StartPageQuickLinksFinishDragLambda(
    private val state: StartPageQuickLinksDragState
) : Function0<Unit> {
    override fun invoke() {
        state.finishDrag()
    }
}

internal class StartPageQuickLinksLambda3(
    private val state: StartPageQuickLinksDragState
) : Function0<Offset> {
    override fun invoke(): Offset {
        return if (state.isSettling) {
            state.dragOffsetAnimatable.value
        } else {
            state.liveDragOffset
        }
    }
}
