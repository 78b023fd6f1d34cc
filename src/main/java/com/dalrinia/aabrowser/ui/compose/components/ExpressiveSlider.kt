/*
 * Wraps the Material 3 slider with a custom thumb and a custom track while keeping its value
 * handling, callbacks and range. One remembered interaction source is handed to the slider and
 * also watched for drags, so dragging resizes the thumb through spring animations. The track is
 * drawn on a canvas: a full rounded bar, then a filled portion from the left edge whose length
 * matches where the value sits within the range.
 */
package com.dalrinia.aabrowser.ui.compose.components

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import com.dalrinia.aabrowser.ui.compose.theme.ExpressiveMotion

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExpressiveSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    onValueChangeFinished: () -> Unit = {},
    valueRange: ClosedFloatingPointRange<Float> = 0f..1f
) {
    // Remembered so the same source survives recomposition; because the slider reports its drags
    // into it, the drag state below tracks the user's gesture.
    val interactionSource = remember { MutableInteractionSource() }
    val isDragged by interactionSource.collectIsDraggedAsState()

    // While dragged the thumb grows from 4 dp to 8 dp wide, easing there with a bouncy spring
    // instead of jumping.
    val handleWidth by animateDpAsState(
        targetValue = if (isDragged) 8.dp else 4.dp,
        animationSpec = ExpressiveMotion.DpBouncySpring,
        label = "handleWidth"
    )
    // Height grows from 44 dp to 48 dp on the same spring, so both dimensions animate together.
    val handleHeight by animateDpAsState(
        targetValue = if (isDragged) 48.dp else 44.dp,
        animationSpec = ExpressiveMotion.DpBouncySpring,
        label = "handleHeight"
    )

    val activeColor = MaterialTheme.colorScheme.primary
    val inactiveColor = MaterialTheme.colorScheme.secondaryContainer

    Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.fillMaxWidth(),
        onValueChangeFinished = onValueChangeFinished,
        interactionSource = interactionSource,
        thumb = {
            Box(
                modifier = Modifier
                    .size(width = handleWidth, height = handleHeight)
                    .background(activeColor, CircleShape)
            )
        },
        track = {
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(16.dp)
            ) {
                val start = valueRange.start
                val end = valueRange.endInclusive
                // Example: range 0..10 with value 2.5 gives 0.25, so a quarter of the width is
                // filled; values outside the range are clamped, and an empty or inverted range
                // yields 0, avoiding division by zero.
                val fraction = if (end > start) ((value - start) / (end - start)).coerceIn(0f, 1f) else 0f
                // Half of the 16 dp track height, so both ends are fully rounded.
                val radius = 8.dp.toPx()
                val cornerRadius = CornerRadius(radius, radius)

                // Inactive track
                drawRoundRect(
                    color = inactiveColor,
                    cornerRadius = cornerRadius
                )

                // Active track
                drawRoundRect(
                    color = activeColor,
                    size = Size(size.width * fraction, size.height),
                    cornerRadius = cornerRadius
                )
            }
        },
        valueRange = valueRange
    )
}
