/*
 * Composable building blocks for a bookmarks bottom sheet: a header with a selection-mode toggle,
 * the sheet container, an empty-state placeholder and a single bookmark row. None of these
 * functions keeps state of its own; each renders from its parameters and sends user intent back
 * through BookmarkActions callbacks or lambdas. BookmarkManagerSheet wraps BookmarkSheetContent in
 * an ExpressiveBottomSheetContainer, handing it the result list and callbacks. BookmarkItemRow
 * styles itself from selection state and list-group position.
 */
package com.dalrinia.aabrowser.ui.compose.screens.bookmarks

import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dalrinia.aabrowser.R
import com.dalrinia.aabrowser.ui.compose.components.ExpressiveBottomSheetContainer
import com.dalrinia.aabrowser.ui.compose.components.ExpressiveSheetHeader
import com.dalrinia.aabrowser.ui.compose.components.ListGroupPosition
import com.dalrinia.aabrowser.ui.compose.components.bouncyClickable

/**
 * Renders the sheet title, a close action and one toolbar button. That button requests the
 * opposite of the isSelectionMode it was given, so it only toggles back on a later tap if the
 * caller recomposes this header with the updated flag.
 */
@Composable
fun BookmarkSheetHeader(
    resultCount: Int, isSelectionMode: Boolean, actions: BookmarkActions,
    modifier: Modifier = Modifier
) {
    // While selection mode is on, the button uses the secondaryContainer colour pair; otherwise it
    // uses surfaceContainerHigh with onSurfaceVariant content, so its colour reflects the current
    // mode.
    ExpressiveSheetHeader(
        title = stringResource(R.string.menu_bookmarks),
        onClose = actions.onClose,
        icon = Icons.Filled.Bookmark,
        modifier = modifier,
        toolbar = {
            FilledIconButton(
                onClick = { actions.onToggleSelectionMode(!isSelectionMode) },
                modifier = Modifier.size(48.dp),
                shape = RoundedCornerShape(14.dp),
                colors = IconButtonDefaults.filledIconButtonColors(
                    containerColor = if (isSelectionMode) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surfaceContainerHigh,
                    contentColor = if (isSelectionMode) MaterialTheme.colorScheme.onSecondaryContainer else MaterialTheme.colorScheme.onSurfaceVariant
                )
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.List,
                    contentDescription = null
                )
            }
        }
    )
}

/**
 * Forwards visibility, dismissal, scrim and drag handling to the container and supplies
 * BookmarkSheetContent as the sheet body, passing it the results, the add-current-URL flag, the
 * search callback and the actions.
 */
@Composable
fun BookmarkManagerSheet(
    isVisible: Boolean,
    results: List<BookmarkItemUi>,
    canAddCurrentUrl: Boolean,
    searchQuery: String,
    actions: BookmarkActions,
    onSearchChange: (String) -> Unit,
    keepScrimOnClose: Boolean,
    onDrag: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    ExpressiveBottomSheetContainer(
        isVisible = isVisible,
        onDismiss = actions.onDismiss,
        modifier = modifier,
        showTopHandle = true,
        keepScrimOnClose = keepScrimOnClose,
        onDrag = onDrag,
        onDismissFinished = actions.onDismissFinished,
        content = {
            BookmarkSheetContent(
                actions = actions,
                onSearchChange = onSearchChange,
                results = results,
                canAddCurrentUrl = canAddCurrentUrl
            )
        }
    )
}

/**
 * Fixed-height placeholder of 200dp that centres a faded star and the empty-bookmarks message.
 */
