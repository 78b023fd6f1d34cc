/*
 * Robolectric tests that call the WebViewClient and WebChromeClient the app installs on a tab's
 * WebView, reached through Robolectric's shadowOf, and so play page events directly. Each test
 * then checks the effects: the tab's URL and title, saved preferences, progress bar semantics,
 * toasts, fullscreen views, runtime permission requests, the site icon cache, new windows, and
 * dialogs. createAndroidComposeRule launches MainActivity for every test. The getters are
 * re-evaluated on each use, so they follow the activity across recreate. Dialogs are answered by
 * Compose text or through the latest AlertDialog, after idling both the main looper and Compose.
 */
package com.dalrinia.aabrowser.web

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.WindowInsets
import android.webkit.*
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dalrinia.aabrowser.MainActivity
import com.dalrinia.aabrowser.data.SiteIconCache
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.Date
import javax.imageio.ImageIO
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebEventsTest {
    /**
     * This rule launches MainActivity itself before each test.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val activity get() = rule.activity
    private val tabs get() = activity.provider.tabManager
    private val prefs get() = activity.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
    private val view get() = tabs.activeTab!!.webView
    /**
     * These return the clients the app set on the given WebView. They default to the active tab's
     * WebView.
     */
    private fun client(v: WebView = view) = shadowOf(v).webViewClient
    private fun chrome(v: WebView = view) = shadowOf(v).webChromeClient
    /**
     * Runs tasks posted to the main looper first, then waits for Compose to settle.
     */
    private fun idle() { shadowOf(Looper.getMainLooper()).idle(); rule.waitForIdle() }
    private fun click(text: String) { rule.onNodeWithText(text).performClick(); idle() }
    /**
     * Status bar visibility is read from the root window insets.
     */
    private fun barsShown(): Boolean { idle(); return activity.window.decorView.rootWindowInsets.isVisible(WindowInsets.Type.statusBars()) }
    /**
     * Presses the given button on the most recently shown AlertDialog, idling before and after.
     */
    private fun button(which: Int) { idle(); (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick(); idle() }

    @Test
    fun urlChangesFollowTheTabAndOnlyWebUrlsAreSavedAsLastUrl() {
        // A page start updates the tab's URL, the saved session and last_url.
        client().onPageStarted(view, "https://localhost/a", null)
        assertEquals("https://localhost/a", tabs.activeTab!!.currentUrl)
        assertTrue(prefs.getString("tab_session", "")!!.contains("localhost"))
        assertEquals("https://localhost/a", prefs.getString("last_url", null))
        // A javascript: URL still becomes the tab's URL, but last_url keeps the last web address.
        client().doUpdateVisitedHistory(view, "javascript:void(0)", false)
        assertEquals("javascript:void(0)", tabs.activeTab!!.currentUrl)
        assertEquals("https://localhost/a", prefs.getString("last_url", null))
    }

    @Test
    fun titleChangesFollowTheTabAndABlankTitleFallsBackToTheHost() {
        client().onPageStarted(view, "https://localhost/", null)
        chrome().onReceivedTitle(view, "Example Domain")
        assertEquals("Example Domain", activity.title)
        assertEquals("Example Domain", tabs.tabsState.value.single().title)
        // A null title is stored as "", and the listed title falls back to the host, "localhost".
        chrome().onReceivedTitle(view, null)
        assertEquals("", tabs.activeTab!!.currentTitle)
        assertEquals("localhost", tabs.tabsState.value.single().title)
    }

    @Test
    fun progressAndLoadErrorsShowOnlyForTheActiveTabAndErrorsOnlyInADebugBuild() {
        // A second tab is created without switching, so its progress and errors belong to a
        // background tab.
        val background = tabs.createBrowserTab("", switchToTab = false)!!.webView
        chrome().onProgressChanged(view, 40)
        chrome(background).onProgressChanged(background, 30)
        idle()
        // Progress 40 appears as 0.4 on a 0..1 bar. The background tab's 30 must not appear.
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0.4f, 0f..1f))).assertExists()
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0.3f, 0f..1f))).assertDoesNotExist()
        // In a non-debuggable build, a failed main-frame load shows no toast.
        loadFails(view)
        assertNull(ShadowToast.getTextOfLatestToast())
        // The flag is added to the app info and the activity is recreated. Only after that does
        // the test expect an error toast.
        activity.applicationInfo.flags += ApplicationInfo.FLAG_DEBUGGABLE
        rule.activityRule.scenario.recreate()
        // A background tab's failure stays silent even in the debuggable build.
        loadFails(tabs.browserTabs.first { it.id != tabs.activeTabId }.webView)
        assertNull(ShadowToast.getTextOfLatestToast())
        loadFails(view)
        assertEquals("Something went wrong while loading the page", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPageCustomViewCoversTheWindowUntilItIsHidden() {
        val video = View(activity)
        var hidden = false
        // The lambda is the custom view callback. Hiding the view must invoke it.
        chrome().onShowCustomView(video) { hidden = true }
        val container = activity.binding.fullscreenContainer
        assertEquals(View.VISIBLE, container.visibility)
        // The page's view becomes the first child of the fullscreen container, and the status bars
        // hide while it is shown.
        assertSame(video, container.getChildAt(0))
        assertFalse(barsShown())
        chrome().onHideCustomView()
        assertEquals(View.GONE, container.visibility)
        assertTrue(hidden && barsShown())
    }

    @Test
    fun locationIsAskedForThenAnsweredAndAnsweredAtOnceOnceHeld() {
        val answers = mutableListOf<Pair<Boolean, Boolean>>()
        // Each answer is recorded as (allow, retain).
        val callback = GeolocationPermissions.Callback { _, allow, retain -> answers += allow to retain }
        chrome().onGeolocationPermissionsShowPrompt("https://maps.example", callback)
        // The first prompt triggers a runtime request for fine location, which is granted. The
        // second prompt is answered at once. Both answers allow without retaining.
        answerPermissions(ACCESS_FINE_LOCATION, PERMISSION_GRANTED)
        chrome().onGeolocationPermissionsShowPrompt("https://maps.example", callback)
        assertEquals(listOf(true to false, true to false), answers)
    }

    @Test
    fun cameraIsGrantedWhenHeldTheMissingMicrophoneIsAskedAndAFileInputGetsNullOnCancel() {
        // Camera is already held and the request asks for video and audio, so only RECORD_AUDIO is
        // requested. When that is denied, only video capture is granted.
        shadowOf(activity.application).grantPermissions(CAMERA)
        val granted = mutableListOf<String>()
        val request = object : PermissionRequest() {
            override fun getOrigin() = Uri.parse("https://meet.example")
            override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE)
            override fun grant(resources: Array<String>) { granted += resources }
            override fun deny() { granted += "denied" }
        }
        chrome().onPermissionRequest(request)
        answerPermissions(RECORD_AUDIO, PERMISSION_DENIED)
        assertEquals(listOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE), granted)

        // files starts non-null, so the null check below proves the callback was called with null.
        var files: Array<Uri>? = emptyArray()
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = null
        }
        // Returning true means the chooser was taken. The started picker's MIME type comes from
        // the accept types.
        assertTrue(chrome().onShowFileChooser(view, { files = it }, params))
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals("image/*", picker.intent.type)
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null)
        assertNull(files)
    }

    @Test
    fun siteIconsAreFetchedFromTheSiteWhenMissingAndKeptFromThePage() {
        // A 4×4 PNG is served at /favicon.ico on a free loopback port.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", it) }.toByteArray()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/favicon.ico") { it.sendResponseHeaders(200, png.size.toLong()); it.responseBody.use { out -> out.write(png) } }
        server.start()
        try {
            val url = "http://127.0.0.1:${server.address.port}/page"
            client().onPageStarted(view, url, null)
            // Polls up to 200 times with 50 ms sleeps (about 10 s) while the icon is fetched in
            // the background.
            repeat(200) { if (SiteIconCache.getCachedIcon(activity, url) == null) { Thread.sleep(50); idle() } }
            assertNotNull(SiteIconCache.getCachedIcon(activity, url))
            // The fetched icon is stored on disk under site_icons, named after the host.
            assertTrue(File(activity.cacheDir, "site_icons/127.0.0.1.png").isFile)
        } finally {
            server.stop(0)
        }
        view.loadUrl("https://icons.example/")
        // A host that has not been visited yet has no cached icon.
        assertNull(SiteIconCache.getCachedIcon(activity, "https://icons.example/x"))
        chrome().onReceivedIcon(view, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888))
        // An icon the page supplies is kept. The upper-case lookup shows that hosts match
        // regardless of case.
        assertNotNull(SiteIconCache.getCachedIcon(activity, "https://ICONS.example/x"))
    }

    @Test
    fun aNewWindowOpensAsTheActiveTabAndGetsItsWebView() {
        val opener = tabs.activeTab!!
        val transport = opener.webView.WebViewTransport()
        val message = Message.obtain(Handler(Looper.getMainLooper()), 0, transport)
        // This is a non-dialog window opened with a user gesture. It must become the active tab,
        // with its WebView passed back through the transport.
        assertTrue(chrome().onCreateWindow(opener.webView, false, true, message))
        assertEquals(2, tabs.browserTabs.size)
        assertSame(tabs.activeTab!!.webView, transport.webView)
        assertFalse(activity.provider.startPageManager.isShowingStartPage)
    }

    @Test
    fun javaScriptPopupsAnswerThePageFromTheirDialog() {
        // The listener does nothing; the shadow records whether the result was cancelled.
        val confirm = JsResult {}
        chrome().onJsConfirm(view, "https://a.example", "Leave?", confirm)
        button(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(shadowOf(confirm).wasCancelled())
        var typed: String? = null
        // Accepting the prompt unchanged returns its default value "Ann".
        chrome().onJsPrompt(view, "https://a.example", "Name?", "Ann", JsPromptResult { typed = (it as JsPromptResult).stringResult })
        button(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Ann", typed)
    }

    @Test
    fun cleartextAndCertificateErrorsAskFirstAndRememberTheAllowedHost() {
        val loaded = { shadowOf(view).lastLoadedUrl }
        // Each load idles, then returns the URL the shadow saw last. A null or unchanged value
        // means the load was held for a decision.
        val load = { url: String -> view.loadUrl(url); idle(); loaded() }
        // A plain-http load waits for an answer. "Open once" loads it, but the next load asks
        // again, and Cancel there loads nothing.
        assertNull(load("http://plain.example/a"))
        click("Open once")
        assertEquals("http://plain.example/a", loaded())
        load("http://plain.example/a")
        click("Cancel")
        assertEquals("http://plain.example/a", load("http://Plain.example/c"))
        // "Always allow" stores the host in lower case, so later loads of that host proceed
        // without asking.
        click("Always allow this site")
        assertEquals(setOf("plain.example"), prefs.getStringSet("allowed_clear_hosts", null))
        assertEquals("http://Plain.example/c", loaded())
        assertEquals("http://plain.example/d", load("http://plain.example/d"))

        val answers = mutableListOf<String>()
        val handler = object : SslErrorHandler() {
            override fun proceed() { answers += "proceed" }
            override fun cancel() { answers += "cancel" }
        }
        val cert = SslCertificate("self.example", "self.example", Date(), Date())
        val sslError = { url: String -> client().onReceivedSslError(view, handler, SslError(SslError.SSL_UNTRUSTED, cert, url)); idle() }
        // The first SSL error is cancelled and the second continued. The third, for the same host
        // in other case, proceeds without a dialog, giving cancel, proceed, proceed.
        sslError("https://self.example/")
        click("Cancel")
        sslError("https://self.example/")
        click("Continue anyway")
        sslError("https://SELF.example/x")
        assertEquals(listOf("cancel", "proceed", "proceed"), answers)
    }

    /**
     * Asserts exactly one permission was requested. It grants it in the shadow app when answered
     * yes, so later checks see it held, then delivers the result to the activity.
     */
    private fun answerPermissions(permission: String, result: Int) {
        val asked = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(arrayOf(permission), asked.requestedPermissions)
        if (result == PERMISSION_GRANTED) shadowOf(activity.application).grantPermissions(permission)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(result))
    }

    /**
     * Reports a main-frame host lookup failure with no description, then idles so any toast is
     * posted.
     */
    private fun loadFails(v: WebView) {
        client(v).onReceivedError(v, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://down.example/")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = null
        })
        idle()
    }
}
