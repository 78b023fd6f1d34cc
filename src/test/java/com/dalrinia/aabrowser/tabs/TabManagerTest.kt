/*
 * Robolectric tests of tab handling. A tab session is seeded as JSON in "browser_prefs" before
 * MainActivity launches. The tabs sheet is then driven from the menu, and the tests check
 * TabManager's list and active tab, WebView visibility, the container's children, and what is
 * saved back to "tab_session". The scenario is kept, so a test can close the activity and launch
 * again to check what is restored. Queries are scoped to a ComposeView with inView, because the
 * menu and the tabs sheet share texts such as "Tabs" and "Close".
 */
package com.dalrinia.aabrowser.tabs

import android.content.Context
import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dalrinia.aabrowser.MainActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabManagerTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * This is the preferences file the app reads its session from. Anything written here must be
     * committed before launch.
     */
    private val prefs = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
    /**
     * The scenario is held so tests can close it and relaunch on the saved state.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var activity: MainActivity
    private val tabs get() = activity.provider.tabManager
    private val binding get() = activity.binding

    private fun launch() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { activity = it }
        rule.waitForIdle()
    }

    /** Launches on a saved session: Alpha (active) and Beta. */
    private fun launchWithTwoTabs() {
        // Each entry holds a url and a title. An active index of 0 makes Alpha the active tab
        // after launch.
        val session = JSONArray()
            .put(JSONObject().put("url", ALPHA).put("title", "Alpha"))
            .put(JSONObject().put("url", BETA).put("title", "Beta"))
        prefs.edit().putString("tab_session", session.toString()).putInt("tab_session_active_index", 0).commit()
        launch()
    }

    /**
     * The view id in the description tells apart failures scoped to different ComposeViews.
     */
    private fun inView(view: View) = SemanticsMatcher("in view ${view.id}") { node ->
        generateSequence((node.root as View).parent) { it.parent }.any { it === view }
    }

    /**
     * Finds nodes only inside the tabs sheet's ComposeView.
     */
    private fun inSheet(matcher: SemanticsMatcher) = rule.onAllNodes(matcher and inView(binding.tabComposeView))

    private fun click(matcher: SemanticsMatcher) {
        // Acts on the first match in tree order, which is the topmost tab row where several rows
        // match.
        inSheet(matcher)[0].performClick()
        rule.waitForIdle()
    }

    /**
     * The sheet is reached by opening the menu and tapping its "Tabs" entry, waiting for idle
     * after each step.
     */
    private fun openSheetFromMenu() {
        rule.onNodeWithContentDescription("Open menu").performClick()
        rule.waitForIdle()
        rule.onNode(hasText("Tabs") and inView(binding.menuComposeView)).performClick()
        rule.waitForIdle()
    }

    private fun savedUrls(): List<String> {
        // Reads back the url of each saved entry in order. A missing session defaults to "[]" and
        // so yields an empty list.
        val session = JSONArray(prefs.getString("tab_session", "[]"))
        return (0 until session.length()).map { session.getJSONObject(it).getString("url") }
    }

    /**
     * The root-coordinate top of the first row with the text is used to compare the on-screen
     * order of rows.
     */
    private fun top(text: String) = inSheet(hasText(text))[0].fetchSemanticsNode().boundsInRoot.top

    @Test
    fun sessionTabsAreListedClosingReturnsToTheMenuAndSelectingShowsTheTab() {
        launchWithTwoTabs()
        openSheetFromMenu()
        inSheet(hasText("Alpha")).assertCountEquals(1)
        // Beta's URL is shown as its own text, and exactly one node inside the sheet carries it.
        inSheet(hasText(BETA)).assertCountEquals(1)

        // "Close" shuts the sheet, not a tab. The menu overlay stays visible underneath.
        click(hasContentDescription("Close"))
        assertEquals(View.GONE, binding.tabComposeView.visibility)
        rule.onNodeWithContentDescription("Close menu").assertIsDisplayed()
        assertEquals(View.VISIBLE, binding.menuOverlay.visibility)

        rule.onNode(hasText("Tabs") and inView(binding.menuComposeView)).performClick()
        rule.waitForIdle()
        // Selecting Beta shows only its WebView, hides both overlays, and saves active index 1.
        click(hasText("Beta"))
        assertEquals(BETA, tabs.activeTab!!.currentUrl)
        assertEquals(View.VISIBLE, tabs.activeTab!!.webView.visibility)
        assertEquals(View.GONE, tabs.browserTabs[0].webView.visibility)
        assertEquals(View.GONE, binding.tabComposeView.visibility)
        assertEquals(View.GONE, binding.menuOverlay.visibility)
        assertEquals(1, prefs.getInt("tab_session_active_index", 0))
    }

    @Test
    fun closingTabsRemovesThemFromSheetContainerAndSessionAndTheLastLeavesAStartPageTab() {
        launchWithTwoTabs()
        val alpha = tabs.activeTab!!
        // A pending speech bridge is tied to Alpha, so closing Alpha is expected to clear it.
        activity.provider.permissionManager.pendingSpeechBridgeTabId = alpha.id
        openSheetFromMenu()

        // The first "Close tab" button belongs to Alpha, the top row. Its WebView must leave the
        // container (indexOfChild returns −1).
        click(hasContentDescription("Close tab"))
        inSheet(hasText("Alpha")).assertCountEquals(0)
        assertEquals(listOf(BETA), savedUrls())
        assertEquals(BETA, tabs.activeTab!!.currentUrl)
        assertEquals(-1, binding.webViewContainer.indexOfChild(alpha.webView))
        assertNull(activity.provider.permissionManager.pendingSpeechBridgeTabId)

        // Closing the last tab leaves a single start-page tab, saved with an empty URL.
        click(hasContentDescription("Close tab"))
        inSheet(hasText("Start page")).assertCountEquals(1)
        assertEquals(listOf(""), savedUrls())
        assertTrue(activity.provider.startPageManager.isShowingStartPage)
    }

    @Test
    fun newTabAddsAnActiveStartPageTab() {
        launchWithTwoTabs()
        openSheetFromMenu()
        // A new tab is appended at the end as a start-page tab with URL "", becomes active, and
        // closes the sheet.
        click(hasContentDescription("New tab"))
        assertEquals(3, tabs.browserTabs.size)
        assertEquals("", tabs.activeTab!!.currentUrl)
        assertTrue(activity.provider.startPageManager.isShowingStartPage)
        assertEquals(View.GONE, binding.tabComposeView.visibility)
        assertEquals(listOf(ALPHA, BETA, ""), savedUrls())
    }

    @Test
    fun aCommittedReorderIsRestoredOnRelaunch() {
        launchWithTwoTabs()
        openSheetFromMenu()
        val beta = inSheet(hasText("Beta"))[0]
        // A long press past the timeout, followed by a 1 px move, starts dragging the Beta row.
        beta.performTouchInput {
            down(center)
            advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100)
            moveBy(Offset(0f, -1f))
        }
        rule.waitForIdle()
        // Four moves of a third of the row height each (4/3 of a row in total) carry Beta above
        // Alpha.
        repeat(4) {
            beta.performTouchInput { moveBy(Offset(0f, -height / 3f)) }
            rule.waitForIdle()
        }
        // During the drag the in-memory order already changes, but the saved session keeps the old
        // order until the finger lifts.
        assertEquals(listOf(BETA, ALPHA), tabs.browserTabs.map { it.currentUrl })
        assertEquals(listOf(ALPHA, BETA), savedUrls())
        beta.performTouchInput { up() }
        rule.waitForIdle()
        assertEquals(listOf(BETA, ALPHA), savedUrls())

        // After relaunch the saved order is restored, and Alpha, now at index 1, is still the
        // active tab.
        scenario.close()
        launch()
        assertEquals(listOf(BETA, ALPHA), tabs.browserTabs.map { it.currentUrl })
        assertEquals(ALPHA, tabs.activeTab!!.currentUrl)
        openSheetFromMenu()
        assertTrue(top("Beta") < top("Alpha"))
    }

    @Test
    fun withoutRestoringOneTabOpensOnTheHomePageElseOnTheLastPage() {
        // With restore turned off, the seeded two-tab session is ignored and one tab loads the
        // home page.
        prefs.edit().putBoolean("restore_tabs_on_launch", false).putString("home_page_url", HOME).commit()
        launchWithTwoTabs()
        assertEquals(1, tabs.browserTabs.size)
        assertEquals(HOME, shadowOf(tabs.activeTab!!.webView).lastLoadedUrl)
        openSheetFromMenu()
        inSheet(hasText("home.example")).assertCountEquals(1)
        click(hasContentDescription("New tab"))
        assertEquals(HOME, shadowOf(tabs.activeTab!!.webView).lastLoadedUrl)

        scenario.close()
        // The home page has no scheme here. With resume_last_page_on_launch set, the single tab
        // loads last_url instead.
        prefs.edit().putString("home_page_url", "home.example").putString("last_url", BETA)
            .putBoolean("resume_last_page_on_launch", true).commit()
        launch()
        assertEquals(1, tabs.browserTabs.size)
        assertEquals(BETA, shadowOf(tabs.activeTab!!.webView).lastLoadedUrl)
    }

    /**
     * Fixed URLs shared by the session seeding and the assertions.
     */
    private companion object {
        const val ALPHA = "https://alpha.example/"
        const val BETA = "https://beta.example/"
        const val HOME = "https://home.example/"
    }
}