@Composable
fun BookmarkEmptyView(
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.fillMaxWidth().height(200.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                modifier = Modifier.size(56.dp),
                imageVector = Icons.Filled.Star,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.outline.copy(alpha = 0.5f)
            )
            // The 12dp spacer separates the 56dp star from the message text below it.
            Spacer(modifier = Modifier.height(12.dp))
            Text(text = stringResource(R.string.menu_bookmark_empty), style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/**
 * Draws one 72dp bookmark row with an icon, title, URL and edit and delete buttons; the caller
 * supplies the favicon bitmap separately from the item.
 */
@Composable
fun BookmarkItemRow(
    item: BookmarkItemUi, position: ListGroupPosition, onClick: () -> Unit, onEdit: () -> Unit,
    onDelete: () -> Unit, iconBitmap: Bitmap?, isSelected: Boolean = false, isSelectionMode: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Shape is chosen by priority: selected beats selection mode, which beats group position. For
    // example, an unselected Top row outside selection mode gets 28dp top corners and 8dp bottom
    // corners, so stacked Top, Middle and Bottom rows read as one rounded group.
    val shape = when {
        isSelected -> RoundedCornerShape(20.dp)
        isSelectionMode -> RoundedCornerShape(16.dp)
        position == ListGroupPosition.Top -> RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp, bottomEnd = 8.dp, bottomStart = 8.dp)
        position == ListGroupPosition.Bottom -> RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp, bottomEnd = 28.dp, bottomStart = 28.dp)
        position == ListGroupPosition.Middle -> RoundedCornerShape(8.dp)
        position == ListGroupPosition.Single -> RoundedCornerShape(28.dp)
        else -> throw NoWhenBranchMatchedException()
    }
    val isDark = isSystemInDarkTheme()
    // A selected row uses surfaceContainerHighest in both themes; otherwise dark theme uses
    // surfaceContainerHigh and light theme uses surfaceContainerLowest.
    val bgColor = if (isSelected) MaterialTheme.colorScheme.surfaceContainerHighest else if (isDark) MaterialTheme.colorScheme.surfaceContainerHigh else MaterialTheme.colorScheme.surfaceContainerLowest
    val borderColor = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.15f)
    // Selection is marked by a 1.5dp primary border plus 8dp shadow elevation; unselected rows get
    // a 1dp, almost transparent outlineVariant border and no shadow.
    val borderStroke = BorderStroke(width = (if (isSelected) 1.5f else 1.0f).dp, color = borderColor)
    val elevation = if (isSelected) 8.dp else 0.dp
    // The row's own click is disabled in selection mode, so onClick fires only during normal
    // browsing.
    Surface(
        modifier = modifier.then(Modifier.fillMaxWidth()).height(72.dp).bouncyClickable(enabled = !isSelectionMode, onClick = onClick),
        shape = shape,
        color = bgColor,
        shadowElevation = elevation,
        border = borderStroke,
        content = {
            Row(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                 // The circle behind the icon is more transparent in dark theme (0.6 alpha) than
                 // in light theme (0.85).
                 Box(modifier = Modifier.size(40.dp).background(MaterialTheme.colorScheme.primaryContainer.copy(alpha = if (isDark) 0.6f else 0.85f), CircleShape), contentAlignment = Alignment.Center) {
                      // Drawing a recycled Bitmap throws, so a recycled or missing bitmap falls
                      // back to the star icon.
                      if (iconBitmap != null && !iconBitmap.isRecycled) {
                           Image(bitmap = iconBitmap.asImageBitmap(), contentDescription = null, modifier = Modifier.size(24.dp).clip(CircleShape))
                      } else {
                           Icon(Icons.Filled.Star, null, modifier = Modifier.size(22.dp), tint = MaterialTheme.colorScheme.primary)
                      }
                 }
                 Spacer(modifier = Modifier.width(12.dp))
                 // The text column takes all width left after the icon and the two buttons, so
                 // long text is cut with an ellipsis instead of pushing the buttons off the row.
                 Column(modifier = Modifier.weight(1.0f, true)) {
                      // A blank title such as "  " falls back to the URL, so the URL then appears
                      // on both lines.
                      val titleText = item.title.ifBlank { item.url }
                      Text(text = titleText, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurface, maxLines = 1, overflow = TextOverflow.Ellipsis)
                      Text(text = item.url, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1, overflow = TextOverflow.Ellipsis)
                 }
                 // Edit and delete are disabled in selection mode, matching the disabled row
                 // click.
                 IconButton(onClick = onEdit, enabled = !isSelectionMode) {
                      Icon(imageVector = Icons.Filled.Edit, contentDescription = item.title)
                 }
                 IconButton(onClick = onDelete, enabled = !isSelectionMode) {
                      Icon(imageVector = Icons.Filled.Delete, contentDescription = null)
                 }
            }
        }
    )
}
