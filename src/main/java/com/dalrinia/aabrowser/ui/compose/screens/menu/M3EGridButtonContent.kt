package com.dalrinia.aabrowser.ui.compose.screens.menu

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

// ─── Private composables ─────────────────────────────────────────────────────

@Composable
private fun M3EGridButton(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    width: Dp,
    height: Dp,
    cornerRadius: Dp,
    elevation: Dp,
    selected: Boolean = false
) {
}
