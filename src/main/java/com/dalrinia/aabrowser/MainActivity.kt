/*
 * Builds the browser's main screen and keeps it in step with stored settings. onCreate fills one
 * shared BrowserManagers holder with each manager, then wires web-view events to Compose state and
 * gives every ComposeView its content. It restores the saved tabs only at the end. Page progress,
 * the settings sheet's visibility and a settings-change counter are Compose state owned here, so
 * writes from callbacks recompose the progress strip and the settings sheet. onResume and the
 * settings callbacks re-apply the stored scale, user agent and start page to every open tab.
 */
package com.dalrinia.aabrowser

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.progressSemantics
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dalrinia.aabrowser.bookmarks.BookmarkComposeHelperLambda0
import com.dalrinia.aabrowser.bookmarks.BookmarkManager
import com.dalrinia.aabrowser.databinding.ActivityMainBinding
import com.dalrinia.aabrowser.main.BookmarkCallbacks
import com.dalrinia.aabrowser.main.BrowserManagers
import com.dalrinia.aabrowser.main.FullscreenManager
import com.dalrinia.aabrowser.main.GeolocationManager
import com.dalrinia.aabrowser.main.MainActivityCallbackFactory
import com.dalrinia.aabrowser.main.PermissionManager
import com.dalrinia.aabrowser.main.WebBrowserBuilder
import com.dalrinia.aabrowser.main.WebBrowserCallbackFactory
import com.dalrinia.aabrowser.main.WebcamHandler
import com.dalrinia.aabrowser.settings.SettingsCallbacks
import com.dalrinia.aabrowser.settings.StartPageBackgroundChooser
import com.dalrinia.aabrowser.settings.applyStoredThemeMode
import com.dalrinia.aabrowser.startpage.StartPageManager
import com.dalrinia.aabrowser.tabs.TabComposeHelperExternalSyntheticLambda0
import com.dalrinia.aabrowser.tabs.TabManager
import com.dalrinia.aabrowser.ui.OverlayCoordinator
import com.dalrinia.aabrowser.ui.UiManager
import com.dalrinia.aabrowser.ui.compose.components.ExpressiveLoadingIndicator
import com.dalrinia.aabrowser.ui.compose.components.ExpressiveWavyProgress
import com.dalrinia.aabrowser.ui.compose.screens.settings.SettingsSheet
import com.dalrinia.aabrowser.ui.controllers.MenuFabController
import com.dalrinia.aabrowser.ui.theme.AABrowserTheme

/**
 * The browser's one window: creates the managers, the callbacks that join them and every
 * ComposeView's content, then opens the launch tabs.
 */
class MainActivity : AppCompatActivity() {
    lateinit var binding: ActivityMainBinding
    lateinit var menuFabController: MenuFabController
    /**
     * Set early in onCreate. onResume, the settings callbacks and the two apply helpers all read
     * it, so none of them may run before onCreate.
     */
    lateinit var provider: BrowserManagers

    /** The active tab's page progress (0..100); the bar shows while it is between. */
    private val pageProgress = mutableIntStateOf(100)
    /**
     * showSettings sets this. The sheet's close and dismiss callbacks only clear it; the view
     * itself is hidden later, in onVisibilityChanged.
     */
    private val settingsVisible = mutableStateOf(false)
    /** Moves on when settings are stored outside the sheet's own rows, for the sheet to show them. */
    private val settingsChanges = mutableIntStateOf(0)

    /** True in a debuggable build (load errors are then shown as toasts). */
    val isDebugBuild: Boolean
        get() = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and before the layout is inflated, so whatever theme mode
        // it applies is already set when the views are built.
        applyStoredThemeMode(this)
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The local shadows the property, so the lambdas below capture this local. Both refer to
        // the same holder.
        val provider = BrowserManagers()
        this.provider = provider
        // The factory receives the holder before any manager has been assigned to it.
        val callbackFactory = MainActivityCallbackFactory(this, provider)
        val tabCallbacks = callbackFactory.createTabCallbacks()
        provider.permissionManager = PermissionManager()
        provider.fullscreenManager = FullscreenManager(this, binding)
        provider.geolocationManager = GeolocationManager(this)
        provider.webcamHandler = WebcamHandler(this, provider)
        provider.uiManager = UiManager(this)
        provider.overlayCoordinator = OverlayCoordinator(this)
        menuFabController = MenuFabController(this)

        val webCallbackFactory = WebBrowserCallbackFactory().also {
            it.activity = this
            it.provider = provider
            it.binding = binding
            // A URL change re-reads the active tab's own progress. If there is no active tab or it
            // has no web view, the value is 100, which hides the loading state. For example, a
            // switch to a tab at 30 shows the bar at 30.
            it.onUrlChanged = { url ->
                provider.uiManager.menuHelper.updateUrl(url)
                pageProgress.intValue = provider.tabManager.activeTab?.webView?.progress ?: 100
            }
            it.onTitleChanged = { title -> setTitle(title) }
            it.onNavigationButtonsUpdateNeeded = { provider.uiManager.menuHelper.updateNavigationButtons() }
            it.onProgressChanged = { progress -> pageProgress.intValue = progress }
            it.isDebugBuild = isDebugBuild
        }
        val tabManager = TabManager(this, binding, tabCallbacks, webCallbackFactory)
        provider.tabManager = tabManager

        val startPageManager = StartPageManager(this, binding, provider)
        provider.startPageManager = startPageManager
        // After a scale change in the start page, the zoom of every open tab follows.
        startPageManager.onScaleChanged = { applyDisplayScale() }

