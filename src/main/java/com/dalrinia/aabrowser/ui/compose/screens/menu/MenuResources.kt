package com.dalrinia.aabrowser.ui.compose.screens.menu

import androidx.annotation.DrawableRes
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.vectorResource
import com.dalrinia.aabrowser.R

/** Drawable ids in the `Res.drawable.x` shape the menu button reads. */
object Res {
    @Suppress("ClassName")
    object drawable {
        @DrawableRes
        val appicon: Int = R.drawable.appicon
    }
}

/** The vector drawable [id] as an [ImageVector]. */
@Composable
fun make(@DrawableRes id: Int): ImageVector = ImageVector.vectorResource(id)

/**
 * Clears the text focus (closing the keyboard of the address bar) when the element is pressed;
 * the press itself goes on to the element.
 */
fun Modifier.clearFocusOnAAClick(): Modifier = composed {
    val focusManager = LocalFocusManager.current
    pointerInput(focusManager) {
        awaitEachGesture {
            awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
            focusManager.clearFocus()
        }
    }
}
