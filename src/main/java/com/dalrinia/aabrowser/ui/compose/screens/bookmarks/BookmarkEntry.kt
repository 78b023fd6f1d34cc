/*
 * Holds one bookmark as a URL paired with its title.
 */
package com.dalrinia.aabrowser.ui.compose.screens.bookmarks

data class BookmarkEntry(
    val url: String,
    val title: String,
)
