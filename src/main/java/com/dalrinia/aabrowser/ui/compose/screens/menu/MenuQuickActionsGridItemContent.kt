/*
 * Draws the inside of a quick-action button: an icon stacked above its label, both centered. Both
 * are faded by the alpha the caller passes, which is 1 for an enabled action and 0.38 for a
 * disabled one in the shown caller.
 */
package com.dalrinia.aabrowser.ui.compose.screens.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.MenuQuickActionsGrid(
            icon: ImageVector,
            label: String,
            alpha: Float
) {
            Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                        // The label doubles as the icon's content description. The icon is tinted
                        // primary and the text is drawn in onSurface, each with the alpha applied.
                        Icon(
                                    imageVector        = icon,
                                    contentDescription = label,
                                    modifier           = Modifier.size(22.dp),
                                    tint               = MaterialTheme.colorScheme.primary.copy(alpha = alpha)
                        )
                        // A fixed 4 dp gap separates icon and label, and the label is set at 12 sp
                        // in medium weight.
                        Spacer(modifier = Modifier.height(height = 4.dp))
                        Text(
                                    text       = label,
                                    color      = MaterialTheme.colorScheme.onSurface.copy(alpha = alpha),
                                    fontSize   = 12.sp,
                                    fontWeight = FontWeight.Medium
                        )
            }
}
