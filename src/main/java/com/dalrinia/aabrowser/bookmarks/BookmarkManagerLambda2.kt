package com.dalrinia.aabrowser.bookmarks

/**
 * The bookmark sheet's two-argument action: moves a listed row from one index to another while it
 * is dragged. [manager] must be set before invoke.
 */
class BookmarkManagerLambda2 : Function2<Any?, Any?, Unit> {
    lateinit var manager: BookmarkManager

    override fun invoke(p1: Any?, p2: Any?) {
        manager.moveBookmark((p1 as Number).toInt(), (p2 as Number).toInt())
    }
}
