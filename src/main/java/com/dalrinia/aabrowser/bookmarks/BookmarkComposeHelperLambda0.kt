/*
 * Implements a two-argument callback whose branch is chosen by classId. With id 0 it acts as
 * composable content. It reads the manager's current state, keeps each bookmark callback in a
 * remember slot that is rebuilt only when manager, callbacks or binding change, and passes them to
 * BookmarkManagerSheet. One of those callbacks is a new instance of this class with id 1, so the
 * sheet later calls back into the other branch with a URL and a slot index. That branch either
 * clears a slot directly or opens a picker dialog whose three listener classes share one IntRef
 * holding the chosen slot.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dalrinia.aabrowser.bookmarks

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dalrinia.aabrowser.MainActivityManagers2_1
import com.dalrinia.aabrowser.R
import com.dalrinia.aabrowser.compat.shouldExecute
import com.dalrinia.aabrowser.data.prefs.BookmarkPreferences
import com.dalrinia.aabrowser.databinding.ActivityMainBinding
import com.dalrinia.aabrowser.main.BookmarkCallbacks
import com.dalrinia.aabrowser.ui.compose.screens.bookmarks.BookmarkActions
import com.dalrinia.aabrowser.ui.compose.screens.bookmarks.BookmarkManagerSheet
import java.lang.invoke.VarHandle
import java.net.URI
import java.util.Locale
import com.dalrinia.aabrowser.data.UrlFormatter
import kotlin.jvm.internal.Ref

/**
 * Shared callback body: class id 0 renders the bookmark manager sheet,
 * any other id handles pinning a URL to (or removing it from) a start-page slot.
 */
