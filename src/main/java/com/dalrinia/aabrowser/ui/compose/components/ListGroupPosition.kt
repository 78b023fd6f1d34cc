package com.dalrinia.aabrowser.ui.compose.components

/**
 * Where a row sits in a visually grouped list; it decides which corners of the row are rounded.
 */
enum class ListGroupPosition {
    Single,
    Top,
    Middle,
    Bottom
}
