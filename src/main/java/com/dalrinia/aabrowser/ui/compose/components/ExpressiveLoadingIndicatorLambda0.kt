/*
 * Draws a loading shape that morphs from a circle through three lobed outlines and back, with
 * rotation and fade taken from animated state. invoke sizes the Canvas, adds a rotation layer only
 * for a non-zero angle, and applies the alpha layer. drawMorphingShape then rebuilds the shared
 * path on every draw from shapeIndex and fills it with strokeColor.
 */
package com.dalrinia.aabrowser.ui.compose.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import kotlin.math.cos
import kotlin.math.sin

class ExpressiveLoadingIndicatorLambda0(
    val size: Dp,
    val visibilityAlpha: State<Float>,
    val path: AndroidPath,
    val shapeIndex: State<Float>,
    val strokeColor: Color,
    val rotation: State<Float>,
) {
    @Composable
    operator fun invoke() {
        var modifier = Modifier.size(size)
        // Reading rotation.value here, during composition, makes every rotation change recompose
        // this content.
        val rotationDegrees = rotation.value
        if (rotationDegrees != 0.0f) {
            modifier = modifier.graphicsLayer(rotationZ = rotationDegrees)
        }
        // Alpha is read inside the graphicsLayer block, so fade changes update the layer without
        // recomposing.
        Canvas(modifier.graphicsLayer { alpha = visibilityAlpha.value }) {
            drawMorphingShape(path, shapeIndex, strokeColor, this)
        }
    }
}

private fun drawMorphingShape(
    path: AndroidPath,
    shapeIndex: State<Float>,
    strokeColor: Color,
    scope: DrawScope,
) {
    val center = scope.center
    // Every lobe radius peaks at 1.0, so scaling by half the smaller side keeps the outline inside
    // the canvas.
    val radius = scope.size.minDimension / 2.0f
    // The path is reset on each draw, so earlier frames' points never build up.
    path.reset()
    val internalPath = path.internalPath
    // For example, an index of 1.25 gives shape 1 and progress 0.25, easing from the four-lobe
    // outline toward the eight-lobe one.
    val shape = shapeIndex.value.toInt().coerceIn(0, 3)
    // Fractional part of the animated index drives the morph towards the next shape
    val progress = shapeIndex.value - shapeIndex.value.toInt()
    val easedProgress = FastOutSlowInEasing.transform(progress)
    for (i in 0 until 72) {
        val angle = i * 0.08726646f
        // Radii of three lobed outlines: four lobes (0.4 to 1.0), eight lobes (0.2 to 1.0) and
        // four shallow lobes (0.7 to 1.0).
        val fourLobeRadius = cos(4.0f * angle) * 0.3f + 0.7f
        val eightLobeRadius = cos(8.0f * angle) * 0.4f + 0.6f
        val shallowLobeRadius = cos(4.0f * angle) * 0.15f + 0.85f
        // Shapes cycle circle -> first -> second -> third -> circle
        val shapeRadius = when (shape) {
            // With easedProgress at 0 this is a unit circle, and at 1 it is the four-lobe outline.
            0 -> (fourLobeRadius - 1.0f) * easedProgress + 1.0f
            1 -> (eightLobeRadius - fourLobeRadius) * easedProgress + fourLobeRadius
            2 -> (shallowLobeRadius - eightLobeRadius) * easedProgress + eightLobeRadius
            else -> (1.0f - shallowLobeRadius) * easedProgress + shallowLobeRadius
        } * radius
        val x = cos(angle) * shapeRadius + center.x
        val y = shapeRadius * sin(angle) + center.y
        // The first of the 72 points starts the subpath, and close joins the last point back to
        // it.
        if (i == 0) {
            internalPath.moveTo(x, y)
        } else {
            internalPath.lineTo(x, y)
        }
    }
    internalPath.close()
    scope.drawPath(path, strokeColor)
}
