/*
 * Shows a bottom sheet over a full-screen black scrim and moves it with one vertical offset,
 * offsetY, which the entry and exit effect, the drag handler and the scrim all read or write. When
 * isVisible changes, the first effect snaps or animates offsetY and scrimAlpha. The second effect
 * tells the caller through onDrag whether the sheet sits part way down. The scrim's alpha fades in
 * step with how far the sheet is from closed. Content gets the drag modifier as a parameter and
 * through LocalSheetDragModifier, and a drag past 30% or a scrim tap both call onScrimClick.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dalrinia.aabrowser.ui.compose.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.IntOffset
import com.dalrinia.aabrowser.ui.theme.AABrowserTheme
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * The default is the empty Modifier, so code that reads this outside the container gets no drag
 * handling.
 */
val LocalSheetDragModifier = compositionLocalOf<Modifier> { Modifier }

@Composable
fun ExpressiveBottomSheetContainer(
    isVisible: Boolean,
    onDismissFinished: () -> Unit,
    modifier: Modifier = Modifier,
    sheetModifier: Modifier = Modifier,
    animateEnter: Boolean = true,
    isReturning: Boolean = false,
    keepScrimOnClose: Boolean = false,
    onDrag: (Boolean) -> Unit,
    onScrimClick: () -> Unit,
    enabled: Boolean = true,
    content: @Composable (Modifier) -> Unit
) {
    AABrowserTheme(false, false) {
        // Drag callbacks run outside composition, so they use this scope to launch snapTo and
        // animateTo.
        val scope = rememberCoroutineScope()


        
        // The default spring opens the sheet, fastSpring returns it to open after a short drag,
        // and effectsSpring fades the scrim in.
        val spring = MaterialTheme.motionScheme.defaultSpatialSpec<Float>()
        val fastSpring = MaterialTheme.motionScheme.fastSpatialSpec<Float>()
        val effectsSpring = MaterialTheme.motionScheme.defaultEffectsSpec<Float>()
    
    // Starts at 1000 until onSizeChanged measures the sheet, and only positive heights are stored;
    // this height is the closed offset.
    val sheetHeight = remember { mutableIntStateOf(1000) }
    // An animated entry starts far below the screen with no scrim; otherwise the sheet is already
    // open with the scrim at 0.45.
    val offsetY = remember { Animatable(if (animateEnter && !isReturning) 2000f else 0f) }
    val scrimAlpha = remember { Animatable(if (animateEnter && !isReturning) 0f else 0.45f) }
    val isExpanded = remember { mutableStateOf(!animateEnter || isReturning) }

    // A change to any key cancels the running block and its child launches, so a fresh open stops
    // a close before onDismissFinished runs.
    LaunchedEffect(isVisible, animateEnter, isReturning) {
        val fallbackClosedOffset = if (sheetHeight.intValue > 0) sheetHeight.intValue.toFloat() else 2000f
        if (isVisible) {
            isExpanded.value = true
            // Returning keeps the full scrim at once and only slides the sheet up from its closed
            // offset.
            if (isReturning) {
                scrimAlpha.snapTo(0.45f)
                offsetY.snapTo(fallbackClosedOffset)
                offsetY.animateTo(0f, spring)
            } else if (!animateEnter) {
                scrimAlpha.snapTo(0.45f)
                offsetY.snapTo(0f)
            } else {
                scrimAlpha.snapTo(0f)
                offsetY.snapTo(fallbackClosedOffset)
                // Launched as a child so the scrim fade runs alongside the slide instead of after
                // it.
                launch { scrimAlpha.animateTo(0.45f, effectsSpring) }
                offsetY.animateTo(0f, spring)
            }
        } else if (isExpanded.value) {
            if (!keepScrimOnClose) {
                launch { scrimAlpha.animateTo(0f, tween(250, easing = FastOutLinearInEasing)) }
            }
            // This suspends until the 250 ms slide ends, so onDismissFinished fires only after the
            // sheet is fully off, and not at all if the effect is cancelled first.
            offsetY.animateTo(sheetHeight.intValue.toFloat(), tween(250, easing = FastOutLinearInEasing))
            onDismissFinished()
        }
    }

    // Keyed on offsetY.value, so it restarts on each frame of movement and reports the newest
    // position.
    LaunchedEffect(offsetY.value, sheetHeight.intValue, keepScrimOnClose, isExpanded.value) {
        val currentH = sheetHeight.intValue
        // With the scrim kept on close and the sheet expanded, nothing is reported while no height
        // is known.
        if (keepScrimOnClose && isExpanded.value && currentH <= 0) return@LaunchedEffect
        
        val limit = if (currentH > 0) currentH.toFloat() else 2000f
        // For an 800px sheet the threshold is 680, so onDrag gets true for offsets between 20 and
        // 680, and false near open or near closed.
        val threshold = limit * 0.85f
        onDrag(offsetY.value > 20f && offsetY.value < threshold)
    }

    val isDark = isSystemInDarkTheme()

    val surfaceContainerColor = if (isDark) MaterialTheme.colorScheme.surfaceContainer else MaterialTheme.colorScheme.surfaceContainerLow
    val surfaceContainerHighColor = MaterialTheme.colorScheme.surfaceContainerHigh
    val primaryContainerColor = MaterialTheme.colorScheme.primaryContainer
    val secondaryContainerColor = MaterialTheme.colorScheme.secondaryContainer

    val gradientBrush = remember(isDark, surfaceContainerColor, surfaceContainerHighColor, primaryContainerColor, secondaryContainerColor) {
        if (isDark) {
            Brush.verticalGradient(listOf(surfaceContainerColor, surfaceContainerHighColor))
        } else {
            Brush.verticalGradient(
                listOf(
                    primaryContainerColor.copy(alpha = 0.2f),
                    secondaryContainerColor.copy(alpha = 0.12f),
                    surfaceContainerColor
                )
            )
        }
    }

    val bigRadius = 28.dp
    val cornerShape = RoundedCornerShape(topStart = bigRadius, topEnd = bigRadius)

    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {


        // Scrim (画面いっぱい)
        Box(
            modifier = Modifier.fillMaxSize().graphicsLayer {
                // Read inside graphicsLayer, so offset and alpha changes update this layer without
                // recomposing the scrim.
                val currentH = sheetHeight.intValue
                val limit = if (currentH > 0) currentH.toFloat() else 2000f
                // For an 800px sheet at offset 400, progress is 0.5, so a scrimAlpha of 0.45 gives
                // an alpha of 0.225.
                val progress = (1f - (offsetY.value / limit)).coerceIn(0f, 1f)
                alpha = scrimAlpha.value * progress
            }.background(Color.Black)
             .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = isVisible, // ここが true の時しか反応しない
                onClick = onScrimClick
            )
        )

        // offsetY pushes the bottom-aligned sheet down by that many pixels, where 0 is fully open
        // and the measured height is closed.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .then(sheetModifier)
                .offset { IntOffset(0, offsetY.value.roundToInt()) }
                .onSizeChanged { size ->
                    if (size.height > 0) sheetHeight.intValue = size.height
                }
                .shadow(
                    elevation = 16.dp,
                    shape = cornerShape,
                    ambientColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.15f),
                    spotColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.2f)
                )
                .background(surfaceContainerColor, cornerShape)
                .background(gradientBrush, cornerShape)
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.4f),
                    shape = cornerShape
                )
                .clip(cornerShape)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = false
                ) { },
            contentAlignment = Alignment.TopStart
        ) {
            // Keyed on Unit, so the detector lives as long as the sheet; it reads offsetY and
            // sheetHeight when each event arrives.
            val sheetDragModifier = Modifier.pointerInput(Unit) {
                    detectVerticalDragGestures(
                        onVerticalDrag = { change, dragAmount ->
                            change.consume()
                            val newY = (offsetY.value + dragAmount).coerceAtLeast(0f)
                            scope.launch {
                                // Each move snaps straight to the finger position, and the clamp
                                // at 0 stops the sheet from rising above its open place.
                                offsetY.snapTo(newY)
                            }
                        },
                        onDragEnd = {
                            scope.launch {
                                val closedOffset = if (sheetHeight.intValue > 0) sheetHeight.intValue.toFloat() else 2000f
                                val threshold = closedOffset * 0.3f
                                // Releasing past 30% of the sheet's height dismisses it, for
                                // example past 240px for an 800px sheet. Otherwise it springs
                                // back open.
                                if (offsetY.value > threshold) {
                                    // A drag dismissal goes through the same callback as a scrim
                                    // tap; the slide out itself runs in the isVisible effect.
                                    onScrimClick()
                                } else {
                                    offsetY.animateTo(0f, fastSpring)
                                }
                            }
                        }
                    )

            }
            
            // Content can use the drag modifier from its parameter, and deeper composables can
            // read it from the composition local.
            CompositionLocalProvider(LocalSheetDragModifier provides sheetDragModifier) {
                content(sheetDragModifier)
            }
        }
    }
}
}
