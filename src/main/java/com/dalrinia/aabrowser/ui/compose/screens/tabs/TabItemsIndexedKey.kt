package com.dalrinia.aabrowser.ui.compose.screens.tabs

// Content type lookup for indexed list items: every item shares the null content type.
class TabItemsIndexedKey(private val items: List<Any>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an out-of-range position before null is returned.
        items[index]
        return null
    }
}
