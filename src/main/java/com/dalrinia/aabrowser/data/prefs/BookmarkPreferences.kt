package com.dalrinia.aabrowser.data.prefs

import android.content.Context
import com.dalrinia.aabrowser.data.BrowserPreferences
import org.json.JSONArray

/**
 * The six start-page slots, stored in "browser_prefs" as a JSON list of URLs under
 * [KEY_START_PAGE_SLOTS] ("" for an empty slot).
 */
object BookmarkPreferences {
    const val START_PAGE_SLOT_COUNT = 6
    private const val KEY_START_PAGE_SLOTS = "start_page_slots"

    /**
     * The slots as last loaded by a caller, blank entries as null; null until loaded. Every write
     * through [setStartPageSlot] clears it, and so does a new BookmarkManager, so it never outlives
     * the stored list.
     */
    @JvmStatic
    var cachedStartPageSlots: List<String?>? = null

    /** Always [START_PAGE_SLOT_COUNT] entries, "" for an empty slot. */
    @JvmStatic
    fun loadStartPageSlots(context: Context): List<String> {
        val stored = BrowserPreferences.prefs(context).getString(KEY_START_PAGE_SLOTS, null)?.let { JSONArray(it) }
        return List(START_PAGE_SLOT_COUNT) { i -> stored?.optString(i, "").orEmpty() }
    }

    /**
     * Stores [url] in slot [index] (0-based); null or blank empties the slot. A URL sits in one
     * slot only, so another slot holding it is emptied.
     */
    @JvmStatic
    fun setStartPageSlot(context: Context, index: Int, url: String?) {
        val value = url?.trim().orEmpty()
        val slots = loadStartPageSlots(context).map { if (value.isNotEmpty() && it == value) "" else it }.toMutableList()
        slots[index] = value
        BrowserPreferences.prefs(context).edit()
            .putString(KEY_START_PAGE_SLOTS, JSONArray(slots).toString())
            .apply()
        cachedStartPageSlots = null
    }

    /** The slot holding [url], or -1 when none does. */
    @JvmStatic
    fun findStartPageSlot(context: Context, url: String): Int {
        val target = url.trim()
        if (target.isEmpty()) return -1
        return loadStartPageSlots(context).indexOf(target)
    }
}
