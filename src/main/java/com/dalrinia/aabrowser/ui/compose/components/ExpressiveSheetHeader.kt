/*
 * Builds the header row shared by bottom sheets: a tinted icon tile, a one-line title with an
 * optional two-line description, optional trailing content and a tonal close button. The row reads
 * LocalSheetDragModifier.current, so a sheet that provides that local turns its header into a drag
 * area. The second overload only renames trailing to toolbar and makes it required.
 */
package com.dalrinia.aabrowser.ui.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dalrinia.aabrowser.R

/**
 * Title row of a bottom sheet: icon, title, optional description, optional trailing content and a
 * close button. The row carries the enclosing sheet's drag modifier ([LocalSheetDragModifier]), so
 * dragging the header down drags the sheet.
 */
@Composable
fun ExpressiveSheetHeader(
    title: String,
    description: String? = null,
    onClose: () -> Unit,
    icon: ImageVector,
    modifier: Modifier = Modifier,
    trailing: (@Composable () -> Unit)? = null
) {
    // The drag modifier comes before the padding, so the draggable area includes the 12 dp
    // vertical padding. The caller's modifier comes first and wraps both.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(LocalSheetDragModifier.current)
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 48 dp tile is clipped to 16 dp corners before the background is drawn, so the colour
        // follows the rounded shape.
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(MaterialTheme.colorScheme.primaryContainer),
            contentAlignment = Alignment.Center
        ) {
            Icon(icon, contentDescription = null, tint = MaterialTheme.colorScheme.onPrimaryContainer)
        }
        Spacer(Modifier.width(16.dp))
        // Weight 1 makes the text column absorb the free width. Long titles cut off after one line
        // and descriptions after two, rather than pushing the close button off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onSurface,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            if (description != null) {
                Text(
                    text = description,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        // Trailing content gets its own 8 dp gap only when present. Without it, the close button
        // sits 8 dp from the text column.
        if (trailing != null) {
            Spacer(Modifier.width(8.dp))
            trailing()
        }
        Spacer(Modifier.width(8.dp))
        FilledTonalIconButton(onClick = onClose) {
            // The close icon is the only one with a content description, read from
            // R.string.sheet_close. The tile icon above has none.
            Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.sheet_close))
        }
    }
}

/** The header with a [toolbar] (e.g. a mode toggle) placed before the close button. */
@Composable
fun ExpressiveSheetHeader(
    title: String,
    onClose: () -> Unit,
    icon: ImageVector,
    modifier: Modifier = Modifier,
    toolbar: @Composable () -> Unit
) {
    // Forwards the toolbar as trailing and leaves the description null, so the header shows a
    // title only.
    ExpressiveSheetHeader(title = title, onClose = onClose, icon = icon, modifier = modifier, trailing = toolbar)
}
