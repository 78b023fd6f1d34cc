/*
 * Configures the WebViews used as tabs and passes their page events on to each tab's own lambdas.
 * createWebView turns on JavaScript, DOM storage, script-opened windows and geolocation, then
 * reads the display scale and user agent from "browser_prefs". The two companion helpers are
 * public and can be run again on WebViews that already exist. attach installs a private
 * WebViewClient and WebChromeClient that share one Callbacks object; each client method converts a
 * WebView event into a Callbacks call. For JavaScript dialogs, file choosers and new windows, the
 * clients also tell WebView that the app is handling them.
 */
package com.dalrinia.aabrowser.main

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Message
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.dalrinia.aabrowser.model.UserAgentProfile
import com.dalrinia.aabrowser.web.CleartextConsent
import com.dalrinia.aabrowser.web.SslErrorHandlerHelper

/**
 * Makes the tabs' WebViews: [createWebView] gives a configured WebView, and [attach] routes its page
 * events to the tab's [Callbacks] (made by `WebBrowserCallbackFactory.build(tab)`) through its
 * WebViewClient and WebChromeClient.
 */
class WebBrowserBuilder(private val activity: AppCompatActivity) {

    /** What a tab's page reports. */
    class Callbacks(
        val onUrlChanged: (String) -> Unit,
        val onTitleChanged: (String?) -> Unit,
        val onProgressChanged: (Int) -> Unit,
        val onDebugErrorMessageChanged: (String?) -> Unit,
        val onRequestFullScreenVideoFromTab: (View) -> Unit,
        val onPermissionRequest: (String, GeolocationPermissions.Callback?) -> Unit,
        val onShowCustomView: (View, WebChromeClient.CustomViewCallback) -> Unit,
        val onHideCustomView: () -> Unit,
        val onReceivedIcon: (String, Bitmap) -> Unit,
        val onCameraPermissionRequest: (PermissionRequest) -> Unit,
        val onRequestSelectImage: (ValueCallback<Array<Uri>>) -> Unit,
        val onCreateNewTab: () -> WebView?,
        val onJsPopup: (JsPopupRequest) -> Unit
    )

