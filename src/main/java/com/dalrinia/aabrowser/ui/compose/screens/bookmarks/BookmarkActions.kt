package com.dalrinia.aabrowser.ui.compose.screens.bookmarks

/**
 * What the bookmark sheet's controls do. The first nine are built by BookmarkComposeHelperLambda0
 * (in this order); [onEditBookmark] and [onToggleSelectionMode] are the sheet's own, bound by
 * [BookmarkSheetContent] through [withSheetActions].
 */
class BookmarkActions(
    val onSelectBookmark: (String) -> Unit,
    val onDeleteBookmark: (String) -> Unit,
    val onPinBookmark: (String, Int) -> Unit,
    val onAddCurrentPage: () -> Unit,
    val onMoveBookmark: (Int, Int) -> Unit,
    val onReorderBookmarks: () -> Unit,
    val onClose: () -> Unit,
    val onDismiss: () -> Unit,
    val onDismissFinished: () -> Unit,
    val onEditBookmark: (BookmarkItemUi) -> Unit = {},
    val onToggleSelectionMode: (Boolean) -> Unit = {}
) {
    /** Row tap: opens the bookmark. */
    fun onOpen(item: BookmarkItemUi) = run(0, item)

    fun onEdit(item: BookmarkItemUi) = onEditBookmark(item)

    fun onDelete(item: BookmarkItemUi) = run(2, item)

    /**
     * The row's pin action: with a negative slot index it opens the start-page slot picker (which
     * preselects the URL's slot and offers Remove when it has one); with the row's own slot index
     * it unpins.
     */
    fun onPin(item: BookmarkItemUi, unpin: Boolean) = run(1, if (unpin) item else item.copy(slotIndex = -1))

    /** These actions with the sheet's own edit and selection-mode handlers. */
    fun withSheetActions(
        onEditBookmark: (BookmarkItemUi) -> Unit,
        onToggleSelectionMode: (Boolean) -> Unit
    ): BookmarkActions = BookmarkActions(
        onSelectBookmark, onDeleteBookmark, onPinBookmark, onAddCurrentPage, onMoveBookmark,
        onReorderBookmarks, onClose, onDismiss, onDismissFinished, onEditBookmark, onToggleSelectionMode
    )

    private fun run(action: Int, item: BookmarkItemUi) {
        val menuAction = BookmarkItemMenuAction(action)
        menuAction.actions = this
        menuAction.item = item
        menuAction.invoke()
    }
}
