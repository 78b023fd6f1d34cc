/*
 * Handles the picker's Save button. It bookmarks the URL with an empty title, writes it into the
 * slot held in the shared IntRef, runs the refresh callback, then shows a toast naming the slot.
 * All four fields must be set before a click.
 */
package com.dalrinia.aabrowser.bookmarks

import android.content.DialogInterface
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dalrinia.aabrowser.R
import com.dalrinia.aabrowser.data.BrowserPreferences
import kotlin.jvm.internal.Ref
import com.dalrinia.aabrowser.data.prefs.BookmarkPreferences

class StartPageSlotPickerDialogLambda1 : DialogInterface.OnClickListener {
    lateinit var activity: AppCompatActivity
    lateinit var url: String
    lateinit var ref: Ref.IntRef
    lateinit var refresh: BookmarkManagerLambda1

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        BrowserPreferences.addBookmark(activity, url, "")
        // ref.element is read at click time, so it reflects the last tapped row; slot index 2 is
        // reported as number 3.
        BookmarkPreferences.setStartPageSlot(activity, ref.element, url)
        refresh.invoke()
        Toast.makeText(
            activity,
            activity.getString(
                R.string.start_page_slot_saved,
                activity.getString(R.string.start_page_slot_number, ref.element + 1)
            ),
            Toast.LENGTH_SHORT
        ).show()
    }
}
