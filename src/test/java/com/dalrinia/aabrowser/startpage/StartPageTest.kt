/*
 * Robolectric UI tests that launch MainActivity and drive the start page and the menu sheet with
 * Compose test gestures. Each test checks the outcome through the active tab's shadow WebView, the
 * shared preferences, or view visibility. State the start page reads at startup (slots, background
 * picture URI) is written before launch. Launch then stores the activity that every later getter
 * reaches through its provider. Several ComposeViews show the same texts, so queries are narrowed
 * with inView. The background picture decodes off the main thread, so awaitMain pumps the main
 * looper until a condition holds.
 */
package com.dalrinia.aabrowser.startpage

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.core.view.drawToBitmap
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dalrinia.aabrowser.MainActivity
import com.dalrinia.aabrowser.data.prefs.BookmarkPreferences
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class StartPageTest {
    /**
     * The rule launches no activity. ActivityScenario starts one per test, and the rule only finds
     * and drives its Compose hierarchies.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * This is the same preferences file the app reads, so values put here before launch are seen
     * by the activity at startup.
     */
    private val prefs = context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
    private lateinit var activity: MainActivity
    /**
     * Both getters are evaluated on each use and need launch to have run first. The `!!` throws if
     * there is no active tab.
     */
    private val startPage get() = activity.provider.startPageManager
    private val webView get() = activity.provider.tabManager.activeTab!!.webView

    /**
     * Each pair is (slot index, URL). The slots are stored before the activity starts, so the
     * start page shows them on first composition.
     */
    private fun launch(vararg slots: Pair<Int, String>) {
        slots.forEach { (index, url) -> BookmarkPreferences.setStartPageSlot(context, index, url) }
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        rule.waitForIdle()
    }

    private val onStartPage get() = inView(activity.binding.startPageComposeView)

    /**
     * Walks from the Compose owner view of the node up through its parents and matches when the
     * given View is an ancestor. The cast assumes the owner is an Android View.
     */
    private fun inView(view: View) = SemanticsMatcher("in view") { node ->
        generateSequence((node.root as View).parent) { it.parent }.any { it === view }
    }

    /**
     * Takes the first matching start-page node and fails if there is none.
     */
    private fun slot(text: String) = rule.onAllNodes(hasText(text) and onStartPage)[0]

    /**
     * The centre is in root coordinates. Differences between two such centres give the offset from
     * one slot to another, which the drag test adds to a node-local centre.
     */
    private fun center(text: String) = slot(text).fetchSemanticsNode().boundsInRoot.center

    /** Runs the main looper until [done] (the picture decodes on an IO thread). */
    private fun awaitMain(done: () -> Boolean) {
        // Gives up after 5 seconds. The final assertTrue then reports the timeout instead of
        // letting the test hang.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            // idle runs the tasks already posted to the main looper, and the short sleep gives the
            // IO thread time to finish decoding.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    @Test
    fun newTabShowsSixSlotsAndTappingThePinnedOneOpensIt() {
        // One pinned slot out of six leaves five slots labelled "empty".
        launch(0 to "https://www.example.com/news")
        assertTrue(startPage.isShowingStartPage)
        rule.onAllNodes(hasText("empty") and onStartPage).assertCountEquals(5)

        slot("example.com").performClick()
        rule.waitForIdle()
        assertEquals("https://www.example.com/news", shadowOf(webView).lastLoadedUrl)
        assertFalse(startPage.isShowingStartPage)
        assertEquals(View.GONE, activity.binding.startPageComposeView.visibility)
    }

    @Test
    fun headerOpensTheTypedAddressInTheActiveTab() {
        launch()
        rule.onNode(hasSetTextAction() and onStartPage).performTextInput("example.org")
        rule.onNode(hasContentDescription("Open") and onStartPage).performClick()
        rule.waitForIdle()
        assertEquals("https://example.org", shadowOf(webView).lastLoadedUrl)
        assertFalse(startPage.isShowingStartPage)
    }

    @Test
    fun draggingSlot1OntoSlot2SwapsThemAndTapsMeanwhileOpenNothing() {
        // Slots 0 and 2 are pinned, so the first "empty" node is slot 1, the drop target.
        launch(0 to "https://a.example/", 2 to "https://c.example/")
        // The last loaded URL is remembered so the test can show that neither the drag nor the
        // second finger loaded anything.
        val before = shadowOf(webView).lastLoadedUrl
        val from = center("a.example")
        val toSecond = center("empty") - from
        val toThird = center("c.example") - from
        slot("a.example").performTouchInput {
            // Holding pointer 0 past the long-press timeout starts a drag. It then moves in ten
            // steps to slot 1's centre, so step 5 is halfway there.
            down(0, center)
            advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100)
            for (step in 1..10) moveTo(0, center + toSecond * (step / 10f))
            // A second finger taps the pinned third slot while the first one drags.
            down(1, center + toThird)
            up(1)
            up(0)
        }
        rule.waitForIdle()
        assertEquals(before, shadowOf(webView).lastLoadedUrl)
        assertTrue(startPage.isShowingStartPage)
        // After the drop, slot 0 is empty (stored as "") and slot 1 holds the dragged URL. Slot 2
        // is unchanged.
        assertEquals(
            listOf("", "https://a.example/", "https://c.example/", "", "", ""),
            BookmarkPreferences.loadStartPageSlots(context)
        )
        slot("a.example").assertExists()
    }

    @Test
    fun backgroundPictureShowsAndABrokenOneShowsNoneUntilItCanBeRead() {
        val picture = File(context.cacheDir, "background.png")
        // A 40×30 PNG is written to the cache, and its file URI is stored under the key the start
        // page reads.
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture)
        prefs.edit().putString("start_page_background_uri", Uri.fromFile(picture).toString()).commit()
        launch()
        val image = activity.binding.startPageBackgroundImage
        awaitMain { image.visibility == View.VISIBLE }
        // The bitmap is kept so the test can check later that it is recycled when replaced.
        val shown = (image.drawable as BitmapDrawable).bitmap

        // As the background chooser does after storing another picture.
        val later = File(context.cacheDir, "later.png")
        // later.png does not exist yet, so decoding fails. The image is expected to hide with no
        // bitmap and the old one recycled.
        prefs.edit().putString("start_page_background_uri", Uri.fromFile(later).toString()).commit()
        startPage.refreshStartPage()
        awaitMain { image.visibility == View.GONE }
        assertNull((image.drawable as BitmapDrawable).bitmap)
        assertTrue(shown.isRecycled)

        // Once the file exists, the same URI decodes on the next refresh and the image shows
        // again.
        picture.copyTo(later)
        startPage.refreshStartPage()
        awaitMain { image.visibility == View.VISIBLE }
    }

    @Test
    fun aScaleChoiceZoomsTheTabsAndShowsInTheSettingsSheet() {
        launch()
        // The "150%" option lies below the visible area, so it is scrolled into view before
        // tapping. The tab's textZoom must then equal 150.
        slot("150%").performScrollTo().performClick()
        rule.waitForIdle()
        assertEquals(150, webView.settings.textZoom)
        rule.onNodeWithContentDescription("Open menu").performClick()
        rule.onNodeWithText("Appearance, controls and privacy").performClick()
        rule.onNodeWithText("Scale: 150%").assertExists()
    }

    /** The menu sheet is the shared ExpressiveBottomSheetContainer; its header row is the drag handle. */
    @Test
    @Config(qualifiers = "h1000dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSheetClosesOnAScrimTapOrADragPast30PercentOfItsHeight() {
        // The h1000dp qualifier gives a tall window, and NATIVE graphics lets drawToBitmap return
        // real pixels for the scrim check.
        launch()
        val inMenu = inView(activity.binding.menuComposeView)
        // The unmerged tree is used so the header's own text node is found even if a parent merges
        // its semantics.
        val header = rule.onNode(hasText("Start page") and inMenu, useUnmergedTree = true)
        fun isOpen(): Boolean {
            rule.waitForIdle()
            // "Bookmarks" is shown only while the menu sheet is open, so its presence stands for
            // an open sheet.
            return rule.onAllNodes(hasText("Bookmarks") and inMenu).fetchSemanticsNodes().isNotEmpty()
        }
        fun open() = rule.onNodeWithContentDescription("Open menu").performClick()

        open()
        rule.waitForIdle()
        // The scrim above the open sheet dims what lies behind it.
        val shot = activity.binding.menuComposeView.drawToBitmap()
        // A pixel 10 px below the top centre with alpha above 100 shows that the scrim is drawn
        // over the content.
        assertTrue(Color.alpha(shot.getPixel(shot.width / 2, 10)) > 100)
        // The sheet stands on the window's bottom; its header is near its top.
        val height = activity.binding.menuComposeView.height - header.fetchSemanticsNode().boundsInRoot.top
        header.performTouchInput { swipeDown(centerY, centerY + height * 0.2f) }
        assertTrue(isOpen())
        header.performTouchInput { swipeDown(centerY, centerY + height * 0.4f) }
        assertFalse(isOpen())

        open()
        val top = header.fetchSemanticsNode().boundsInRoot.top
        // The click is in header-local coordinates, so y = 20 − top lands 20 px below the root
        // top, on the scrim above the sheet.
        header.performTouchInput { click(Offset(centerX, 20f - top)) }
        assertFalse(isOpen())
    }
}
