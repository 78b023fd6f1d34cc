/*
 * Copies the tapped row index into the shared IntRef, so the picker's Save button uses it later.
 */
package com.dalrinia.aabrowser.bookmarks

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class StartPageSlotPickerDialogLambda0 : DialogInterface.OnClickListener {
    lateinit var ref: Ref.IntRef

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        ref.element = which
    }
}