        val bookmarkCallbacks = BookmarkCallbacks(this, provider)
        val bookmarkManager = BookmarkManager(this, binding, bookmarkCallbacks)
        provider.bookmarkManager = bookmarkManager

        // The tab sheet's content object, given its fields under their names `f$0`..`f$2`. Below,
        // it is invoked with the current composer and a changed value of 0.
        val tabSheet = TabComposeHelperExternalSyntheticLambda0(0).also {
            it.`f$0` = tabManager
            it.`f$1` = tabCallbacks
            it.`f$2` = this
        }
        binding.tabComposeView.setContent { tabSheet(currentComposer, 0) }

        // The bookmark sheet's content object, id 0, needs its binding, manager and callbacks set
        // before setContent first runs it.
        val bookmarkSheet = BookmarkComposeHelperLambda0(0).also {
            it.binding = binding
            it.manager = bookmarkManager
            it.callbacks = bookmarkCallbacks
        }
        binding.bookmarkComposeView.setContent { bookmarkSheet(currentComposer, 0) }

        provider.uiManager.menuHelper.setContent(binding.menuComposeView)
        setUpSettingsSheet()

        binding.pageProgressComposeView.setContent {
            AABrowserTheme {
                val progress = pageProgress.intValue
                // Both 0 and 100 count as idle. At 45 the strip draws 0.45 with the spinning
                // indicator; at 100 it is full and has no indicator.
                val loading = progress in 1..99
                // While loading, the strip reports the page's progress to accessibility services.
                Box(Modifier.fillMaxWidth().then(if (loading) Modifier.progressSemantics(progress / 100f) else Modifier)) {
                    ExpressiveWavyProgress(progress / 100f, loading, Modifier.fillMaxWidth())
                    if (loading) {
                        ExpressiveLoadingIndicator(Modifier.align(Alignment.TopEnd).padding(8.dp), size = 24.dp)
                    }
                }
            }
        }

        // Runs last, so every manager and ComposeView is already in place when the saved tabs
        // open.
        tabManager.restoreSession()
    }

    override fun onResume() {
        super.onResume()
        // Settings changed in SettingsActivity come back here.
        applyDisplayScale()
        applyUserAgent()
        provider.startPageManager.refreshStartPage()
        menuFabController.applySettings()
        // Each increment gives the sheet a new storedChanges value, which recomposes it so it
        // shows values stored elsewhere.
        settingsChanges.intValue++
    }

    /** A tap anywhere brings the hidden menu button back for a while. */
    override fun onUserInteraction() {
        super.onUserInteraction()
        // The guard is needed because interactions can arrive before onCreate has set the
        // controller.
        if (::menuFabController.isInitialized) menuFabController.showMenuButtonTemporarily()
    }

    /** Opens the settings sheet (the menu's "Settings" row). */
    fun showSettings() {
        // The view is shown before the state flips. Only the sheet's onVisibilityChanged callback
        // sets it back to GONE.
        binding.settingsComposeView.visibility = View.VISIBLE
        settingsVisible.value = true
    }

    private fun setUpSettingsSheet() {
        // After a background is picked or cleared, the start page is redrawn and the counter makes
        // an open sheet show the new choice.
        val backgroundChooser = StartPageBackgroundChooser(this) {
            provider.startPageManager.refreshStartPage()
            settingsChanges.intValue++
        }
        // Close and dismiss do the same thing: they clear the flag and leave hiding the view to
        // onVisibilityChanged.
        val hideSettings = { settingsVisible.value = false }
        val settingsCallbacks = SettingsCallbacks(
            onClose = hideSettings,
            onDismiss = hideSettings,
            onThemeChanged = { applyStoredThemeMode(this) },
            onScaleChanged = {
                applyDisplayScale()
                provider.startPageManager.refreshStartPage()
            },
            // home_page_url is read by the tab manager whenever it opens a new tab.
            onHomePageChanged = {},
            onInAppControlsChanged = { menuFabController.applySettings() },
            onPickStartPageBackground = backgroundChooser::pick,
            onClearStartPageBackground = backgroundChooser::clear,
            // Only stored (sponsor tabs' visibility, drm_l3_enforcer_enabled): nothing here reads them.
            onSponsorsVisibilityChanged = {},
            onDrmL3EnforcerChanged = {},
        )
        binding.settingsComposeView.setContent {
            // When the sheet reports its visibility change, the view is removed and the user agent
            // is re-applied. A profile picked in the sheet therefore reaches the tabs once it
            // closes.
            SettingsSheet(
                visible = settingsVisible.value,
                context = this,
                callbacks = settingsCallbacks,
                onDismiss = hideSettings,
                onClose = hideSettings,
                onVisibilityChanged = {
                    binding.settingsComposeView.visibility = View.GONE
                    applyUserAgent()
                },
                showHandle = true,
                onSheetChanged = { _ -> },
                storedChanges = settingsChanges.intValue,
            )
        }
    }

    /** Every tab's page zoom follows the stored display scale. */
    private fun applyDisplayScale() {
        // Only tabs already in browserTabs are updated here.
        provider.tabManager.browserTabs.forEach { WebBrowserBuilder.applyDisplayScale(it.webView) }
    }

    /** Every tab's user agent follows the stored profile. */
    private fun applyUserAgent() {
        // As with the scale, tabs that are not yet in browserTabs are left alone.
        provider.tabManager.browserTabs.forEach { WebBrowserBuilder.applyUserAgent(it.webView) }
    }
}
