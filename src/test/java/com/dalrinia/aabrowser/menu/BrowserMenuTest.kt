/*
 * Checks the floating menu of MainActivity: opening and closing it, the address field, the enabled
 * state of Back and Reload, the rows that open the tab, bookmark and settings sheets, and the
 * switch that keeps the button shown. The sheets' ComposeViews stay composed while GONE, so the
 * same text can exist in several views. Queries are therefore narrowed with inView to the menu's
 * ComposeView. Visibility of the binding's views is checked alongside the semantics tree. The
 * button's auto-hide is reached by advancing the Robolectric main looper clock.
 */
package com.dalrinia.aabrowser.menu

import android.content.Context
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.dalrinia.aabrowser.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowserMenuTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val binding get() = rule.activity.binding

    /** Nodes composed in [view] (the sheets' ComposeViews are composed even while GONE). */
    private fun inView(view: View) = SemanticsMatcher("in view ${view.id}") { node ->
        generateSequence((node.root as View).parent) { it.parent }.any { it === view }
    }

    /**
     * Without the view filter, "Bookmarks" could also match a node in a hidden sheet. With it,
     * inMenu(...).assertDoesNotExist means the menu's own rows have left composition.
     */
    private fun inMenu(text: String) = rule.onNode(hasText(text) and inView(binding.menuComposeView))

    private fun openMenu() {
        rule.onNodeWithContentDescription("Open menu").performClick()
        rule.waitForIdle()
    }

    /**
     * Advances the main looper clock by five seconds so a delayed hide of the button runs. The
     * test relies on five seconds being longer than that delay.
     */
    private fun afterButtonDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        rule.waitForIdle()
    }

    @Test
    fun buttonOpensAndClosesTheMenu() {
        openMenu()
        rule.onNodeWithContentDescription("Close menu").assertIsDisplayed()
        inMenu("Bookmarks").assertIsDisplayed()
        assertEquals(View.VISIBLE, binding.menuOverlay.visibility)

        // Closing sets the overlay to GONE and removes the menu rows from composition.
        rule.onNodeWithContentDescription("Close menu").performClick()
        rule.waitForIdle()
        rule.onNodeWithContentDescription("Open menu").assertIsDisplayed()
        inMenu("Bookmarks").assertDoesNotExist()
        assertEquals(View.GONE, binding.menuOverlay.visibility)
    }

    @Test
    fun addressBarClearsAndOpensTheNormalisedAddressInTheActiveTab() {
        openMenu()
        val field = rule.onNode(hasSetTextAction() and inView(binding.menuComposeView))
        field.performTextInput("typo")
        // Clearing empties the editable text and brings back the placeholder "Type an address",
        // which hasText matches.
        rule.onNodeWithContentDescription("Clear address").performClick()
        assertEquals("", field.fetchSemanticsNode().config[SemanticsProperties.EditableText].text)
        field.assert(hasText("Type an address"))

        field.performTextInput("example.org")
        field.performImeAction()
        rule.waitForIdle()
        val webView: WebView = rule.activity.provider.tabManager.activeTab!!.webView
        assertEquals("https://example.org", shadowOf(webView).lastLoadedUrl)
        rule.onNodeWithContentDescription("Open menu").assertIsDisplayed()
        inMenu("Bookmarks").assertDoesNotExist()
    }

    @Test
    fun backIsDimmedOnAFreshTab() {
        openMenu()
        // A fresh tab has no history, so Back is disabled while Reload stays enabled.
        inMenu("Back").assertIsNotEnabled()
        inMenu("Reload").assertIsEnabled()
    }

    @Test
    fun menuRowsOpenTheirSheetsAndTheTabSheetReturnsToTheMenu() {
        openMenu()
        // The tab sheet opens over the menu while the overlay stays visible and the button reads
        // "Open menu". Closing the sheet returns to the menu, which shows "Close menu".
        inMenu("Tabs").performClick()
        rule.waitForIdle()
        assertEquals(View.VISIBLE, binding.tabComposeView.visibility)
        rule.onNodeWithContentDescription("Open menu").assertIsDisplayed()
        assertEquals(View.VISIBLE, binding.menuOverlay.visibility)

        rule.onNode(hasContentDescription("Close") and inView(binding.tabComposeView)).performClick()
        rule.waitForIdle()
        assertEquals(View.GONE, binding.tabComposeView.visibility)
        rule.onNodeWithContentDescription("Close menu").assertIsDisplayed()

        inMenu("Bookmarks").performClick()
        rule.waitForIdle()
        assertEquals(View.VISIBLE, binding.bookmarkComposeView.visibility)
        rule.onNode(hasContentDescription("Close") and inView(binding.bookmarkComposeView)).performClick()
        rule.waitForIdle()

        // Settings replaces the menu: its rows leave composition while the settings view becomes
        // visible.
        inMenu("Settings").performClick()
        rule.waitForIdle()
        assertEquals(View.VISIBLE, binding.settingsComposeView.visibility)
        inMenu("Bookmarks").assertDoesNotExist()
    }

    @Test
    fun switchRowStoresItsSettingAndTheButtonHidesAfterItsDelayUnlessAlwaysVisible() {
        val prefs = rule.activity.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
        openMenu()
        inMenu("Always show the button").performScrollTo().performClick()
        rule.waitForIdle()
        // The switch writes quick_action_button_always_visible right away. The default false here,
        // and true in the later check, makes the assertion fail if the key is missing.
        assertEquals(true, prefs.getBoolean("quick_action_button_always_visible", false))
        rule.onNodeWithContentDescription("Close menu").performClick()
        // With always-visible on, the button is still shown after the delay.
        afterButtonDelay()
        rule.onNodeWithContentDescription("Open menu").assertIsDisplayed()

        openMenu()
        inMenu("Always show the button").performScrollTo().performClick()
        rule.waitForIdle()
        assertEquals(false, prefs.getBoolean("quick_action_button_always_visible", true))
        rule.onNodeWithContentDescription("Close menu").performClick()
        afterButtonDelay()
        // With always-visible off, the button has left composition after the delay.
        rule.onNodeWithContentDescription("Open menu").assertDoesNotExist()

        // A touch anywhere brings it back.
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL)) {
            // A DOWN then CANCEL at (5, 5) goes through the activity's dispatchTouchEvent. CANCEL
            // ends the gesture, so nothing under the touch is clicked.
            rule.activity.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, 5f, 5f, 0))
        }
        rule.waitForIdle()
        rule.onNodeWithContentDescription("Open menu").assertIsDisplayed()
    }
}
