package com.dalrinia.aabrowser.ui.compose.screens.tabs

/**
 * What the tab manager sheet can ask for. The handlers are set one by one by the sheet's host
 * (`TabComposeHelperExternalSyntheticLambda0` id 0); [onSelectTab] and [onCloseTab] take the tab's
 * id (a Long), [onReorderTabs] the from and to positions (Ints).
 */
class TabActions {
    lateinit var onSelectTab: (Any?) -> Unit
    lateinit var onCloseTab: (Any?) -> Unit
    lateinit var onNewTab: () -> Unit
    lateinit var onReorderTabs: (Any?, Any?) -> Unit
    lateinit var onCommitTabReorder: () -> Unit

    /** Closes the sheet (the header's close button). */
    lateinit var onClose: () -> Unit
    lateinit var onDismiss: () -> Unit
    lateinit var onDismissFinished: () -> Unit

    /** Selects [item]'s tab. */
    fun onSelect(item: TabItemUi) = onSelectTab(item.id)

    /** Closes [item]'s tab. */
    fun onClose(item: TabItemUi) = onCloseTab(item.id)
}
