package com.dalrinia.aabrowser.ui.compose.theme

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.ui.unit.Dp

/** Shared motion specs of the expressive components. */
object ExpressiveMotion {
    /** A springy size change that overshoots a little before it settles. */
    val DpBouncySpring: AnimationSpec<Dp> = spring(
        dampingRatio = Spring.DampingRatioMediumBouncy,
        stiffness = Spring.StiffnessMedium,
        visibilityThreshold = Dp.VisibilityThreshold
    )
}