    /** A new tab WebView with the browser's settings, not yet attached to a parent. */
    @SuppressLint("SetJavaScriptEnabled")
    fun createWebView(): BrowserWebView = BrowserWebView(activity).apply {
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            // With multiple-window support and automatic window opening both on, a page's
            // window.open reaches onCreateWindow below instead of loading in this same WebView.
            setSupportMultipleWindows(true)
            setGeolocationEnabled(true)
        }
        /**
         * Both values are read from preferences at creation time, so a new tab starts with
         * whatever scale and user agent are stored now.
         */
        applyDisplayScale(this)
        applyUserAgent(this)
    }

    /** Routes [webView]'s page events to [callbacks]. */
    fun attach(webView: BrowserWebView, callbacks: Callbacks) {
        webView.webViewClient = TabWebViewClient(callbacks)
        webView.webChromeClient = TabWebChromeClient(callbacks)
    }

    companion object {
        /** Sets [webView]'s page zoom to the stored display scale ("global_scale_percent", 40..200). */
        fun applyDisplayScale(webView: WebView) {
            // textZoom is a percentage. A stored 250 is clamped to 200, a stored 30 becomes 40,
            // and a missing value gives 100.
            webView.settings.textZoom = webView.context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                .getInt("global_scale_percent", 100)
                .coerceIn(40, 200)
        }

        /** Sets [webView]'s user agent to the stored profile ("user_agent_profile"). */
        fun applyUserAgent(webView: WebView) {
            val key = webView.context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                .getString("user_agent_profile", null)
            // A null or unknown key falls back to ANDROID_CHROME, which returns the platform's
            // default user agent unchanged.
            webView.settings.userAgentString =
                UserAgentProfile.fromStorageKey(key).userAgent(WebSettings.getDefaultUserAgent(webView.context))
        }
    }

    private class TabWebViewClient(private val callbacks: Callbacks) : WebViewClient() {
        /**
         * Returning true stops WebView's own load. Only main-frame navigations are checked, so a
         * frame inside the page always loads, and a main-frame URL loads unless
         * CleartextConsent.holdsNavigation returns true for it.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            request.isForMainFrame && CleartextConsent.holdsNavigation(view, request.url)

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            if (url != null) callbacks.onUrlChanged(url)
        }

        /**
         * onPageStarted and this method can both report the same URL for a single load, so
         * onUrlChanged may receive it twice.
         */
        override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
            if (url != null) callbacks.onUrlChanged(url)
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            // Errors for subresources are ignored, so a failed image or script does not replace
            // the message about the page itself.
            if (request.isForMainFrame) callbacks.onDebugErrorMessageChanged(error.description?.toString())
        }

        @SuppressLint("WebViewClientOnReceivedSslError")
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Whether to proceed or cancel is decided entirely by SslErrorHandlerHelper, which is
            // why the lint warning for overriding this method is suppressed.
            SslErrorHandlerHelper.handleSslError(view, handler, error)
        }
    }

    private class TabWebChromeClient(private val callbacks: Callbacks) : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            callbacks.onProgressChanged(newProgress)
        }

        override fun onReceivedTitle(view: WebView, title: String?) {
            callbacks.onTitleChanged(title)
        }

        override fun onReceivedIcon(view: WebView, icon: Bitmap) {
            // An icon that arrives before the WebView has a URL is dropped, because the receiver
            // keys icons by URL.
            val url = view.url ?: return
            callbacks.onReceivedIcon(url, icon)
        }

        /** A page's element (a video) asks for full screen: its view covers the window, then takes the whole screen. */
        override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
            callbacks.onShowCustomView(view, callback)
            // The order is fixed: the custom view and its callback are handed over first, then
            // full screen is requested for that same view.
            callbacks.onRequestFullScreenVideoFromTab(view)
        }

        override fun onHideCustomView() {
            callbacks.onHideCustomView()
        }

        override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback?) {
            // The callback may be null; it is passed on as is, and the receiver must answer it.
            callbacks.onPermissionRequest(origin, callback)
        }

        override fun onPermissionRequest(request: PermissionRequest) {
            // Every PermissionRequest goes to this one callback, whatever resources it asks for,
            // not only the camera.
            callbacks.onCameraPermissionRequest(request)
        }

        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        ): Boolean {
            // Returning true tells WebView that filePathCallback will be answered. The accept
            // types in fileChooserParams are not passed on.
            callbacks.onRequestSelectImage(filePathCallback)
            return true
        }

        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
            // A null tab means no window was created, and false tells WebView exactly that.
            val newWebView = callbacks.onCreateNewTab() ?: return false
            (resultMsg.obj as WebView.WebViewTransport).webView = newWebView
            // The new WebView has to be placed in the transport before the message is sent;
            // WebView then loads the new window's content into it.
            resultMsg.sendToTarget()
            return true
        }

        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean =
            showPopup(JsPopupRequest.Type.ALERT, url, message, null, result)

        override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean =
            showPopup(JsPopupRequest.Type.CONFIRM, url, message, null, result)

        override fun onJsPrompt(
            view: WebView,
            url: String,
            message: String,
            defaultValue: String?,
            result: JsPromptResult
        ): Boolean = showPopup(JsPopupRequest.Type.PROMPT, url, message, defaultValue, result)

        private fun showPopup(
            type: JsPopupRequest.Type,
            url: String,
            message: String,
            defaultValue: String?,
            result: JsResult
        ): Boolean {
            // Returning true for every dialog tells WebView that the app shows its own, so the
            // page's script waits until the JsPopupRequest is confirmed or cancelled.
            callbacks.onJsPopup(JsPopupRequest(type, url, message, defaultValue, result))
            return true
        }
    }
}
