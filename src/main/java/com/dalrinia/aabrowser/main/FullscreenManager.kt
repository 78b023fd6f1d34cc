package com.dalrinia.aabrowser.main

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.dalrinia.aabrowser.databinding.ActivityMainBinding
import com.dalrinia.aabrowser.tabs.BrowserTab

/** Shows a page's full-screen custom view (e.g. a video) over the whole window. */
class FullscreenManager(
    private val activity: Activity,
    private val binding: ActivityMainBinding
) {
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    /** Covers the window with [view]; a second view is refused at once. */
    fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }
        customView = view
        customViewCallback = callback
        binding.fullscreenContainer.addView(
            view,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        binding.fullscreenContainer.visibility = View.VISIBLE
    }

    /** Removes the custom view, brings the system bars back and tells the page it is hidden. */
    fun hideCustomView() {
        val view = customView ?: return
        val callback = customViewCallback
        customView = null
        customViewCallback = null
        binding.fullscreenContainer.removeView(view)
        binding.fullscreenContainer.visibility = View.GONE
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)
            .show(WindowInsetsCompat.Type.systemBars())
        callback?.onCustomViewHidden()
    }

    /**
     * The active tab's video asks for full screen: while its custom view covers the window, the
     * system bars hide too (a swipe shows them for a moment).
     */
    @Suppress("UNUSED_PARAMETER")
    fun requestFullScreenVideoFromTab(tab: BrowserTab) {
        if (customView == null) return
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.systemBars())
        }
    }
}
