/*
 * Lays out the menu's row of four equal quick-action buttons. MenuQuickActions measures the
 * available width, gives each M3EGridButton a quarter of it less the gaps, and wires each button
 * to a callback in MenuActions. Each button is a clickable rounded Surface whose inside is drawn
 * by MenuQuickActionsGrid, with an alpha that dims it when disabled.
 */
package com.dalrinia.aabrowser.ui.compose.screens.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.ArrowForward
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalrinia.aabrowser.R

@Composable
private fun M3EGridButton(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    width: Dp,
    height: Dp,
    cornerRadius: Dp,
    elevation: Dp,
    enabled: Boolean = true,
    selected: Boolean = false
) {
    // A page action that is not possible (e.g. back on a fresh tab) is dimmed and not clickable.
    val alpha = if (enabled) 1f else 0.38f
    // Disabling the Surface blocks clicks, which goes together with the lowered alpha. The
    // selected flag switches the container to primaryContainer.
    Surface(
        onClick = onClick,
        modifier = Modifier.size(width, height),
        enabled = enabled,
        shape = RoundedCornerShape(cornerRadius),
        color = if (selected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceContainerHigh,
        shadowElevation = elevation
    ) {
        // MenuQuickActionsGrid is a RowScope extension, so it needs this Row as its receiver.
        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            MenuQuickActionsGrid(icon, label, alpha)
        }
    }
}

/** The menu's quick-actions grid: back and forward (dimmed when not possible), reload and new tab. */
@Composable
fun MenuQuickActions(holder: MenuStateHolder, actions: MenuActions, modifier: Modifier = Modifier) {
    BoxWithConstraints(modifier.fillMaxWidth()) {
        val gap = 8.dp
        // Four cells share the width with three gaps between them: at 360 dp, (360 - 24) / 4 gives
        // 84 dp per cell.
        val cellWidth = (maxWidth - gap * 3) / 4
        Row(horizontalArrangement = Arrangement.spacedBy(gap)) {
            // Back and forward follow the holder's navigation flags. Reload and new tab pass no
            // enabled argument, so they stay enabled. All four use a 72 dp height, 20 dp corners
            // and no shadow.
            M3EGridButton(Icons.AutoMirrored.Rounded.ArrowBack, stringResource(R.string.menu_back), actions.onBack,
                cellWidth, 72.dp, 20.dp, 0.dp, enabled = holder.canGoBack)
            M3EGridButton(Icons.AutoMirrored.Rounded.ArrowForward, stringResource(R.string.menu_forward), actions.onForward,
                cellWidth, 72.dp, 20.dp, 0.dp, enabled = holder.canGoForward)
            M3EGridButton(Icons.Rounded.Refresh, stringResource(R.string.menu_reload), actions.onReload,
                cellWidth, 72.dp, 20.dp, 0.dp)
            M3EGridButton(Icons.Rounded.Add, stringResource(R.string.tab_new), actions.onNewTab,
                cellWidth, 72.dp, 20.dp, 0.dp)
        }
    }
}
