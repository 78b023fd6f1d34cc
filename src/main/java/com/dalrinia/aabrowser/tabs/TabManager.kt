package com.dalrinia.aabrowser.tabs

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.dalrinia.aabrowser.R
import com.dalrinia.aabrowser.data.SiteIconCache
import com.dalrinia.aabrowser.databinding.ActivityMainBinding
import com.dalrinia.aabrowser.main.BrowserManagers
import com.dalrinia.aabrowser.main.MainActivityCallbackFactoryCreateTabCallbacks1
import com.dalrinia.aabrowser.main.WebBrowserBuilder
import com.dalrinia.aabrowser.main.WebBrowserCallbackFactory
import com.dalrinia.aabrowser.ui.compose.screens.tabs.TabItemUi
import org.json.JSONArray
import org.json.JSONObject

/**
 * The browser's tabs: each one a WebView in `binding.webViewContainer`, the active one shown (or the
 * start page over it while its URL is empty), the session kept in "browser_prefs", and the state
 * the tab manager sheet (`binding.tabComposeView`) shows.
 */
class TabManager(
    val activity: AppCompatActivity,
    val binding: ActivityMainBinding,
    val callbacks: MainActivityCallbackFactoryCreateTabCallbacks1,
    private val webBrowserCallbackFactory: WebBrowserCallbackFactory
) {
    private val prefs = activity.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
    private val webBrowserBuilder = WebBrowserBuilder(activity)
    private var nextTabId = 1L

    /** Every tab, in the sheet's order. Entries are replaced by copies when a page changes. */
    val browserTabs: MutableList<BrowserTab> = mutableListOf()

    /** Id of the tab that shows; null only before the first tab exists. */
    var activeTabId: Long? = null
        private set

    val activeTab: BrowserTab?
        get() = browserTabs.firstOrNull { it.id == activeTabId }

    /** The sheet is shown (it slides out when this turns false). */
    val isVisibleState: MutableState<Boolean> = mutableStateOf(false)

    /** The scrim stays while the sheet slides out (going back to the menu). */
    val keepScrimState: MutableState<Boolean> = mutableStateOf(false)

    /** The sheet was opened from the menu, so closing it returns there. */
    val isOpenedFromMenuState: MutableState<Boolean> = mutableStateOf(false)

    /** The rows the sheet lists; [refreshTabs] rebuilds them from [browserTabs]. */
    val tabsState: MutableState<List<TabItemUi>> = mutableStateOf(emptyList())

    private val provider: BrowserManagers
        get() = callbacks.factory.provider

    /**
     * Opens the tabs of launch: the saved session when "restore_tabs_on_launch" (default true) and a
     * session is saved; otherwise one tab on the home page, else on the last page when
     * "resume_last_page_on_launch", else on the start page.
     */
    fun restoreSession() {
        if (prefs.getBoolean("restore_tabs_on_launch", true)) {
            val saved = JSONArray(prefs.getString(KEY_SESSION, null) ?: "[]")
            // Read first: each restored tab saves the (partial) session again.
            val savedActiveIndex = prefs.getInt(KEY_ACTIVE_INDEX, 0)
            for (i in 0 until saved.length()) {
                val entry = saved.getJSONObject(i)
                val tab = createBrowserTab(entry.optString("url"), switchToTab = false) ?: continue
                browserTabs[browserTabs.lastIndex] = tab.copy(currentTitle = entry.optString("title"))
            }
            if (browserTabs.isNotEmpty()) {
                val activeIndex = savedActiveIndex.coerceIn(0, browserTabs.lastIndex)
                switchToTab(browserTabs[activeIndex].id)
                return
            }
        }
        val lastUrl = prefs.getString("last_url", null)?.trim().orEmpty()
        val startUrl = homePageUrl()
            ?: lastUrl.takeIf { prefs.getBoolean("resume_last_page_on_launch", false) && SiteIconCache.isActiveWebsiteUrl(it) }
            ?: ""
        createBrowserTab(startUrl, switchToTab = true)
    }

    /**
     * Adds a tab whose WebView (made by WebBrowserBuilder, its events going to
     * `WebBrowserCallbackFactory.build(tab)`) loads [loadUrl]; an empty URL leaves it on the start
     * page. Null when the system WebView cannot be created.
     */
    fun createBrowserTab(loadUrl: String, switchToTab: Boolean): BrowserTab? {
        val webView = runCatching { webBrowserBuilder.createWebView() }.getOrNull() ?: return null
        val tab = BrowserTab(nextTabId++, loadUrl, "", webView)
        webBrowserBuilder.attach(webView, webBrowserCallbackFactory.build(tab))
        webView.visibility = View.GONE
        binding.webViewContainer.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        browserTabs.add(tab)
        if (loadUrl.isNotEmpty()) webView.loadUrl(loadUrl)
        if (switchToTab) {
            switchToTab(tab.id)
        } else {
            refreshTabs()
            persistTabSession()
        }
        return tab
    }

    /** A new active tab on the home page when one is set, else on the start page. */
    fun createNewTab() {
        createBrowserTab(homePageUrl() ?: "", switchToTab = true)
    }

    /** Shows tab [id]: its WebView, or the start page while its URL is empty. */
    fun switchToTab(id: Long) {
        val tab = browserTabs.firstOrNull { it.id == id } ?: return
        activeTabId = id
        browserTabs.forEach { it.webView.visibility = if (it.id == id) View.VISIBLE else View.GONE }
        val startPageManager = provider.startPageManager
        if (tab.currentUrl.isEmpty()) {
            startPageManager.showStartPage()
        } else {
            val title = displayTitleForTab(tab)
            if (startPageManager.isShowingStartPage) startPageManager.hideStartPage(tab.currentUrl, title)
            provider.uiManager.menuHelper.updatePage(tab.currentUrl, title)
        }
        webBrowserCallbackFactory.onUrlChanged(tab.currentUrl)
        webBrowserCallbackFactory.onNavigationButtonsUpdateNeeded()
        refreshTabs()
        persistTabSession()
    }

    /**
     * Closes tab [id] and destroys its WebView; closing the active tab shows the one that takes its
     * place, and closing the last tab opens a new one.
     */
    fun closeTab(id: Long) {
        val index = browserTabs.indexOfFirst { it.id == id }
        if (index < 0) return
        val tab = browserTabs.removeAt(index)
        binding.webViewContainer.removeView(tab.webView)
        tab.webView.destroy()
        when {
            browserTabs.isEmpty() -> createNewTab()
            id == activeTabId -> switchToTab(browserTabs[index.coerceAtMost(browserTabs.lastIndex)].id)
            else -> {
                refreshTabs()
                persistTabSession()
            }
        }
    }

    /** Moves the tab at [from] to [to] (live, while a row is dragged; the order is saved on commit). */
    fun moveTab(from: Int, to: Int) {
        browserTabs.add(to, browserTabs.removeAt(from))
        refreshTabs()
    }

    /** The page's title, else its URL's host, else the start page's name. */
    fun displayTitleForTab(tab: BrowserTab): String =
        tab.currentTitle.takeIf { it.isNotBlank() }
            ?: Uri.parse(tab.currentUrl).host?.takeIf { it.isNotBlank() }
            ?: activity.getString(R.string.tab_start_page_title)

    /** Rebuilds the sheet's rows from [browserTabs]. */
    fun refreshTabs() {
        tabsState.value = browserTabs.map { TabItemUi(it.id, displayTitleForTab(it), it.currentUrl, it.id == activeTabId) }
    }

    /** Saves the tabs (URL and title, in order) and the active tab's position. */
    fun persistTabSession() {
        val session = JSONArray()
        browserTabs.forEach { session.put(JSONObject().put("url", it.currentUrl).put("title", it.currentTitle)) }
        prefs.edit()
            .putString(KEY_SESSION, session.toString())
            .putInt(KEY_ACTIVE_INDEX, browserTabs.indexOfFirst { it.id == activeTabId }.coerceAtLeast(0))
            .apply()
    }

    /** Opens the sheet; [fromMenu] makes its close button return to the menu. */
    fun showTabManager(fromMenu: Boolean) {
        isOpenedFromMenuState.value = fromMenu
        keepScrimState.value = false
        refreshTabs()
        binding.tabComposeView.visibility = View.VISIBLE
        isVisibleState.value = true
    }

    /** Slides the sheet out; its dismiss-finished action then hides the view. */
    fun hideTabManager() {
        isVisibleState.value = false
    }

    /** The stored home page when it is an http(s) URL. */
    private fun homePageUrl(): String? =
        prefs.getString("home_page_url", null)?.trim()?.takeIf { SiteIconCache.isActiveWebsiteUrl(it) }

    private companion object {
        const val KEY_SESSION = "tab_session"
        const val KEY_ACTIVE_INDEX = "tab_session_active_index"
    }
}
