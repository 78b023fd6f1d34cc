/*
 * Composable content that animates a clamped progress value. It passes that value, the bar height
 * and two theme colours to drawWavyProgress inside a full-width Canvas.
 */
package com.dalrinia.aabrowser.ui.compose.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class ExpressiveWavyProgressLambda0(
    val progress: Float,
    val height: Dp,
) {
    @Suppress("UNUSED_PARAMETER")
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // A target of 1.4 is clamped to 1.0, and each new target eases there over 260 ms.
        val animatedProgress = animateFloatAsState(
            targetValue = progress.coerceIn(0.0f, 1.0f),
            animationSpec = tween(durationMillis = 260, easing = FastOutSlowInEasing),
            label = "linearProgress",
        )
        val primary = MaterialTheme.colorScheme.primary
        // The track uses the primary colour at 15% alpha, so it reads as a faint version of the
        // filled part.
        val trackColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.15f)
        Canvas(Modifier.fillMaxWidth().height(height)) {
            drawWavyProgress(animatedProgress, height, trackColor, primary)
        }
    }
}
