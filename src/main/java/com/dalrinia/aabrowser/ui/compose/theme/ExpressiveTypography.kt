package com.dalrinia.aabrowser.ui.compose.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Emphasized type styles of Material 3 Expressive that material3 1.4 does not expose. */
object ExpressiveTypography {
    /** labelLarge (14/20 sp, 0.1 sp tracking) with the emphasized weight. */
    val labelLargeEmphasized = TextStyle(
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        lineHeight = 20.sp,
        letterSpacing = 0.1.sp
    )
}
