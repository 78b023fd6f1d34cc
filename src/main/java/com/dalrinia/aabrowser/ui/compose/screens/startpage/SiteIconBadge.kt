/*
 * Draws two small start-page widgets: a circular badge that stands for a site, and one tab button
 * of a tab row. The badge looks the site's icon up in SiteIconCache during composition. Without an
 * icon it shows a plus for an empty slot, or else a letter worked out by siteInitial. The tab
 * button animates its fill between two theme colours as its selected flag flips. It also reports
 * its tab role, its selection and its column to accessibility services.
 */
package com.dalrinia.aabrowser.ui.compose.screens.startpage

import android.net.Uri
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dalrinia.aabrowser.data.SiteIconCache

/**
 * A round badge for [url]'s site: its kept site icon, else the first letter of its host; an empty
 * [url] (an empty slot) shows a plus. It recomposes when the site's icon arrives.
 */
@Composable
fun SiteIconBadge(url: String, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // A blank or whitespace-only url skips the cache lookup, so icon stays null and the when below
    // reaches the plus.
    val icon = if (url.isBlank()) null else SiteIconCache.getCachedIcon(context, url)
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.primaryContainer),
        contentAlignment = Alignment.Center
    ) {
        // Order matters: a found icon wins, and the blank check comes before the letter, so an
        // empty slot never calls siteInitial.
        when {
            // The icon takes 60% of the badge's size, leaving a ring of the container colour
            // around it.
            icon != null -> Image(
                bitmap = icon.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(0.6f)
            )
            url.isBlank() -> Icon(
                imageVector = Icons.Rounded.Add,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onPrimaryContainer,
                modifier = Modifier.fillMaxSize(0.5f)
            )
            else -> Text(
                text = siteInitial(url),
                style = MaterialTheme.typography.titleLarge,
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )
        }
    }
}

/** The first letter of [url]'s host without "www.", upper-cased; the URL's own first letter without a host. */
private fun siteInitial(url: String): String {
    val host = Uri.parse(url.trim()).host?.removePrefix("www.")
    // Without a host, as for a bare "news" typed with no scheme, the trimmed url's own first
    // character is used, giving "N". A string that trims to nothing returns "".
    val letter = host?.firstOrNull() ?: url.trim().firstOrNull() ?: return ""
    // uppercaseChar leaves digits and symbols unchanged, so host "1.example" gives "1".
    return letter.uppercaseChar().toString()
}

/**
 * One tab of a row of tab buttons. The [expanded] (selected) tab is filled with the secondary
 * container colour; [compact] makes it smaller; [index] is its position in the row.
 */
@Composable
fun SponsorTabButton(
    label: String,
    index: Int,
    expanded: Boolean,
    compact: Boolean,
    shape: RoundedCornerShape,
    onClick: () -> Unit,
    modifier: Modifier
) {
    // Animates the container colour instead of jumping when expanded flips; the label names the
    // animation for tooling.
    val containerColor by animateColorAsState(
        targetValue = if (expanded) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surfaceContainerHigh,
        label = "tabContainer"
    )
    Surface(
        onClick = onClick,
        modifier = modifier.semantics {
            role = Role.Tab
            selected = expanded
            // Each tab is reported as a cell of one row (row 0, column index), so accessibility
            // services can announce its position among the tabs.
            collectionItemInfo = CollectionItemInfo(rowIndex = 0, rowSpan = 1, columnIndex = index, columnSpan = 1)
        },
        shape = shape,
        color = containerColor,
        contentColor = if (expanded) MaterialTheme.colorScheme.onSecondaryContainer else MaterialTheme.colorScheme.onSurfaceVariant
    ) {
        // The label is held to one line, so a long label is cut off rather than wrapping. Compact
        // mode shrinks both the text style and the padding (12/8 dp instead of 20/12 dp).
        Text(
            text = label,
            style = if (compact) MaterialTheme.typography.labelLarge else MaterialTheme.typography.titleSmall,
            maxLines = 1,
            modifier = Modifier.padding(
                horizontal = if (compact) 12.dp else 20.dp,
                vertical = if (compact) 8.dp else 12.dp
            )
        )
    }
}
