// The facade gets its own name because `TabItemRowKt` is the object below, the JVM-shaped entry
// that the composer-driven sheet host calls.
@file:JvmName("TabItemRowComposables")

package com.dalrinia.aabrowser.ui.compose.screens.tabs

import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.Public
import androidx.compose.material.icons.rounded.Tab
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dalrinia.aabrowser.R
import com.dalrinia.aabrowser.compat.call
import com.dalrinia.aabrowser.ui.compose.components.ExpressiveBottomSheetContainer
import com.dalrinia.aabrowser.ui.compose.components.ExpressiveSheetHeader
import com.dalrinia.aabrowser.ui.compose.components.ListGroupPosition
import com.dalrinia.aabrowser.ui.compose.components.bouncyClickable
import com.dalrinia.aabrowser.ui.compose.components.rememberReorderableListState

/**
 * One tab in the sheet: its site icon (a house for a tab on the start page), title and URL, and a
 * close button. The corners follow [position] so the rows read as one block; the active tab is
 * outlined. While any row is dragged ([isDragging]) rows don't react to taps; the dragged row
 * ([isDragged]) is lifted with a shadow.
 */
@Composable
fun TabItemRow(
    item: TabItemUi,
    position: ListGroupPosition,
    onSelect: () -> Unit,
    onClose: () -> Unit,
    favicon: Bitmap?,
    isDragged: Boolean,
    isDragging: Boolean,
    modifier: Modifier = Modifier
) {
    val shape = when (position) {
        ListGroupPosition.Top -> RoundedCornerShape(topStart = 28.dp, topEnd = 28.dp, bottomEnd = 8.dp, bottomStart = 8.dp)
        ListGroupPosition.Bottom -> RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp, bottomEnd = 28.dp, bottomStart = 28.dp)
        ListGroupPosition.Middle -> RoundedCornerShape(8.dp)
        ListGroupPosition.Single -> RoundedCornerShape(28.dp)
    }
    val isDark = isSystemInDarkTheme()
    val bgColor = when {
        item.isActive -> MaterialTheme.colorScheme.secondaryContainer
        isDark -> MaterialTheme.colorScheme.surfaceContainerHigh
        else -> MaterialTheme.colorScheme.surfaceContainerLowest
    }
    val border = if (item.isActive) {
        BorderStroke(1.5.dp, MaterialTheme.colorScheme.primary)
    } else {
        BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.15f))
    }
    Surface(
        modifier = modifier.then(Modifier.fillMaxWidth()).height(72.dp).bouncyClickable(enabled = !isDragging, onClick = onSelect),
        shape = shape,
        color = bgColor,
        shadowElevation = if (isDragged) 8.dp else 0.dp,
        border = border
    ) {
        Row(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.size(40.dp).background(MaterialTheme.colorScheme.primaryContainer.copy(alpha = if (isDark) 0.6f else 0.85f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // A recycled bitmap cannot be drawn, so it counts as no icon.
                if (favicon != null && !favicon.isRecycled) {
                    Image(bitmap = favicon.asImageBitmap(), contentDescription = null, modifier = Modifier.size(24.dp).clip(CircleShape))
                } else {
                    Icon(
                        imageVector = if (item.url.isEmpty()) Icons.Rounded.Home else Icons.Rounded.Public,
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
            }
            Spacer(modifier = Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(text = item.title, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurface, maxLines = 1, overflow = TextOverflow.Ellipsis)
                if (item.url.isNotEmpty()) {
                    Text(text = item.url, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
            IconButton(onClick = onClose, enabled = !isDragging) {
                Icon(imageVector = Icons.Rounded.Close, contentDescription = stringResource(R.string.tab_close))
            }
        }
    }
}

/**
 * The tab manager sheet: a header with close and new-tab buttons over the list of [tabs]. A long
 * press on a row starts dragging it; the list moves live through `actions.onReorderTabs` and the
 * order is committed through `actions.onCommitTabReorder` on release. A scrim tap or a drag down
 * dismisses the sheet; [keepScrim] keeps the scrim while it slides out (back to the menu).
 * [onSheetProgress] gets how far the open sheet is pulled down (1 open, 0 closed).
 */
@Composable
fun TabManagerSheet(
    isVisible: Boolean,
    tabs: List<TabItemUi>,
    actions: TabActions,
    faviconProvider: (String) -> Bitmap?,
    keepScrim: Boolean,
    onSheetProgress: (Float) -> Unit,
    modifier: Modifier = Modifier
) {
    // Set once the sheet has slid fully open; a new value each time it is shown or hidden.
    val settled = remember(isVisible) { mutableStateOf(false) }
    ExpressiveBottomSheetContainer(
        isVisible = isVisible,
        onDismissFinished = actions.onDismissFinished,
        modifier = modifier,
        keepScrimOnClose = keepScrim,
        // Not needed: the progress below follows the sheet's position itself.
        onDrag = { },
        onScrimClick = actions.onDismiss
    ) { _ ->
        // How much of the sheet is on screen. It is reported only while the open sheet is dragged
        // or springs back; sliding in and out reports 1, so the menu's scrim is whole again after.
        val progressModifier = Modifier.onGloballyPositioned { coordinates ->
            val height = coordinates.size.height
            if (height > 0) {
                val rootHeight = coordinates.findRootCoordinates().size.height
                val fraction = ((rootHeight - coordinates.positionInRoot().y) / height).coerceIn(0f, 1f)
                if (fraction >= 0.999f) settled.value = true
                onSheetProgress(if (settled.value) fraction else 1f)
            }
        }
        Column(modifier = Modifier.fillMaxWidth().then(progressModifier)) {
            ExpressiveSheetHeader(
                title = stringResource(R.string.tab_manager_title),
                onClose = actions.onClose,
                icon = Icons.Rounded.Tab,
                toolbar = {
                    FilledIconButton(
                        onClick = actions.onNewTab,
                        modifier = Modifier.size(48.dp),
                        shape = RoundedCornerShape(14.dp),
                        colors = IconButtonDefaults.filledIconButtonColors(
                            containerColor = MaterialTheme.colorScheme.primaryContainer,
                            contentColor = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                    ) {
                        Icon(imageVector = Icons.Rounded.Add, contentDescription = stringResource(R.string.tab_new))
                    }
                }
            )
            val listState = rememberLazyListState()
            val reorderState = rememberReorderableListState(
                listState,
                { from, to -> actions.onReorderTabs(from, to) },
                { actions.onCommitTabReorder() }
            )
            // Same height cap as the bookmark list: the screen below the header, at least 180dp.
            val heightAfterHeader = LocalConfiguration.current.screenHeightDp.toFloat() - 110f
            val maxHeight = if (heightAfterHeader < 180f) 180.dp else heightAfterHeader.dp
            LazyColumn(
                modifier = Modifier.fillMaxWidth().heightIn(max = maxHeight)
                    .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 24.dp)
                    .pointerInput(reorderState) {
                        detectDragGesturesAfterLongPress(
                            onDragStart = { offset -> reorderState.onDragStart(offset) },
                            onDragEnd = { reorderState.onDragEnd() },
                            onDragCancel = { reorderState.onDragEnd() },
                            onDrag = { change, dragAmount ->
                                change.consume()
                                reorderState.onDrag(dragAmount)
                            }
                        )
                    },
                state = listState,
                verticalArrangement = Arrangement.spacedBy(3.dp)
            ) {
                val content = TabItemsIndexedContent(0, tabs, tabs, actions, faviconProvider, reorderState)
                items(tabs.size, key = { tabs[it].id }, contentType = TabItemsIndexedKey(tabs)) { index ->
                    with(content) { Item(index) }
                }
            }
        }
    }
}

/**
 * [TabManagerSheet] in the compiled shape the sheet host (`TabComposeHelperExternalSyntheticLambda0`
 * id 0) calls it: with its composer and changed flags, a nullable modifier, and its lambdas typed as
 * the host holds them.
 */
object TabItemRowKt {
    @Suppress("UNCHECKED_CAST")
    fun TabManagerSheet(
        isVisible: Boolean,
        tabs: List<TabItemUi>,
        actions: TabActions,
        faviconProvider: (String) -> Any?,
        keepScrim: Boolean,
        onSheetProgress: (Float) -> Unit,
        modifier: Modifier?,
        composer: Composer,
        changed: Int
    ) = composer.call {
        com.dalrinia.aabrowser.ui.compose.screens.tabs.TabManagerSheet(
            isVisible,
            tabs,
            actions,
            faviconProvider as (String) -> Bitmap?,
            keepScrim,
            onSheetProgress,
            modifier ?: Modifier
        )
    }
}
