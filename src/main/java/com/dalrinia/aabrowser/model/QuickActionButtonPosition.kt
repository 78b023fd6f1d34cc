package com.dalrinia.aabrowser.model

/** Screen corner of the floating quick action button; stored under "quick_action_button_position". */
enum class QuickActionButtonPosition(val storageKey: String) {
    BOTTOM_LEFT("bottom_left"),
    BOTTOM_RIGHT("bottom_right"),
    TOP_LEFT("top_left"),
    TOP_RIGHT("top_right");

    companion object {
        /** A missing or unknown key is [BOTTOM_LEFT], as the settings read it. */
        fun fromStorageKey(key: String?): QuickActionButtonPosition =
            entries.firstOrNull { it.storageKey == key } ?: BOTTOM_LEFT
    }
}
