/*
 * Draws one settings row as a clickable card. Its corner shape depends on where the row sits in
 * its group, so stacked rows read as one outlined block. The whole card takes the click, and the
 * trailing content sits at the row's end.
 */
package com.dalrinia.aabrowser.ui.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * A settings row: icon in a tinted circle, title and supporting text, optional trailing content
 * (e.g. a Switch, which keeps its own click). Rows of one group share a card outline: the outer
 * corners of the group are round (28 dp) and the inner ones tight (6 dp), by [groupPosition].
 */
@Composable
fun ExpressiveListItem(
    title: String,
    supportingText: String,
    icon: ImageVector,
    groupPosition: ListGroupPosition,
    onClick: () -> Unit,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    // Outer corners are 28 dp and inner ones 6 dp. A Top row is round above and tight below, a
    // Bottom row is the reverse, and a Middle row is tight all round.
    val outer = 28.dp
    val inner = 6.dp
    // Any other position falls to the else branch and gets 28 dp corners on all four sides.
    val shape = when (groupPosition) {
        ListGroupPosition.Top -> RoundedCornerShape(outer, outer, inner, inner)
        ListGroupPosition.Middle -> RoundedCornerShape(inner)
        ListGroupPosition.Bottom -> RoundedCornerShape(inner, inner, outer, outer)
        else -> RoundedCornerShape(outer)
    }
    // Passing onClick to Surface makes the whole card the click target. The colour follows the
    // system dark setting, and the 1 dp border at 15% alpha outlines each card.
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = shape,
        color = if (isSystemInDarkTheme()) {
            MaterialTheme.colorScheme.surfaceContainerHigh
        } else {
            MaterialTheme.colorScheme.surfaceContainerLowest
        },
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.15f)),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // A 40 dp tinted circle holds a 22 dp icon. The icon has no content description, so
            // accessibility rests on the title text.
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .background(MaterialTheme.colorScheme.primaryContainer, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onPrimaryContainer,
                    modifier = Modifier.size(22.dp),
                )
            }
            // Weight 1 lets the text column take the width left over, which pushes the trailing
            // content to the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                Text(
                    text = supportingText,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // Null trailing content draws nothing, and the 16 dp spacing only falls between
            // children that are present.
            trailingContent?.invoke()
        }
    }
}
