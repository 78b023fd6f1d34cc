/*
 * Holds one bookmark row's URL, title and the slot index used when pinning.
 */
package com.dalrinia.aabrowser.ui.compose.screens.bookmarks

data class BookmarkItemUi(
    val url: String,
    val title: String,
    val slotIndex: Int,
)
