/*
 * Runs three infinite animations from one transition: an alpha pulse, a shape index sweeping four
 * morph stages, and a full turn. It hands them, with the size, colour and a remembered path, to
 * ExpressiveLoadingIndicatorLambda0, whose result is invoked inside a centred Box.
 */
package com.dalrinia.aabrowser.ui.compose.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A rotating shape that morphs circle -> four lobes -> eight lobes -> soft square -> circle while
 * it gently pulses; shown while a page loads.
 */
@Composable
fun ExpressiveLoadingIndicator(
    modifier: Modifier = Modifier,
    size: Dp = 48.dp,
    color: Color = MaterialTheme.colorScheme.primary
) {
    val transition = rememberInfiniteTransition(label = "loadingIndicator")
    // Alpha goes from 0.7 to 1 over 900 ms and then reverses, so one full pulse takes 1.8 s.
    val visibilityAlpha = transition.animateFloat(
        initialValue = 0.7f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(900), RepeatMode.Reverse),
        label = "alpha"
    )
    // Just under 4 so the last frame does not fall back to shape 3 at progress 0.
    val shapeIndex = transition.animateFloat(
        initialValue = 0f,
        targetValue = 3.999f,
        animationSpec = infiniteRepeatable(tween(2600, easing = LinearEasing), RepeatMode.Restart),
        label = "shape"
    )
    // Rotation restarts every 1300 ms, exactly twice per 2600 ms shape cycle, so each shape cycle
    // begins at the same angle.
    val rotation = transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(1300, easing = LinearEasing), RepeatMode.Restart),
        label = "rotation"
    )
    // The path is remembered, so every frame is passed the same Path object rather than a new one.
    val path = remember { AndroidPath() }
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        ExpressiveLoadingIndicatorLambda0(
            size,
            visibilityAlpha,
            path,
            shapeIndex,
            color,
            rotation
        )()
    }
}
