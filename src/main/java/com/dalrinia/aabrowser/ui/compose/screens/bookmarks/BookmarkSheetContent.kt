/*
 * Renders the bookmark sheet's body and its edit dialog. BookmarkSheetContent keeps selection
 * mode, the search text and the row being edited as its own state. It wraps the incoming actions
 * with withSheetActions so the edit and selection-mode handlers write into that state, and hands
 * the wrapped actions to the header, the add button and the list. Setting the edited row shows
 * BookmarkEditDialog. Saving writes the bookmark through BrowserPreferences and reruns the current
 * query through onSearchChange, pinning goes to BookmarkActions.onPin, and each of its outcomes
 * clears the edited row, which closes the dialog.
 */
package com.dalrinia.aabrowser.ui.compose.screens.bookmarks

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalrinia.aabrowser.R
import com.dalrinia.aabrowser.data.BrowserPreferences
import com.dalrinia.aabrowser.data.UrlFormatter

/**
 * The bookmark sheet's body: header with the selection-mode toggle, the search field beside the
 * add-current-page button, then the list, or [BookmarkEmptyView] when nothing matches. Selection
 * mode (reordering with disabled rows) and the edit dialog are this sheet's own state.
 */
@Composable
fun BookmarkSheetContent(
    actions: BookmarkActions,
    onSearchChange: (String) -> Unit,
    results: List<BookmarkItemUi>,
    canAddCurrentUrl: Boolean,
    modifier: Modifier = Modifier
) {
    // Remembered without a key: it survives recomposition but starts false again whenever this
    // content re-enters composition.
    var isSelectionMode by remember { mutableStateOf(false) }
    // The field's own text. The shown results come from the caller, which hears of each change
    // through onSearchChange; the text is also kept so a save can rerun it.
    var query by remember { mutableStateOf("") }
    // Null means the edit dialog is not shown.
    var editing by remember { mutableStateOf<BookmarkItemUi?>(null) }
    // Keyed on actions, so the same wrapped instance is reused until the caller passes different
    // actions. Its two lambdas write the state above through the delegated setters, so the list
    // and header can open the dialog and switch modes without knowing about this state.
    val sheetActions = remember(actions) {
        actions.withSheetActions(onEditBookmark = { editing = it }, onToggleSelectionMode = { isSelectionMode = it })
    }
    // Rebuilt only when the wrapped actions or the add-current-page permission change; it is
    // invoked with the Row's scope below.
    val addButton = remember(sheetActions, canAddCurrentUrl) { BookmarkSheetHeaderLambda(sheetActions, canAddCurrentUrl) }
    Column(modifier = modifier.fillMaxWidth()) {
        // The count is of the current results, so it reflects the search filter, not the whole
        // store.
        BookmarkSheetHeader(results.size, isSelectionMode, sheetActions, Modifier.padding(horizontal = 16.dp))
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each change updates the local text first and then reports it, so the field shows the
            // typed text before any new results arrive.
            OutlinedTextField(
                value = query,
                onValueChange = {
                    query = it
                    onSearchChange(it)
                },
                modifier = Modifier.weight(1f),
                placeholder = { Text(stringResource(R.string.bookmark_search_hint)) },
                leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                singleLine = true,
                shape = RoundedCornerShape(16.dp)
            )
            // Placed after the weighted field, so the button keeps its own width and the field
            // takes the rest of the row.
            addButton(this)
        }
        // An empty list shows the empty view both when nothing is stored and when the query
        // matches nothing.
        if (results.isEmpty()) {
            BookmarkEmptyView()
        } else {
            // Built with the wrapped actions, so rows open the dialog here; invoked with the
            // Column's scope. isSelectionMode switches the rows into reorder mode.
            BookmarkManagerSheetLazyColumnLambda(sheetActions, sheetActions.onEditBookmark, results, isSelectionMode)(this)
        }
    }
    // Copied to a local so it can be smart-cast from the delegated state, and so the dialog's
    // callbacks keep this row even after editing is cleared.
    val item = editing
    if (item != null) {
        // Read in composition because the save callback below runs outside it and needs a Context
        // for BrowserPreferences.
        val context = LocalContext.current
        // The update is keyed by the row's old URL, and the typed URL is passed through
        // UrlFormatter.formatNavigableUrl first. The pin path closes the dialog before handing
        // over, so a pin with unpin false goes through onPin with slot index -1, which opens the
        // slot picker.
        BookmarkEditDialog(
            item = item,
            onSave = { title, url ->
                BrowserPreferences.updateBookmark(context, item.url, UrlFormatter.formatNavigableUrl(url), title)
                editing = null
                // Searching again reloads the list from the store.
                onSearchChange(query)
            },
            onPin = { unpin ->
                editing = null
                sheetActions.onPin(item, unpin)
            },
            onDismiss = { editing = null }
        )
    }
}

/** Title and URL of [item] to change, its pin to a start-page slot and, when pinned, its unpin. */
@Composable
private fun BookmarkEditDialog(
    item: BookmarkItemUi,
    onSave: (title: String, url: String) -> Unit,
    onPin: (unpin: Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    // Keyed on item: editing a different row resets both fields to that row's values, while typed
    // edits survive recomposition.
    var title by remember(item) { mutableStateOf(item.title) }
    var url by remember(item) { mutableStateOf(item.url) }
    // A dismiss request from back or an outside tap goes to onDismiss, which drops the typed edits
    // without saving.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.bookmark_edit_title)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedTextField(
                    value = title,
                    onValueChange = { title = it },
                    label = { Text(stringResource(R.string.bookmark_edit_name)) },
                    singleLine = true
                )
                OutlinedTextField(
                    value = url,
                    onValueChange = { url = it },
                    label = { Text(stringResource(R.string.bookmark_edit_url)) },
                    singleLine = true
                )
                // Pin is always offered; with false the sheet asks for the slot picker.
                TextButton(onClick = { onPin(false) }) { Text(stringResource(R.string.bookmark_pin)) }
                if (item.slotIndex >= 0) {
                    // Unpin appears only when the row has a start-page slot, that is, when
                    // slotIndex is 0 or more.
                    TextButton(onClick = { onPin(true) }) { Text(stringResource(R.string.bookmark_unpin)) }
                }
            }
        },
        confirmButton = {
            TextButton(onClick = { onSave(title, url) }, enabled = url.isNotBlank()) {
                // The Save button above stays disabled while the URL is blank or only whitespace;
                // a blank title is accepted.
                Text(stringResource(R.string.bookmark_edit_save))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
        }
    )
}
