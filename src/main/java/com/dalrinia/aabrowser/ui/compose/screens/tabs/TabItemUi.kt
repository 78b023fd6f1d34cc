package com.dalrinia.aabrowser.ui.compose.screens.tabs

/**
 * One row of the tab manager sheet. [id] is the tab's id (the list key and what the sheet's actions
 * receive); [url] is empty for a tab on the start page.
 */
data class TabItemUi(
    val id: Long,
    val title: String,
    val url: String,
    val isActive: Boolean
)
