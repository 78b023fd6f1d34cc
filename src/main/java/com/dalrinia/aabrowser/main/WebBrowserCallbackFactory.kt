/*
 * Turns a BrowserTab into a set of WebBrowserBuilder.Callbacks, so that events from that tab's web
 * view update the shared tab list, saved preferences and, when the tab is active, the toolbar,
 * menu and start page. Every lateinit property must be assigned before build is called, because
 * the callbacks read them through the activity, the BrowserManagers provider or the listener
 * lambdas. Most handlers move onto the UI thread with runOnUiThread before touching tab state or
 * views. Comparing against activeTabId keeps background tabs from changing what the user sees.
 */
package com.dalrinia.aabrowser.main

import android.Manifest
import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dalrinia.aabrowser.R
import com.dalrinia.aabrowser.data.SiteIconCache
import com.dalrinia.aabrowser.databinding.ActivityMainBinding
import com.dalrinia.aabrowser.tabs.BrowserTab

/** Creates the [WebBrowserBuilder.Callbacks] wired to a [BrowserTab]. */
class WebBrowserCallbackFactory {
    lateinit var activity: AppCompatActivity
    lateinit var provider: BrowserManagers
    lateinit var binding: ActivityMainBinding
    /**
     * These listener lambdas are called only for events from the currently active tab.
     */
    lateinit var onNavigationButtonsUpdateNeeded: () -> Unit
    lateinit var onTitleChanged: (String) -> Unit
    lateinit var onUrlChanged: (String) -> Unit
    lateinit var onProgressChanged: (Int) -> Unit
    /**
     * When false, the debug error toast in onDebugErrorMessageChanged is never shown.
     */
    var isDebugBuild = false

