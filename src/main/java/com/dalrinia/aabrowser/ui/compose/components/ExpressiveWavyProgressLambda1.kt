/*
 * Stores the arguments for ExpressiveWavyProgress and calls it with them each time the object is
 * invoked as composable content.
 */
package com.dalrinia.aabrowser.ui.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class ExpressiveWavyProgressLambda1(
    val progress: Float,
    val visible: Boolean,
    val modifier: Modifier,
    val height: Dp,
) {
    @Composable
    operator fun invoke() {
        ExpressiveWavyProgress(progress, visible, modifier, height)
    }
}
