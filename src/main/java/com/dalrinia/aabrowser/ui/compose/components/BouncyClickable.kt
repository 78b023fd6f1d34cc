/*
 * Adds a shrink-while-pressed effect on top of an ordinary ripple click. One interaction source
 * feeds both the clickable's press events and the scale animation, so the element eases to 0.9
 * only while the clickable reports a press.
 */
package com.dalrinia.aabrowser.ui.compose.components

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.material3.ripple
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer

/**
 * Clickable with a ripple that also shrinks the element while it is pressed and springs it back
 * on release.
 */
fun Modifier.bouncyClickable(enabled: Boolean = true, onClick: () -> Unit): Modifier = composed {
    // The source is remembered so it survives recomposition. The press state below and the
    // clickable must share it, or the scale would never see a press.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // When disabled, the target stays at 1, so a disabled element never shrinks.
    val scale by animateFloatAsState(
        targetValue = if (pressed && enabled) 0.9f else 1f,
        animationSpec = spring(dampingRatio = Spring.DampingRatioMediumBouncy, stiffness = Spring.StiffnessMedium),
        label = "bouncyScale"
    )
    // Scaling at draw time leaves the layout size unchanged.
    graphicsLayer {
        scaleX = scale
        scaleY = scale
    }.clickable(
        interactionSource = interactionSource,
        indication = ripple(),
        enabled = enabled,
        onClick = onClick
    )
}
