/*
 * Opens the settings sheet through MainActivity's menu and checks what rows do: the
 * SharedPreferences value each stores, platform state such as night mode, WebView text zoom and
 * cookies, the activities they start, and the full-screen SettingsActivity with and without a
 * route. Rows are found by their supporting text and scrolled into view before the click.
 * Confirmations use the dialog's OK button, and toasts are read after the main looper is idled.
 * Two nested Robolectric shadows replace WebView platform calls so that clearing site permissions
 * can finish and be observed.
 */
package com.dalrinia.aabrowser.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.lifecycle.Lifecycle
import com.dalrinia.aabrowser.MainActivity
import com.dalrinia.aabrowser.ui.compose.screens.settings.SettingsScreen
import com.dalrinia.aabrowser.web.SslErrorHandlerHelper
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import org.robolectric.shadows.ShadowToast

/** The settings sheet as the menu opens it, each section's effect, and the full-screen settings. */
@RunWith(RobolectricTestRunner::class)
class SettingsSheetTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Looked up on each use through the launched activity, so it is valid only once the rule has
     * started it.
     */
    private val prefs get() = rule.activity.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)

    private fun openSettings() {
        rule.onNodeWithContentDescription("Open menu").performClick()
        rule.onNodeWithText("Appearance, controls and privacy").performClick()
        rule.waitForIdle()
    }

    private fun clickRow(supportingText: String) =
        rule.onNodeWithText(supportingText).performScrollTo().performClick()

    @Test
    fun darkThemeIsStoredAndSwitchesTheNightMode() {
        openSettings()
        // "Follow system" is the theme row's current value. Choosing Dark stores "dark" and sets
        // the process-wide default night mode to MODE_NIGHT_YES.
        clickRow("Follow system")
        rule.onNodeWithText("Dark").performClick()
        rule.waitForIdle()
        assertEquals("dark", prefs.getString("theme_mode", null))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun sliderStoresAClampedScaleAndThePageZoomFollows() {
        openSettings()
        // Swiping from the centre to far past the right edge drives the slider to its upper bound,
        // 200. That value is stored, shown as "Scale: 200%" and applied as textZoom to the WebView
        // of every tab.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performScrollTo()
            .performTouchInput { swipeRight(startX = centerX, endX = right + width) }
        rule.waitForIdle()
        assertEquals(200, prefs.getInt("global_scale_percent", 0))
        rule.onNodeWithText("Scale: 200%").assertExists()
        assertTrue(rule.activity.provider.tabManager.browserTabs.all { it.webView.settings.textZoom == 200 })
    }

    @Test
    fun onlyAnHttpHomePageIsStored() {
        openSettings()
        // The home-page field sits in a dialog, so the match is limited to set-text nodes that
        // have a dialog above them.
        val field = hasSetTextAction() and hasAnyAncestor(isDialog())
        clickRow("No home page: the start page opens")
        rule.onNode(field).performTextInput("ftp://x")
        rule.onNodeWithText("OK").performClick()
        assertFalse(prefs.contains("home_page_url"))
        clickRow("No home page: the start page opens")
        rule.onNode(field).performTextInput("  https://example.org/ ")
        rule.onNodeWithText("OK").performClick()
        assertEquals("https://example.org/", prefs.getString("home_page_url", null))
    }

    @Test
    fun restoreRowAndSwitchWriteTheSameKey() {
        openSettings()
        val row = "Reopen the tabs of the last session"
        // Tapping the row turns the setting off, and the default true makes a missing key fail.
        // The toggle inside the same row turns it back on, so both write restore_tabs_on_launch.
        clickRow(row)
        assertFalse(prefs.getBoolean("restore_tabs_on_launch", true))
        rule.onNode(isToggleable() and hasAnyAncestor(hasText(row))).performClick()
        assertTrue(prefs.getBoolean("restore_tabs_on_launch", false))
    }

    @Test
    fun clearingCookiesToastsAndEmptiesTheCookieStore() {
        // A cookie is set first, so hasCookies being false afterwards shows that the clear ran.
        CookieManager.getInstance().setCookie("https://example.org", "session=1")
        openSettings()
        clickRow("Removes every stored cookie")
        rule.onNodeWithText("OK").performClick()
        // Runs the queued main-looper work so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Cookies cleared", ShadowToast.getTextOfLatestToast())
        assertFalse(CookieManager.getInstance().hasCookies())
    }

    /**
     * The geolocation shadow records clearAll in a flag, and the certificate shadow runs its
     * callback at once. Without them these WebView platform calls have no provider under
     * Robolectric.
     */
    @Test
    @Config(shadows = [ShadowGeolocationPermissions::class, ShadowCertificateWebView::class])
    fun clearingSitePermissionsForgetsEveryHostAndToasts() {
        prefs.edit().putStringSet("allowed_location_hosts", setOf("a.example"))
            .putStringSet("allowed_microphone_hosts", setOf("b.example")).commit()
        // Seeds all three kinds of grant: two host sets in prefs and the in-memory SSL host set.
        // The clear must remove both keys, empty the set and call clearAll.
        SslErrorHandlerHelper.allowedSslHosts.add("c.example")
        openSettings()
        clickRow("Clear site permissions")
        rule.onNodeWithText("OK").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Site permissions cleared", ShadowToast.getTextOfLatestToast())
        assertFalse(prefs.contains("allowed_location_hosts") || prefs.contains("allowed_microphone_hosts"))
        assertTrue(SslErrorHandlerHelper.allowedSslHosts.isEmpty() && ShadowGeolocationPermissions.cleared)
    }

    @Test
    fun licencesRowOpensTheLicenceList() {
        openSettings()
        clickRow("Libraries this app uses")
        // The recorded intent is checked for its target, then reused to build the licence screen,
        // whose TextViews must include "Coil".
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(OssLicensesMenuActivity::class.java.name, started.component?.className)
        val list = Robolectric.buildActivity(OssLicensesMenuActivity::class.java, started).setup().get()
        assertTrue("Coil" in texts(list.window.decorView))
    }

    @Test
    fun fullScreenSettingsShowEverySectionOrTheirRoutesOne() {
        openSettings()
        rule.onNodeWithContentDescription("Open settings in full screen").performClick()
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, started.component?.className)
        // The sheet stays composed in MainActivity, so the new screen shows as one node more.
        val count = { text: String -> rule.onAllNodesWithText(text).fetchSemanticsNodes().size }
        // These are baseline counts from MainActivity's sheet. With no route the new screen adds
        // one "Site data". With route DisplayScale it adds one "Scale: 100%" and no "Site data".
        val scales = count("Scale: 100%")
        val siteData = count("Site data")
        val plain = Robolectric.buildActivity(SettingsActivity::class.java, started).setup()
        rule.waitForIdle()
        assertEquals(siteData + 1, count("Site data"))
        // The unrouted activity is destroyed first so its nodes drop out before the routed screen
        // is counted.
        plain.pause().stop().destroy()
        // The copied intent keeps the SettingsActivity component and only adds the route extra.
        val routed = Intent(started).putExtra(SettingsActivity.EXTRA_ROUTE, "DisplayScale")
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, routed).setup().get()
        rule.waitForIdle()
        assertEquals(scales + 1, count("Scale: 100%"))
        assertEquals(siteData, count("Site data"))
        // Back on the routed screen finishes the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theSettingsScreenKeepsTheModifierItIsGiven() {
        val none = {}
        // SettingsScreen is composed directly into the menu's ComposeView with ten no-op
        // callbacks. Finding the test tag proves that the modifier passed in reaches a composed
        // node.
        rule.runOnUiThread {
            rule.activity.binding.menuComposeView.setContent {
                SettingsScreen(
                    context = rule.activity,
                    modifier = Modifier.testTag("settings"),
                    fullHeight = true,
                    callbacks = SettingsCallbacks(none, none, none, none, none, none, none, none, none, none),
                )
            }
        }
        rule.onNodeWithTag("settings").assertExists()
    }

    @Test
    fun aPickedBackgroundShowsInTheOpenSheetAndItsThumbnailClearsIt() {
        openSettings()
        clickRow("Default background")
        val picker = shadowOf(rule.activity).nextStartedActivityForResult
        val picture = Uri.fromFile(File(rule.activity.cacheDir, "picked.png"))
        // receiveResult answers the recorded picker request as if a file URI had been picked. Its
        // string form is what gets stored.
        shadowOf(rule.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picture))
        rule.waitForIdle()
        assertEquals(picture.toString(), prefs.getString("start_page_background_uri", null))
        rule.onNodeWithText("Custom background").assertExists()
        // The thumbnail carries the description "Custom background". Tapping it removes the key,
        // and the row reads "Default background" again.
        rule.onNodeWithContentDescription("Custom background").performScrollTo().performClick()
        rule.waitForIdle()
        assertFalse(prefs.contains("start_page_background_uri"))
        rule.onNodeWithText("Default background").assertExists()
    }

    @Test
    fun aScaleSetInFullScreenSettingsShowsOnTheStartPageOnReturn() {
        openSettings()
        rule.onNodeWithContentDescription("Open settings in full screen").performClick()
        val started = shadowOf(rule.activity).nextStartedActivity
        // MainActivity goes down to STARTED as if covered by SettingsActivity, then returns to
        // RESUMED after that activity is destroyed, so its return path runs.
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, started).setup()
        rule.waitForIdle()
        // The rule sees the Compose trees of both activities, so the slider is matched by its root
        // being SettingsActivity's decor view.
        val inSettings = SemanticsMatcher("in SettingsActivity") { (it.root as View).rootView === settings.get().window.decorView }
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress) and inSettings).performScrollTo()
            .performSemanticsAction(SemanticsActions.SetProgress) { it(150f) }
        settings.pause().stop().destroy()
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        rule.waitForIdle()
        // Back in MainActivity, the 150% choice is the selected one.
        rule.onNodeWithText("150%").assertIsSelected()
    }

    /** Robolectric has no WebView provider: stands in for the platform's geolocation grants. */
    @Implements(GeolocationPermissions::class)
    class ShadowGeolocationPermissions {
        @Implementation
        fun clearAll() {
            // Only records the call; the test reads the flag after the clear. Nothing here resets
            // it.
            cleared = true
        }

        companion object {
            var cleared = false

            @JvmStatic
            @Implementation
            fun getInstance() = GeolocationPermissions()
        }
    }

    /** Robolectric has no WebView provider: stands in for the platform's client-certificate choices. */
    @Implements(WebView::class)
    class ShadowCertificateWebView : ShadowWebView() {
        companion object {
            @JvmStatic
            @Implementation
            fun clearClientCertPreferences(onCleared: Runnable?) {
                // Runs the callback right away, as if the platform had finished clearing.
                onCleared?.run()
            }
        }
    }

    /**
     * Collects TextView texts depth first through the view tree. Views that are neither TextViews
     * nor ViewGroups add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
