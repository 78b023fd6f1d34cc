/*
 * Runs one of three composable blocks chosen by kind, and each block reads the shared
 * MutableState. Kind 0 decorates a text field, showing an address placeholder while the String
 * value is empty. Kind 1 shows a navigation entry under a lifecycle that is RESUMED only while the
 * entry is in the state's list. Any other kind shows a clear button that empties the String state.
 * The argument is the inner text field for kind 0 and a NavEntry for kind 1, and it is ignored
 * otherwise.
 */
package com.dalrinia.aabrowser.ui.compose.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.rememberLifecycleOwner
import androidx.navigation3.runtime.NavEntry
import com.dalrinia.aabrowser.R

class SearchBarComponentLambda4(
    val kind: Byte,
    val state: MutableState<*>,
) {
    // kind selects which of the merged content blocks runs
    @Composable
    operator fun invoke(argument: Any?) {
        when (kind.toInt()) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val innerTextField = argument as @Composable () -> Unit
                // Placeholder shown while the address field is empty
                if ((state.value as String).isEmpty()) {
                    Text(
                        text = stringResource(R.string.menu_address_label),
                        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
                // The placeholder is emitted before the inner field, so the field is composed
                // after it.
                innerTextField()
            }
            1 -> {
                val entry = argument as NavEntry<*>
                val entries = state.value as List<*>
                // The predicate is remembered per entry, so the same instance is reused until the
                // entry changes.
                val isEntry = remember(entry) { { other: Any? -> other == entry } }
                // An entry missing from the list is held at CREATED instead of RESUMED.
                val lifecycleState = if (entries.any(isEntry)) {
                    Lifecycle.State.RESUMED
                } else {
                    Lifecycle.State.CREATED
                }
                val owner = rememberLifecycleOwner(lifecycleState)
                // The entry's content sees this owner as LocalLifecycleOwner.
                CompositionLocalProvider(LocalLifecycleOwner provides owner) {
                    entry.Content()
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val textState = state as MutableState<String>
                IconButton(
                    onClick = { textState.value = "" },
                    modifier = Modifier.size(36.dp).bouncyClickable { textState.value = "" },
                ) {
                    Icon(Icons.Default.Clear, contentDescription = null)
                }
            }
        }
    }
}
