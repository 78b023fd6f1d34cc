/*
 * Immutable display data for one quick-link slot; url may be null.
 */
package com.dalrinia.aabrowser.ui.compose.screens.startpage

internal data class StartPageSlotUi(
    val id: Int,
    val index: Int,
    val url: String?,
    val title: String,
    val label: String
)
