package com.dalrinia.aabrowser.ui.compose.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.sin

/** A page-load progress bar whose filled part is a wave; fades in and out with [visible]. */
@Composable
fun ExpressiveWavyProgress(
    progress: Float,
    visible: Boolean,
    modifier: Modifier = Modifier,
    height: Dp = 6.dp
) {
    AnimatedVisibility(visible = visible, modifier = modifier, enter = fadeIn(), exit = fadeOut()) {
        ExpressiveWavyProgressLambda0(progress, height)(this)
    }
}

/**
 * Draws the bar across the full width: a wave from the start up to [progress] (0..1) in [color],
 * then, after a small gap, a straight track in [trackColor] to the end.
 */
fun DrawScope.drawWavyProgress(progress: State<Float>, height: Dp, trackColor: Color, color: Color) {
    val barHeight = height.toPx().coerceAtMost(size.height)
    val strokeWidth = (barHeight * 0.4f).coerceAtLeast(1f)
    val amplitude = (barHeight - strokeWidth) / 2f
    val wavelength = 24.dp.toPx()
    val centerY = size.height / 2f
    val activeEnd = size.width * progress.value.coerceIn(0f, 1f)
    val gap = if (activeEnd > 0f) strokeWidth * 2f else 0f
    if (activeEnd + gap < size.width) {
        drawLine(
            color = trackColor,
            start = Offset(activeEnd + gap, centerY),
            end = Offset(size.width, centerY),
            strokeWidth = strokeWidth,
            cap = StrokeCap.Round
        )
    }
    if (activeEnd > 0f) {
        val wave = Path()
        wave.moveTo(0f, centerY)
        var x = 0f
        while (x < activeEnd) {
            x = (x + 2f).coerceAtMost(activeEnd)
            wave.lineTo(x, centerY + amplitude * sin(2f * PI.toFloat() * x / wavelength))
        }
        drawPath(wave, color, style = Stroke(width = strokeWidth, cap = StrokeCap.Round))
    }
}
