/*
 * Drives the bookmark sheet of a real MainActivity through its menu: adding the current page,
 * searching, renaming, deleting, opening, drag reordering and pinning to start-page slots. Each
 * test seeds BrowserPreferences before ActivityScenario launches the activity. It then checks both
 * the Compose tree and what BrowserPreferences and BookmarkPreferences read back, so the screen
 * and storage are tested together. The activity belongs to the scenario, not to the empty compose
 * rule, which lets a test close it and launch it again. Dialogs and toasts are read through
 * Robolectric shadows after the main looper is idled.
 */
package com.dalrinia.aabrowser.bookmarks

import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dalrinia.aabrowser.MainActivity
import com.dalrinia.aabrowser.data.BrowserPreferences
import com.dalrinia.aabrowser.data.prefs.BookmarkPreferences
import com.dalrinia.aabrowser.ui.compose.screens.bookmarks.BookmarkEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BookmarkSheetTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var activity: MainActivity
    private val a = "https://alpha.test/"
    private val b = "https://beta.test/"
    private val g = "https://gamma.test/"

    /**
     * Seeds are saved before launch so the activity sees them on its first screen. With no pairs
     * nothing is written, which lets the relaunch in aCommittedReorderSurvivesRelaunch keep the
     * reordered list.
     */
    private fun launch(vararg seed: Pair<String, String>) {
        if (seed.isNotEmpty()) BrowserPreferences.saveBookmarks(context, seed.map { BookmarkEntry(it.first, it.second) })
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // onActivity runs on the main thread and waits for it to finish, so activity is set before
        // launch returns.
        scenario.onActivity { activity = it }
    }

    private fun openSheet() {
        rule.onNodeWithContentDescription("Open menu").performClick()
        rule.onNodeWithText("Saved pages and start-page slots").performClick()
        rule.waitForIdle()
    }

    private fun webView() = activity.provider.tabManager.activeTab!!.webView

    private fun stored() = BrowserPreferences.loadBookmarks(context)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The row's delete button: the clickable in the row of [title] that is not its edit button. */
    private fun deleteButtonOf(title: String) =
        rule.onNode(hasClickAction() and hasAnyAncestor(hasText(title)) and !hasContentDescription(title))

    /**
     * Idles first so the picker posted by the pin action exists. The cast throws if the latest
     * dialog is not an AlertDialog.
     */
    private fun picker(): AlertDialog {
        idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun addsTheCurrentPageOnceAfterTheEmptyView() {
        launch()
        scenario.onActivity {
            val web = webView()
            web.loadUrl(a)
            // loadUrl on Robolectric's WebView only records the URL. The test therefore fires
            // onPageStarted and onReceivedTitle by hand, which gives the tab the URL and title
            // that the sheet bookmarks.
            shadowOf(web).webViewClient.onPageStarted(web, a, null)
            shadowOf(web).webChromeClient.onReceivedTitle(web, "Alpha")
        }
        openSheet()
        rule.onNodeWithText("No bookmarks yet").assertIsDisplayed()
        // After adding, the button turns disabled because the current page is already bookmarked,
        // and storage holds exactly one entry.
        rule.onNodeWithContentDescription("Bookmark this page").assertIsEnabled().performClick()
        rule.onNodeWithText("Alpha").assertIsDisplayed()
        rule.onNodeWithText("No bookmarks yet").assertDoesNotExist()
        rule.onNodeWithContentDescription("Bookmark this page").assertIsNotEnabled()
        assertEquals(listOf(BookmarkEntry(a, "Alpha")), stored())
    }

    @Test
    fun searchesEditsDeletesAndOpens() {
        launch(a to "Alpha", b to "Beta", g to "Gamma")
        openSheet()
        // Searching "GAMMA.t" still finds Gamma even though the title "Gamma" does not contain it.
        // So the filter ignores case and matches against the URL gamma.test.
        rule.onNodeWithText("Search bookmarks").performTextInput("GAMMA.t")
        rule.onNodeWithText("Alpha").assertDoesNotExist()
        rule.onNodeWithText("Gamma").assertIsDisplayed()
        rule.onNodeWithText("GAMMA.t").performTextClearance()
        rule.onNodeWithText("Alpha").assertIsDisplayed()

        // The edit button carries the title as its content description. The text field in the edit
        // form is found by its set-text action and its current text.
        rule.onNodeWithContentDescription("Alpha").performClick()
        rule.onNode(hasSetTextAction() and hasText("Alpha")).performTextReplacement("Alpha home")
        rule.onNodeWithText("Save").performClick()
        rule.onNodeWithText("Alpha home").assertIsDisplayed()

        // Deleting Beta leaves the other entries stored in their previous order.
        deleteButtonOf("Beta").performClick()
        rule.onNodeWithText("Beta").assertDoesNotExist()
        assertEquals(listOf(BookmarkEntry(a, "Alpha home"), BookmarkEntry(g, "Gamma")), stored())

        // Tapping a row loads its URL in the active tab and hides both the sheet and the menu
        // overlay.
        rule.onNodeWithText("Gamma").performClick()
        rule.waitForIdle()
        assertEquals(g, shadowOf(webView()).lastLoadedUrl)
        assertEquals(View.GONE, activity.binding.bookmarkComposeView.visibility)
        assertEquals(View.GONE, activity.binding.menuOverlay.visibility)
    }

    @Test
    fun aCommittedReorderSurvivesRelaunch() {
        launch(a to "Alpha", b to "Beta", g to "Gamma")
        openSheet()
        val row = rule.onNodeWithText("Alpha")
        // The row height h sets the drag distance: 1 px plus four steps of h/4 gives h + 1 px in
        // total. That moves Alpha one row down, past Beta and above Gamma.
        val height = row.fetchSemanticsNode().size.height.toFloat()
        // Holding for 1000 ms before the first 1 px move makes the gesture a long press, which the
        // reorder needs in order to start.
        row.performTouchInput {
            down(center)
            advanceEventTime(1000)
            moveBy(Offset(0f, 1f))
        }
        // Alpha is looked up again before each step, and each step waits for idle, so every move
        // applies to the row's current place.
        repeat(4) {
            rule.onNodeWithText("Alpha").performTouchInput { moveBy(Offset(0f, height / 4)) }
            rule.waitForIdle()
        }
        rule.onNodeWithText("Alpha").performTouchInput { up() }
        rule.waitForIdle()
        // Lifting the finger commits the order, and storage then reads b, a, g.
        assertEquals(listOf(b, a, g), stored().map { it.url })

        // Launching again without seeds shows the stored order, which is checked by comparing the
        // top edge of each title.
        scenario.close()
        launch()
        openSheet()
        val top = { t: String -> rule.onNodeWithText(t).fetchSemanticsNode().boundsInRoot.top }
        assertTrue(top("Beta") < top("Alpha") && top("Alpha") < top("Gamma"))
    }

    @Test
    fun pinsToSlotThreeThenCancelRemoveAndUnpinKeepOrClearIt() {
        launch(a to "Alpha")
        // Opens Alpha's actions, picks "Pin to start page" and returns the slot picker. The sheet
        // must already be open.
        val pin = {
            rule.onNodeWithContentDescription("Alpha").performClick()
            rule.onNodeWithText("Pin to start page").performClick()
            picker()
        }
        val slots = { BookmarkPreferences.loadStartPageSlots(context) }
        openSheet()
        var dialog = pin()
        // The picker labels all six slots "Slot N - empty", or shows the pinned host in the label.
        // It pre-checks the bookmark's current slot, or index 0 when the bookmark is not pinned.
        assertEquals("Slot 1 - empty", dialog.listView.adapter.getItem(0))
        assertEquals(0, dialog.listView.checkedItemPosition)
        // Index 2 is Slot 3, and the positive button saves it. Slots become ["", "", a, "", "",
        // ""], one fewer label reads "empty" (5), and the bookmark list itself is unchanged.
        dialog.listView.performItemClick(null, 2, 2L)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Saved to Slot 3", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("", "", a, "", "", ""), slots())
        assertEquals(listOf(BookmarkEntry(a, "Alpha")), stored())
        rule.onAllNodesWithText("empty").assertCountEquals(5)

        dialog = pin()
        assertEquals("Slot 3 - alpha.test", dialog.listView.adapter.getItem(2))
        assertEquals(2, dialog.listView.checkedItemPosition)
        // Choosing index 0 and then pressing the negative button discards the choice, so slot 3
        // still holds a.
        dialog.listView.performItemClick(null, 0, 0L)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(a, slots()[2])

        // The neutral button unpins the bookmark, leaving all six slots empty and six "empty"
        // labels again.
        pin().getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        assertEquals("Removed from the start page", ShadowToast.getTextOfLatestToast())
        assertEquals(List(6) { "" }, slots())
        rule.onAllNodesWithText("empty").assertCountEquals(6)

        // Pressing positive without a new choice saves the pre-checked slot, index 0, because the
        // bookmark was unpinned.
        pin().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(a, slots()[0])
        // Resetting means the next toast check can only pass if the remove action itself toasts,
        // not an earlier action.
        ShadowToast.reset()
        rule.onNodeWithContentDescription("Alpha").performClick()
        rule.onNodeWithText("Remove from start page").performClick()
        idle()
        assertEquals("Removed from the start page", ShadowToast.getTextOfLatestToast())
        assertEquals(List(6) { "" }, slots())
        rule.onAllNodesWithText("empty").assertCountEquals(6)
    }

    @Test
    fun pinningIsRefusedWhileAHomePageIsSet() {
        // The stored URL has a leading space and pinning is still refused, so a value with
        // surrounding whitespace counts as a set home page.
        BrowserPreferences.prefs(context).edit().putString("home_page_url", " https://home.test/").commit()
        launch(a to "Alpha")
        openSheet()
        rule.onNodeWithContentDescription("Alpha").performClick()
        rule.onNodeWithText("Pin to start page").performClick()
        idle()
        assertEquals("Start page slots are off while a home page is set", ShadowToast.getTextOfLatestToast())
        // The refusal opens no slot picker and writes no slot.
        assertTrue(ShadowDialog.getLatestDialog() !is AlertDialog)
        assertEquals(List(6) { "" }, BookmarkPreferences.loadStartPageSlots(context))
    }
}
