package com.dalrinia.aabrowser.main

import android.content.Context
import android.net.Uri
import android.webkit.WebView
import android.widget.EditText
import com.dalrinia.aabrowser.web.CleartextConsent
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** The WebView of one tab. */
class BrowserWebView(context: Context) : WebView(context) {

    /** Every load goes through the cleartext (http) consent; a held URL loads once it is allowed. */
    override fun loadUrl(url: String) {
        if (CleartextConsent.holdsNavigation(this, Uri.parse(url))) return
        super.loadUrl(url)
    }

    /**
     * Shows a page's alert, confirm or prompt as a dialog. OK confirms (with the typed text for a
     * prompt); Cancel, back or a tap outside cancel. Alerts have only OK.
     */
    fun showJsPopup(request: JsPopupRequest) {
        val input = if (request.type == JsPopupRequest.Type.PROMPT) {
            EditText(context).apply {
                setSingleLine()
                setText(request.defaultValue.orEmpty())
            }
        } else {
            null
        }
        var answered = false
        val builder = MaterialAlertDialogBuilder(context)
            .setTitle(Uri.parse(request.url).host ?: request.url)
            .setMessage(request.message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                answered = true
                request.confirm(input?.text?.toString())
            }
            .setOnDismissListener {
                if (!answered) request.cancel()
            }
        if (request.type != JsPopupRequest.Type.ALERT) {
            builder.setNegativeButton(android.R.string.cancel, null)
        }
        if (input != null) builder.setView(input)
        builder.show()
    }
}
