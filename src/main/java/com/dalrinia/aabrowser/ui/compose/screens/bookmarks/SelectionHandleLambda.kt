package com.dalrinia.aabrowser.ui.compose.screens.bookmarks

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Draws a drag handle (three short bars) at the end of the element, in [handleColor], after its
 * content; nothing while not [enabled]. [copyAction] is not run by drawing: it is part of what the
 * cached drawing is built for (see Modifier.selectionHandle).
 */
class SelectionHandleLambda(
    private val handleColor: Color,
    val copyAction: () -> Unit,
    private val enabled: Boolean
) : Function1<CacheDrawScope, DrawResult> {
    override fun invoke(scope: CacheDrawScope): DrawResult = with(scope) {
        val barWidth = 10.dp.toPx()
        val barHeight = 2.dp.toPx()
        val gap = 3.dp.toPx()
        // In the end padding of a bookmark row, beside its (disabled) buttons.
        val left = size.width - 13.dp.toPx()
        val top = size.height / 2f - barHeight / 2f - gap - barHeight
        val radius = CornerRadius(barHeight / 2f)
        onDrawWithContent {
            drawContent()
            if (enabled) {
                for (i in 0 until 3) {
                    drawRoundRect(
                        color = handleColor,
                        topLeft = Offset(left, top + i * (barHeight + gap)),
                        size = Size(barWidth, barHeight),
                        cornerRadius = radius
                    )
                }
            }
        }
    }
}
