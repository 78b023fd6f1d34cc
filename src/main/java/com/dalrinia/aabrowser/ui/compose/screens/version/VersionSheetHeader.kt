/*
 * Builds the header of the version sheet: a row with the app icon tinted in the primary colour,
 * the app's name over a version line, and a close button that calls onClose. The version line
 * formats the menu_version string with appVersionName, which asks the package manager for this
 * package's version name each time the header's text is composed and turns a missing name into "".
 */
package com.dalrinia.aabrowser.ui.compose.screens.version

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dalrinia.aabrowser.R

/** The installed version name ("" when the package manager has none). */
@Suppress("DEPRECATION")
fun appVersionName(context: Context): String =
    context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()

/** Header of the version sheet: app icon, the app's name and version, and a close button. */
@Composable
fun VersionSheetHeader(onClose: () -> Unit, modifier: Modifier = Modifier) {
    // The context comes from composition so that appVersionName can look up this app's own
    // package.
    val context = LocalContext.current
    // The caller's modifier comes first, so anything it adds is applied before the header's width
    // and padding.
    Row(
        modifier.fillMaxWidth().padding(start = 20.dp, end = 8.dp, top = 16.dp, bottom = 24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // vectorResource parses the drawable as a vector, so the appicon resource has to be a
        // vector drawable to load. The description is null because the app name follows as text.
        Icon(ImageVector.vectorResource(R.drawable.appicon), contentDescription = null, Modifier.size(40.dp), tint = MaterialTheme.colorScheme.primary)
        Spacer(Modifier.width(16.dp))
        // A weight of 1 gives the text column all the width left after the icon, the spacer and
        // the button, which keeps the close button at the end edge.
        Column(Modifier.weight(1f)) {
            Text(stringResource(R.string.app_name), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.SemiBold)
            // If the version name is empty, the version line is the format string with an empty
            // argument.
            Text(
                stringResource(R.string.menu_version, appVersionName(context)),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        IconButton(onClick = onClose) {
            Icon(Icons.Rounded.Close, contentDescription = stringResource(R.string.sheet_close))
        }
    }
}
