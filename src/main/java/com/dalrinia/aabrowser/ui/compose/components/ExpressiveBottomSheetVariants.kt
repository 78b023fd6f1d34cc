package com.dalrinia.aabrowser.ui.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The sheet container as the bookmark sheet calls it: [onDismiss] closes it on a scrim tap or a
 * drag past 30%, [keepScrimOnClose] keeps the scrim while it closes (e.g. back to the menu),
 * [onDrag] reports whether it is being dragged, [showTopHandle] draws the drag handle.
 */
@Composable
fun ExpressiveBottomSheetContainer(
    isVisible: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    showTopHandle: Boolean,
    keepScrimOnClose: Boolean,
    onDrag: (Boolean) -> Unit,
    onDismissFinished: () -> Unit,
    content: @Composable (Modifier) -> Unit
) {
    ExpressiveBottomSheetContainer(
        isVisible = isVisible,
        onDismissFinished = onDismissFinished,
        modifier = modifier,
        keepScrimOnClose = keepScrimOnClose,
        onDrag = onDrag,
        onScrimClick = onDismiss
    ) { dragModifier ->
        SheetContentWithHandle(showTopHandle, dragModifier, content)
    }
}

/**
 * The sheet container as the settings sheet calls it: [onClose] closes it on a scrim tap or a drag
 * past 30%, [onDismiss] runs once it has slid out, [contentModifier] sizes the sheet,
 * [onSheetChanged] reports whether it is being dragged, [showHandle] draws the drag handle.
 */
@Composable
fun ExpressiveBottomSheetContainer(
    visible: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    contentModifier: Modifier = Modifier,
    showHandle: Boolean,
    onSheetChanged: (Boolean) -> Unit,
    onClose: () -> Unit,
    content: @Composable (Modifier) -> Unit
) {
    ExpressiveBottomSheetContainer(
        isVisible = visible,
        onDismissFinished = onDismiss,
        modifier = modifier,
        sheetModifier = contentModifier,
        onDrag = onSheetChanged,
        onScrimClick = onClose
    ) { dragModifier ->
        SheetContentWithHandle(showHandle, dragModifier, content)
    }
}

@Composable
private fun SheetContentWithHandle(
    showHandle: Boolean,
    dragModifier: Modifier,
    content: @Composable (Modifier) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        if (showHandle) {
            // The handle's touch area spans the sheet's width so it is easy to grab.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(dragModifier)
                    .padding(top = 12.dp, bottom = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier
                        .size(width = 36.dp, height = 4.dp)
                        .background(MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f), CircleShape)
                )
            }
        }
        content(dragModifier)
    }
}
