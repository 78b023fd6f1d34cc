package com.dalrinia.aabrowser.data

import android.content.Context
import android.content.SharedPreferences
import com.dalrinia.aabrowser.ui.compose.screens.bookmarks.BookmarkEntry
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's stored settings and bookmarks, all in the one "browser_prefs" file. Bookmarks are an
 * ordered JSON list of url and title under [KEY_BOOKMARKS].
 */
object BrowserPreferences {
    const val PREFS_NAME = "browser_prefs"
    private const val KEY_BOOKMARKS = "bookmarks"

    fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** The bookmarks in their stored order. */
    fun loadBookmarks(context: Context): List<BookmarkEntry> {
        val array = JSONArray(prefs(context).getString(KEY_BOOKMARKS, null) ?: return emptyList())
        return (0 until array.length()).map { i ->
            val item = array.getJSONObject(i)
            BookmarkEntry(item.optString("url"), item.optString("title"))
        }
    }

    /** Replaces the stored bookmarks with [bookmarks], in that order. */
    fun saveBookmarks(context: Context, bookmarks: List<BookmarkEntry>) {
        val array = JSONArray()
        for (bookmark in bookmarks) {
            array.put(JSONObject().put("url", bookmark.url).put("title", bookmark.title))
        }
        prefs(context).edit().putString(KEY_BOOKMARKS, array.toString()).apply()
    }

    /** Appends [url] with [title] at the end; an already bookmarked URL is not added again. */
    @JvmStatic
    fun addBookmark(context: Context, url: String, title: String) {
        val trimmed = url.trim()
        val bookmarks = loadBookmarks(context)
        if (bookmarks.any { it.url == trimmed }) return
        saveBookmarks(context, bookmarks + BookmarkEntry(trimmed, title.trim()))
    }

    fun removeBookmark(context: Context, url: String) {
        saveBookmarks(context, loadBookmarks(context).filter { it.url != url })
    }

    /**
     * Gives the bookmark of [oldUrl] the [newUrl] and [newTitle] in its place; nothing changes when
     * [newUrl] already belongs to another bookmark.
     */
    fun updateBookmark(context: Context, oldUrl: String, newUrl: String, newTitle: String) {
        val url = newUrl.trim()
        val bookmarks = loadBookmarks(context)
        if (bookmarks.any { it.url == url && it.url != oldUrl }) return
        saveBookmarks(context, bookmarks.map { if (it.url == oldUrl) BookmarkEntry(url, newTitle.trim()) else it })
    }

    /** Adds [host] to the string set stored under [prefKey] (e.g. "allowed_clear_hosts"). */
    @JvmStatic
    fun addHostToSet(context: Context, prefKey: String, host: String) {
        val prefs = prefs(context)
        val hosts = HashSet(prefs.getStringSet(prefKey, null) ?: emptySet())
        if (hosts.add(host)) {
            prefs.edit().putStringSet(prefKey, hosts).apply()
        }
    }
}
