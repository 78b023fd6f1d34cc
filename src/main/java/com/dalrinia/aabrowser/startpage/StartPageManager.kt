package com.dalrinia.aabrowser.startpage

import android.graphics.Bitmap
import android.net.Uri
import android.util.TypedValue
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.view.isVisible
import com.dalrinia.aabrowser.R
import com.dalrinia.aabrowser.data.BrowserPreferences
import com.dalrinia.aabrowser.data.UrlFormatter
import com.dalrinia.aabrowser.data.prefs.BookmarkPreferences
import com.dalrinia.aabrowser.databinding.ActivityMainBinding
import com.dalrinia.aabrowser.main.BrowserManagers
import com.dalrinia.aabrowser.ui.compose.screens.startpage.StartPageScreen
import com.dalrinia.aabrowser.ui.compose.screens.startpage.StartPageSlotUi
import com.dalrinia.aabrowser.ui.theme.AABrowserTheme

/**
 * The start page: it covers the active tab while that tab has no URL, showing the header, the six
 * quick-link slots stored in [BookmarkPreferences] and the custom background picture drawn by
 * [StartPageBackgroundRenderer]. It sets the content of `binding.startPageComposeView` when created.
 */
class StartPageManager(
    private val activity: AppCompatActivity,
    private val binding: ActivityMainBinding,
    private val provider: BrowserManagers
) {
    /** True while the start page covers the active tab. */
    var isShowingStartPage: Boolean = binding.startPageComposeView.isVisible
        private set

    /**
     * Runs after the start page's scale choice stored a new "global_scale_percent"; MainActivity
     * applies it to the tabs as it does for the settings' display scale.
     */
    var onScaleChanged: () -> Unit = {}

    private val slotsState = mutableStateOf<List<StartPageSlotUi>>(emptyList())
    private val scaleState = mutableIntStateOf(100)
    private val customBackgroundBitmapState = mutableStateOf<Bitmap?>(null)
    private val backgroundRenderer =
        StartPageBackgroundRenderer(activity, binding, customBackgroundBitmapState, ::resolveThemeColor)

    init {
        binding.startPageComposeView.setContent {
            AABrowserTheme {
                StartPageScreen(
                    slots = slotsState.value,
                    scaleState = scaleState,
                    onSubmit = ::openInActiveTab,
                    onClickSlot = ::onClickSlot,
                    onSwapSlots = ::swapSlots,
                    onScaleChanged = { onScaleChanged() }
                )
            }
        }
        refreshStartPage()
    }

    /** Shows the start page over the active tab (a tab with an empty URL) and redraws it. */
    fun showStartPage() {
        isShowingStartPage = true
        binding.startPageComposeView.isVisible = true
        refreshStartPage()
    }

    /**
     * Hides the start page because the active tab shows [url] (titled [title]) now; the menu shows
     * that page.
     */
    fun hideStartPage(url: String, title: String) {
        isShowingStartPage = false
        binding.startPageComposeView.isVisible = false
        binding.startPageBackgroundImage.isVisible = false
        provider.uiManager.menuHelper.updatePage(url, title)
    }

    /**
     * Redraws the start page from the stored slots, scale and background picture while it shows;
     * once the active tab has a page (e.g. one opened from the address bar), it hides instead.
     */
    fun refreshStartPage() {
        if (!isShowingStartPage) return
        val activeTab = provider.tabManager.activeTab
        if (activeTab != null && activeTab.currentUrl.isNotBlank()) {
            hideStartPage(activeTab.currentUrl, activeTab.currentTitle)
            return
        }
        slotsState.value = loadSlots()
        scaleState.intValue = BrowserPreferences.prefs(activity).getInt("global_scale_percent", 100).coerceIn(40, 200)
        backgroundRenderer.renderStartPageBackground()
    }

    private fun loadSlots(): List<StartPageSlotUi> {
        val titles = BrowserPreferences.loadBookmarks(activity).associate { it.url to it.title }
        val emptyLabel = activity.getString(R.string.start_page_slot_empty_title)
        return BookmarkPreferences.loadStartPageSlots(activity).mapIndexed { index, stored ->
            val url = stored.ifBlank { null }
            val title = url?.let { titles[it] }.orEmpty()
            val label = when {
                url == null -> emptyLabel
                title.isNotBlank() -> title
                else -> Uri.parse(url).host?.removePrefix("www.") ?: url
            }
            StartPageSlotUi(id = index, index = index, url = url, title = title, label = label)
        }
    }

    private fun onClickSlot(index: Int, url: String?) {
        if (!url.isNullOrBlank()) openInActiveTab(url)
    }

    /**
     * Opens [input], normalised as the address bar does, in the active tab (a new one if none),
     * leaving the start page.
     */
    fun openInActiveTab(input: String) {
        val url = UrlFormatter.formatNavigableUrl(input)
        if (url.isEmpty()) return
        val tabManager = provider.tabManager
        val tab = tabManager.activeTab
        if (tab == null) {
            tabManager.createBrowserTab(loadUrl = url, switchToTab = true)
            return
        }
        if (isShowingStartPage) hideStartPage(url, "")
        tab.webView.loadUrl(url)
    }

    /** Swaps slots [from] and [to] in the store and redraws. */
    private fun swapSlots(from: Int, to: Int) {
        val slots = BookmarkPreferences.loadStartPageSlots(activity)
        BookmarkPreferences.setStartPageSlot(activity, from, slots[to])
        BookmarkPreferences.setStartPageSlot(activity, to, slots[from])
        slotsState.value = loadSlots()
    }

    /** The colour the activity's theme gives [attr], or [fallback]. */
    private fun resolveThemeColor(attr: Int, fallback: Int): Int {
        val value = TypedValue()
        val resolved = activity.theme.resolveAttribute(attr, value, true) &&
            value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
        return if (resolved) value.data else fallback
    }
}
