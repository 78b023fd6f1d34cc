/*
 * Shows the floating button that opens and closes the browser menu. Its visibility, color and icon
 * all follow the flags in MenuStateHolder, while the click is handed to the caller's onToggle.
 */
package com.dalrinia.aabrowser.ui.compose.screens.menu

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import compose.icons.FeatherIcons
import compose.icons.feathericons.CheckCircle
import com.dalrinia.aabrowser.R

@Composable
fun BrowserMenuFab(
    holder: MenuStateHolder,
    onToggle: () -> Unit
) {
    // When isFabVisible turns true, the button scales up from nothing and fades in over 180 ms.
    // When it turns false, it leaves faster, over 120 ms.
    AnimatedVisibility(
        visible = holder.isFabVisible,
        enter = scaleIn(
            animationSpec = tween(180, easing = FastOutSlowInEasing),
            initialScale = 0f
        ) + fadeIn(animationSpec = tween(180, easing = FastOutSlowInEasing)),
        exit = scaleOut(
            animationSpec = tween(120, easing = FastOutSlowInEasing),
            targetScale = 0f
        ) + fadeOut(animationSpec = tween(120, easing = FastOutSlowInEasing)),
        modifier = Modifier.padding(6.dp)
    ) {
        // The container color eases to tertiary while the menu is open and back to primary when it
        // closes, on a non-bouncy, low-stiffness spring.
        val containerColor by animateColorAsState(
            targetValue = if (holder.isMenuVisible)
                MaterialTheme.colorScheme.tertiary
            else
                MaterialTheme.colorScheme.primary,
            animationSpec = spring(Spring.DampingRatioNoBouncy, Spring.StiffnessLow),
            label = "fabColor"
        )
        FloatingActionButton(
            onClick = onToggle,
            modifier = Modifier.clearFocusOnAAClick(),
            containerColor = containerColor,
            contentColor = MaterialTheme.colorScheme.onPrimary,
            shape = RoundedCornerShape(18.dp)
        ) {
            // While the menu is open, the icon is a check circle labelled for closing. Otherwise
            // it is the app icon labelled for opening, so the same button serves both directions.
            Icon(
                imageVector = if (holder.isMenuVisible) FeatherIcons.CheckCircle else ImageVector.vectorResource(R.drawable.appicon),
                contentDescription = if (holder.isMenuVisible) "Close menu" else "Open menu",
                modifier = Modifier.size(24.dp)
            )
        }
    }
}