class BookmarkComposeHelperLambda0(
    val classId: Byte
) : Function2<Any?, Any?, Any?> {
    /**
     * Used by both branches: its root view's context supplies toasts and preference writes when a
     * slot is cleared, and it is copied into callbacks built in branch 0. Reading any of these
     * three fields before assignment throws UninitializedPropertyAccessException, so the creator
     * must set all three before invoke runs.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * Supplies the sheet's state and the activity used for preferences and dialogs, and is copied
     * into every cached callback.
     */
    lateinit var manager: BookmarkManager
    /**
     * Wrapped as the sheet progress callback, and told to refresh the start page after a slot is
     * cleared.
     */
    lateinit var callbacks: BookmarkCallbacks

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val gapComposer = obj as GapComposer
                val intValue = (obj2 as Number).toInt()
                val empty = Composer.Empty
                // The group body runs only when shouldExecute agrees, given the low bit of the
                // flags and whether the two low bits differ from 2. For flags 2 the arguments are
                // 0 and false; for flags 3 they are 1 and true. Otherwise the group is skipped.
                if (gapComposer.shouldExecute(
                        intValue and 1,
                        (intValue and 3) != 2
                    )
                ) {
                    // Snapshots of manager state, read afresh each time the body executes and
                    // passed straight to the sheet.
                    val booleanValue = manager.isVisibleState.value
                    val list = manager.bookmarksState.value
                    val booleanValue2 = manager.canAddCurrentUrlState.value
                    val str = manager.currentUrlState.value
                    val booleanValue3 = manager.keepScrimState.value
                    // Each changedInstance and rememberedValue call advances the composer's slot
                    // position. These cache blocks must therefore keep their order and count
                    // across recompositions, or a later read would return another block's object.
                    // The Empty check covers the first composition, when the slot holds nothing
                    // yet.
                    val changedInstance = gapComposer.changedInstance(callbacks)
                    var rememberedValue = gapComposer.rememberedValue()
                    if (changedInstance || rememberedValue == empty) {
                        // Wraps callbacks, together with the onSheetProgress name and signature,
                        // into a one-argument function. It is cached so the same instance is
                        // passed while callbacks is unchanged.
                        rememberedValue = MainActivityManagers2_1(
                            1,
                            callbacks,
                            BookmarkCallbacks::class.java,
                            "onSheetProgress",
                            "onSheetProgress(F)V",
                            0,
                            7
                        )
                        gapComposer.updateRememberedValue(rememberedValue)
                    }
                    val onSheetProgress = rememberedValue as Function1<Any?, Unit>
                    // The non-short-circuit or makes all three changedInstance calls run every
                    // time, which keeps slot positions stable. With || a true first result would
                    // skip the other two calls.
                    val changedInstance2 = gapComposer.changedInstance(manager) or gapComposer.changedInstance(callbacks) or
                        gapComposer.changedInstance(binding)
                    var rememberedValue2 = gapComposer.rememberedValue()
                    if (changedInstance2 || rememberedValue2 == empty) {
                        // Its fields are assigned after construction, so the object must not be
                        // used before these three lines.
                        val lambda = BookmarkManagerLambda0(0)
                        lambda.manager = manager
                        lambda.callbacks = callbacks
                        lambda.binding = binding
                        // Orders the field writes above before the object is stored in the slot,
                        // so code that reads the callback through the slot finds its fields
                        // assigned.
                        VarHandle.storeStoreFence()
                        rememberedValue2 = lambda
                        gapComposer.updateRememberedValue(rememberedValue2)
                    }
                    val function1 = rememberedValue2 as Function1<Any?, Unit>
                    val changedInstance3 = gapComposer.changedInstance(manager)
                    var rememberedValue3 = gapComposer.rememberedValue()
                    if (changedInstance3 || rememberedValue3 == empty) {
                        val lambda2 = BookmarkManagerLambda0(2)
                        lambda2.manager = manager
                        VarHandle.storeStoreFence()
                        rememberedValue3 = lambda2
                        gapComposer.updateRememberedValue(rememberedValue3)
                    }
                    val function12 = rememberedValue3 as Function1<Any?, Unit>
                    val changedInstance4 = gapComposer.changedInstance(binding) or gapComposer.changedInstance(manager) or
                        gapComposer.changedInstance(callbacks)
                    var rememberedValue4 = gapComposer.rememberedValue()
                    if (changedInstance4 || rememberedValue4 == empty) {
                        // A second instance of this class with id 1. When the sheet invokes this
                        // two-argument callback, it runs the slot branch below with the same
                        // binding, manager and callbacks.
                        val lambda3 = BookmarkComposeHelperLambda0(1)
                        lambda3.binding = binding
                        lambda3.manager = manager
                        lambda3.callbacks = callbacks
                        VarHandle.storeStoreFence()
                        rememberedValue4 = lambda3
                        gapComposer.updateRememberedValue(rememberedValue4)
                    }
                    val function2 = rememberedValue4 as Function2<Any?, Any?, Unit>
                    val changedInstance5 = gapComposer.changedInstance(manager)
                    var rememberedValue5 = gapComposer.rememberedValue()
                    if (changedInstance5 || rememberedValue5 == empty) {
                        // BookmarkManagerLambda1 ids 1 through 5 fill five separate slots, each
                        // keyed only on manager. Id 0 is built uncached in the slot branch below.
                        val lambda4 = BookmarkManagerLambda1(1)
                        lambda4.manager = manager
                        VarHandle.storeStoreFence()
                        rememberedValue5 = lambda4
                        gapComposer.updateRememberedValue(rememberedValue5)
                    }
                    val function0 = rememberedValue5 as Function0<Unit>
                    val changedInstance6 = gapComposer.changedInstance(manager)
                    var rememberedValue6 = gapComposer.rememberedValue()
                    if (changedInstance6 || rememberedValue6 == empty) {
                        val lambda5 = BookmarkManagerLambda2()
                        lambda5.manager = manager
                        VarHandle.storeStoreFence()
                        rememberedValue6 = lambda5
                        gapComposer.updateRememberedValue(rememberedValue6)
                    }
                    val function22 = rememberedValue6 as Function2<Any?, Any?, Unit>
                    val changedInstance7 = gapComposer.changedInstance(manager)
                    var rememberedValue7 = gapComposer.rememberedValue()
                    if (changedInstance7 || rememberedValue7 == empty) {
                        val lambda6 = BookmarkManagerLambda1(2)
                        lambda6.manager = manager
                        VarHandle.storeStoreFence()
                        rememberedValue7 = lambda6
                        gapComposer.updateRememberedValue(rememberedValue7)
                    }
                    val function02 = rememberedValue7 as Function0<Unit>
                    val changedInstance8 = gapComposer.changedInstance(manager)
                    var rememberedValue8 = gapComposer.rememberedValue()
                    if (changedInstance8 || rememberedValue8 == empty) {
                        val lambda7 = BookmarkManagerLambda1(3)
                        lambda7.manager = manager
                        VarHandle.storeStoreFence()
                        rememberedValue8 = lambda7
                        gapComposer.updateRememberedValue(rememberedValue8)
                    }
                    val function03 = rememberedValue8 as Function0<Unit>
                    val changedInstance9 = gapComposer.changedInstance(manager)
                    var rememberedValue9 = gapComposer.rememberedValue()
                    if (changedInstance9 || rememberedValue9 == empty) {
                        val lambda8 = BookmarkManagerLambda1(4)
                        lambda8.manager = manager
                        VarHandle.storeStoreFence()
                        rememberedValue9 = lambda8
                        gapComposer.updateRememberedValue(rememberedValue9)
                    }
                    val function04 = rememberedValue9 as Function0<Unit>
                    val changedInstance10 = gapComposer.changedInstance(manager)
                    var rememberedValue10 = gapComposer.rememberedValue()
                    if (changedInstance10 || rememberedValue10 == empty) {
                        val lambda9 = BookmarkManagerLambda1(5)
                        lambda9.manager = manager
                        VarHandle.storeStoreFence()
                        rememberedValue10 = lambda9
                        gapComposer.updateRememberedValue(rememberedValue10)
                    }
                    val function05 = rememberedValue10 as Function0<Unit>
                    // The arguments are positional, so this order must match the BookmarkActions
                    // constructor: two one-argument functions, the two-argument slot handler, then
                    // the remaining functions in the order they were built above.
                    val bookmarkActions = BookmarkActions(
                        function1,
                        function12,
                        function2,
                        function0,
                        function22,
                        function02,
                        function03,
                        function04,
                        function05
                    )
                    // Cached on its own because it is passed to the sheet as a separate argument
                    // rather than inside BookmarkActions.
                    val changedInstance11 = gapComposer.changedInstance(manager)
                    var rememberedValue11 = gapComposer.rememberedValue()
                    if (changedInstance11 || rememberedValue11 == empty) {
                        val lambda10 = BookmarkManagerLambda0(1)
                        lambda10.manager = manager
                        VarHandle.storeStoreFence()
                        rememberedValue11 = lambda10
                        gapComposer.updateRememberedValue(rememberedValue11)
                    }
                    // Receives the five state snapshots, the action bundle, the extra callback and
                    // the progress callback. The composer is passed in so the sheet's groups nest
                    // within this group.
                    BookmarkManagerSheet(
                        booleanValue,
                        list,
                        booleanValue2,
                        str,
                        bookmarkActions,
                        rememberedValue11 as Function1<Any?, Unit>,
                        booleanValue3,
                        onSheetProgress,
                        null,
                        gapComposer,
                        1572864
                    )
                } else {
                    // Leaves this group's previous output in place when shouldExecute declines.
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val url = obj as String
                val slotIndex = (obj2 as Number).toInt()
                // A non-negative index asks for that slot to be cleared: 2 clears the third slot
                // with no dialog. Any negative value opens the picker instead.
                if (slotIndex >= 0) {
                    // The slot is written before both refresh calls so that they read the cleared
                    // state.
                    BookmarkPreferences.setStartPageSlot(binding.root.context, slotIndex, null)
                    Toast.makeText(
                        binding.root.context,
                        R.string.start_page_slot_removed,
                        Toast.LENGTH_SHORT
                    ).show()
                    manager.refreshBookmarks()
                    callbacks.onRefreshStartPage()
                } else {
                    // A stored home page blocks slot editing, so its value is normalized before
                    // the check.
                    val appCompatActivity = manager.activity
                    val storedHomePage = appCompatActivity.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                        .getString("home_page_url", null)
                    var homePageUrlOrNull = storedHomePage?.trim()
                    if (homePageUrlOrNull.isNullOrEmpty()) {
                        homePageUrlOrNull = null
                    } else {
                        val lowerHomePage = homePageUrlOrNull.lowercase(Locale.ROOT)
                        if (!lowerHomePage.startsWith("http://") && !lowerHomePage.startsWith("https://")) {
                            homePageUrlOrNull = null
                        }
                    }
                    // Start-page slots can only be edited while no valid home page is configured.
                    val canEditSlots = homePageUrlOrNull.isNullOrBlank()
                    // Built before the check but used only by the save and remove listeners, which
                    // invoke it after writing a slot.
                    val refreshSlots = BookmarkManagerLambda1(0)
                    refreshSlots.manager = manager
                    VarHandle.storeStoreFence()
                    if (!canEditSlots) {
                        // With a valid home page no dialog opens: only this toast appears, and
                        // nothing is written.
                        Toast.makeText(
                            appCompatActivity,
                            R.string.start_page_add_disabled_by_home_page,
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // The normalized form is used both for the lookup below and for what the
                        // save listener stores, so the two agree.
                        val normalizedUrl = UrlFormatter.formatNavigableUrl(url)
                        // The shared cache is filled on first use, with blank entries turned into
                        // null so the checks below see one form of emptiness.
                        var slots = BookmarkPreferences.cachedStartPageSlots
                        if (slots == null) {
                            val loadedSlots = BookmarkPreferences.loadStartPageSlots(appCompatActivity)
                            val normalizedSlots = ArrayList<String?>()
                            for (slot in loadedSlots) {
                                normalizedSlots.add(if (slot.isBlank()) null else slot)
                            }
                            BookmarkPreferences.cachedStartPageSlots = normalizedSlots
                            slots = normalizedSlots
                        }
                        // A result of 0 or more is treated as the slot already holding this URL.
                        // It decides the preselected row and whether a Remove button is offered.
                        val existingSlot = BookmarkPreferences.findStartPageSlot(
                            appCompatActivity,
                            normalizedUrl
                        )
                        // A mutable box shared by the click and save listeners, so a tap in the
                        // list is seen later by Save.
                        val selectedSlot = Ref.IntRef()
                        // Preselect the slot already holding this URL, else the first empty one, else the first slot.
                        val initialSlot = if (existingSlot >= 0) {
                            existingSlot
                        } else {
                            // For slots [a, null, b] with the URL absent, index 1 is preselected.
                            // With every slot filled, slot 0 is preselected.
                            val firstEmptySlot = slots.indexOfFirst { it == null || it.isBlank() }
                            if (firstEmptySlot >= 0) firstEmptySlot else 0
                        }
                        selectedSlot.element = initialSlot
                        // Six labels are built. getOrNull turns an entry missing from a shorter
                        // list into the empty-slot title.
                        val slotLabels = arrayOfNulls<String>(BookmarkPreferences.START_PAGE_SLOT_COUNT)
                        for (i in 0..5) {
                            var slotLabel = slots.getOrNull(i)
                            if (slotLabel != null && !slotLabel.isBlank()) {
                                try {
                                    val host = URI(slotLabel).host
                                    if (host != null) {
                                        slotLabel = host
                                    }
                                } catch (e: Exception) {
                                    // An unparsable URL is shown as stored.
                                }
                            } else {
                                slotLabel = appCompatActivity.getString(R.string.start_page_slot_empty_title)
                            }
                            // Rows are numbered from 1 through the formatted resource, so index 0
                            // is shown as slot 1, followed by " - " and the label.
                            slotLabels[i] = appCompatActivity.getString(
                                R.string.start_page_slot_number,
                                i + 1
                            ) + " - " + slotLabel
                        }
                        val materialAlertDialogBuilder = MaterialAlertDialogBuilder(appCompatActivity)
                        materialAlertDialogBuilder.setTitle(
                            R.string.start_page_slot_picker_title
                        )
                        // Tapping a row only records the choice in selectedSlot. Nothing is written
                        // until Save.
                        val slotClickListener = StartPageSlotPickerDialogLambda0()
                        slotClickListener.ref = selectedSlot
                        VarHandle.storeStoreFence()
                        // The preselected index becomes the checked row. A tap only updates
                        // selectedSlot through slotClickListener.
                        materialAlertDialogBuilder.setSingleChoiceItems(
                            slotLabels,
                            selectedSlot.element,
                            slotClickListener
                        )
                        // A null listener means Cancel just closes the dialog with nothing
                        // written.
                        materialAlertDialogBuilder.setNegativeButton(
                            android.R.string.cancel,
                            null
                        )
                        // The save listener reads selectedSlot when clicked, so it uses the last tapped
                        // row, or the preselected one if none was tapped.
                        val saveListener = StartPageSlotPickerDialogLambda1()
                        saveListener.activity = appCompatActivity
                        saveListener.url = normalizedUrl
                        saveListener.ref = selectedSlot
                        saveListener.refresh = refreshSlots
                        VarHandle.storeStoreFence()
                        materialAlertDialogBuilder.setPositiveButton(
                            R.string.start_page_slot_picker_save,
                            saveListener
                        )
                        // Remove appears only when the URL already sits in a slot, and it clears
                        // that slot, not whichever row is currently checked.
                        if (existingSlot >= 0) {
                            val removeListener = StartPageSlotPickerDialogLambda2()
                            removeListener.activity = appCompatActivity
                            removeListener.slot = existingSlot
                            removeListener.refresh = refreshSlots
                            VarHandle.storeStoreFence()
                            materialAlertDialogBuilder.setNeutralButton(
                                R.string.start_page_slot_picker_remove,
                                removeListener
                            )
                        }
                        // The dialog is shown without waiting, so invoke returns while it is still
                        // open and all writes happen later in the listeners.
                        materialAlertDialogBuilder.create().show()
                    }
                }
                return Unit
            }
        }
    }
}
