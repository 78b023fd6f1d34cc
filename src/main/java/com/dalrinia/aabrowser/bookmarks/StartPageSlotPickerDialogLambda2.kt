/*
 * Handles the picker's Remove button by clearing one stored start-page slot, running the refresh
 * callback, then showing a removal toast.
 */
package com.dalrinia.aabrowser.bookmarks

import android.content.DialogInterface
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dalrinia.aabrowser.R
import com.dalrinia.aabrowser.data.prefs.BookmarkPreferences

class StartPageSlotPickerDialogLambda2 : DialogInterface.OnClickListener {
    lateinit var activity: AppCompatActivity
    /**
     * Index of the slot that already holds the URL, fixed when the dialog is built; it stays 0 if
     * never assigned.
     */
    var slot: Int = 0
    lateinit var refresh: BookmarkManagerLambda1

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        BookmarkPreferences.setStartPageSlot(activity, slot, null)
        refresh.invoke()
        Toast.makeText(activity, R.string.start_page_slot_removed, Toast.LENGTH_SHORT).show()
    }
}
