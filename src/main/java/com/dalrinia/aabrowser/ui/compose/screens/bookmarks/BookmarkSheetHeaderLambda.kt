/*
 * Supplies the bookmark sheet's header content and a drawing modifier for selection handles. The
 * header is a single filled button with a bookmark icon that calls actions.onAddCurrentPage. It
 * uses the theme's primary colors, and faded onSurface tones when disabled. selectionHandle reads
 * the current text selection handle color and builds a draw-with-cache block through
 * SelectionHandleLambda.
 */
package com.dalrinia.aabrowser.ui.compose.screens.bookmarks

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Bookmark
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalrinia.aabrowser.R
import com.dalrinia.aabrowser.ui.compose.components.bouncyClickable

/**
 * Returns a RowScope content lambda, so the theme colors and string resource are read only when
 * the header is composed.
 */
internal fun BookmarkSheetHeaderLambda(
    actions: BookmarkActions,
    enabled: Boolean,
): @Composable RowScope.() -> Unit = {
    val onAdd = actions.onAddCurrentPage
    val shape = RoundedCornerShape(16.dp)
    val buttonColors = ButtonDefaults.buttonColors(
        containerColor = MaterialTheme.colorScheme.primary,
        contentColor = MaterialTheme.colorScheme.onPrimary,
        disabledContainerColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12F),
        disabledContentColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38F),
    )
    val modifier =
        Modifier.then(
            if (enabled) {
                // When enabled, onAdd is attached both through bouncyClickable here and through
                // Button's onClick.
                Modifier.bouncyClickable(onClick = onAdd)
            } else {
                // When disabled, the modifier stays plain, so only Button's own disabled state and
                // colors apply.
                Modifier
            },
        )
    Button(onClick = onAdd, modifier = modifier, enabled = enabled, shape = shape, colors = buttonColors) {
        // The content description comes from a string resource, because the button shows no text
        // label.
        Icon(
            imageVector = Icons.Rounded.Bookmark,
            contentDescription = stringResource(R.string.bookmark_add_current),
        )
    }
}

/**
 * composed gives each element that uses this modifier its own composition, where the
 * CompositionLocal can be read.
 */
internal fun Modifier.selectionHandle(
    copyAction: () -> Unit,
    enabled: Boolean,
): Modifier = composed {
    // Uses the handle color of the nearest LocalTextSelectionColors provider, so a change of
    // provider recolors the handle.
    val handleColor = LocalTextSelectionColors.current.handleColor
    this.drawWithCache(
        remember(handleColor, copyAction, enabled) {
            // The keys cover every input, so a change to any of them rebuilds the block, and
            // unchanged inputs reuse it.
            SelectionHandleLambda(handleColor, copyAction, enabled)
        },
    )
}
