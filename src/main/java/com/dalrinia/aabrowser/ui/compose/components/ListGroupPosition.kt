package com.dalrinia.aabrowser.ui.compose.components

/**
 * Where a row sits in a visually grouped list; it decides which corners of the row are rounded.
 * The upper-case names are the same four entries under the spelling some callers use.
 */
enum class ListGroupPosition {
    Single,
    Top,
    Middle,
    Bottom;

    companion object {
        val SINGLE = Single
        val TOP = Top
        val MIDDLE = Middle
        val BOTTOM = Bottom
    }
}