    /** Builds callbacks for [tab]; only events matching the currently-active tab mutate the shared UI. */
    fun build(tab: BrowserTab): WebBrowserBuilder.Callbacks = WebBrowserBuilder.Callbacks(
        onUrlChanged = { url ->
            activity.runOnUiThread {
                // The tab is looked up by id because list entries are replaced through copy, so
                // the captured tab may be stale; if the tab was closed, the index is -1 and the
                // update and save are skipped.
                val tabs = provider.tabManager.browserTabs
                val index = tabs.indexOfFirst { it.id == tab.id }
                if (index >= 0) {
                    tabs[index] = tabs[index].copy(currentUrl = url)
                    provider.tabManager.persistTabSession()
                }
                val normalizedUrl = url.trim()
                if (normalizedUrl.lowercase().let { it.startsWith("http://") || it.startsWith("https://") }) {
                    activity.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                        .edit()
                        .putString("last_url", normalizedUrl)
                        .apply()
                }
                val bookmarkManager = provider.bookmarkManager
                // After an icon prefetch for an active website URL, the bookmark manager fills in
                // any bookmark icons that are still missing.
                if (SiteIconCache.isActiveWebsiteUrl(url)) {
                    SiteIconCache.prefetchIconIfNeeded(bookmarkManager.activity, url) { _: String ->
                        bookmarkManager.prefetchBookmarkIconIfMissing()
                    }
                }
                // Background tabs stop here, so only the active tab updates the toolbar,
                // navigation buttons and menu page.
                if (tab.id == provider.tabManager.activeTabId) {
                    onUrlChanged(url)
                    onNavigationButtonsUpdateNeeded()
                    if (!provider.startPageManager.isShowingStartPage) {
                        provider.uiManager.menuHelper.updatePage(
                            url,
                            provider.tabManager.activeTab?.currentTitle ?: ""
                        )
                    }
                    // The start page and tab list refresh whether or not the start page is
                    // showing.
                    provider.startPageManager.refreshStartPage()
                    provider.tabManager.refreshTabs()
                }
            }
        },
        onTitleChanged = { newTitle ->
            activity.runOnUiThread {
                // A null title is stored as an empty string.
                val title = newTitle ?: ""
                val tabs = provider.tabManager.browserTabs
                val index = tabs.indexOfFirst { it.id == tab.id }
                if (index >= 0) {
                    tabs[index] = tabs[index].copy(currentTitle = title)
                    provider.tabManager.persistTabSession()
                }
                if (tab.id == provider.tabManager.activeTabId) {
                    onTitleChanged(title)
                    if (!provider.startPageManager.isShowingStartPage) {
                        val activeTab = provider.tabManager.activeTab
                        // A blank title falls back to displayTitleForTab, so the menu never gets
                        // an empty page name while a title is loading.
                        val page = if (title.isBlank()) {
                            activeTab?.let { provider.tabManager.displayTitleForTab(it) }.orEmpty()
                        } else {
                            title
                        }
                        provider.uiManager.menuHelper.updatePage(activeTab?.currentUrl ?: "", page)
                    }
                }
                // Unlike the URL handler, the tab list refreshes for title changes from any tab,
                // not just the active one.
                provider.tabManager.refreshTabs()
            }
        },
        onProgressChanged = { progress ->
            if (tab.id == provider.tabManager.activeTabId) {
                activity.runOnUiThread {
                    onProgressChanged(progress)
                }
            }
        },
        onDebugErrorMessageChanged = { message ->
            activity.runOnUiThread {
                // The toast needs both a debug build and the active tab; a null message uses the
                // generic error string.
                if (isDebugBuild && tab.id == provider.tabManager.activeTabId) {
                    val errorMessage = message ?: activity.getString(R.string.error_generic_message)
                    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show()
                }
            }
        },
        onRequestFullScreenVideoFromTab = { _ ->
            activity.runOnUiThread {
                if (tab.id == provider.tabManager.activeTabId) {
                    provider.fullscreenManager.requestFullScreenVideoFromTab(tab)
                }
            }
        },
        onPermissionRequest = { origin, callback ->
            activity.runOnUiThread {
                // Origins that need location permission go through the geolocation manager; all
                // other origins are answered at once with true, false.
                if (provider.geolocationManager.needsLocationPermission(origin)) {
                    activity.runOnUiThread {
                        // The callback and origin are stored on the manager before the permission
                        // request starts.
                        provider.geolocationManager.pendingCallback = callback
                        provider.geolocationManager.origin = origin
                        val permissionLauncher = provider.geolocationManager.permissionLauncher
                        // The fallback request uses binding.root when no permission launcher has
                        // been registered.
                        if (permissionLauncher != null) {
                            permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
                        } else {
                            provider.geolocationManager.requestLocationPermission(activity, binding.root)
                        }
                    }
                } else {
                    callback?.invoke(origin, true, false)
                }
            }
        },
        onShowCustomView = { view, callback ->
            activity.runOnUiThread {
                provider.fullscreenManager.showCustomView(view, callback)
            }
        },
        onHideCustomView = {
            activity.runOnUiThread {
                provider.fullscreenManager.hideCustomView()
            }
        },
        onReceivedIcon = { iconUrl, favicon ->
            activity.runOnUiThread {
                SiteIconCache.storeIcon(activity, iconUrl, favicon)
            }
        },
        onCameraPermissionRequest = { request ->
            activity.runOnUiThread {
                provider.webcamHandler.handlePermissionRequest(request)
            }
        },
        onRequestSelectImage = { fileCallback ->
            activity.runOnUiThread {
                provider.webcamHandler.selectImageForCurrentWebView(fileCallback)
            }
        },
        onCreateNewTab = {
            val newTab = provider.tabManager.createBrowserTab(loadUrl = "", switchToTab = true)
            if (newTab != null) {
                // The start page is hidden so that the new tab's web view is shown.
                if (provider.startPageManager.isShowingStartPage) {
                    provider.startPageManager.hideStartPage("", "")
                }
                newTab.webView
            } else {
                null
            }
        },
        onJsPopup = { request ->
            activity.runOnUiThread {
                // The popup goes to this tab's own web view, whether or not the tab is active.
                tab.webView.showJsPopup(request)
            }
        }
    )
}
