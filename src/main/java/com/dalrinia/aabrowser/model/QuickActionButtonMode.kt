package com.dalrinia.aabrowser.model

/** What the floating quick action button opens; stored under "quick_action_button_mode". */
enum class QuickActionButtonMode(val storageKey: String) {
    MENU("menu"),
    ADDRESS_BAR("address_bar");

    companion object {
        /** A missing or unknown key is [MENU], as the settings read it. */
        fun fromStorageKey(key: String?): QuickActionButtonMode = entries.firstOrNull { it.storageKey == key } ?: MENU
    }
}
