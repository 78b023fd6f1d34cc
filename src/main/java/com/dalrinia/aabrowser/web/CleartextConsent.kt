package com.dalrinia.aabrowser.web

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDialog
import com.dalrinia.aabrowser.R
import com.dalrinia.aabrowser.ui.compose.screens.dialogs.DialogViews
import java.util.Locale

/**
 * Consent for cleartext (http) navigation. A navigation to an http host outside
 * "allowed_clear_hosts" is held and the user chooses: allow once, always allow the host, or
 * cancel (nothing loads).
 */
object CleartextConsent {

    /**
     * True when [uri] is held for consent (the confirmation is then shown for [webView]). A URI the
     * user allowed once (the [R.id.webview_allow_once_uri_tag] tag) passes exactly once.
     */
    fun holdsNavigation(webView: WebView, uri: Uri): Boolean {
        if (!"http".equals(uri.scheme, ignoreCase = true)) return false
        if (webView.getTag(R.id.webview_allow_once_uri_tag) == uri.toString()) {
            webView.setTag(R.id.webview_allow_once_uri_tag, null)
            return false
        }
        val host = uri.host?.lowercase(Locale.ROOT) ?: return false
        val allowedHosts = webView.context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
            .getStringSet("allowed_clear_hosts", emptySet()).orEmpty()
        if (host in allowedHosts) return false
        showConfirmation(webView, uri, host)
        return true
    }

    private fun showConfirmation(webView: WebView, uri: Uri, host: String) {
        val context = webView.context
        val dialog = AppCompatDialog(context)
        val view = DialogViews.createConfirmationDialogView(
            context = context,
            title = context.getString(R.string.cleartext_warning_title),
            message = context.getString(R.string.cleartext_warning_message, host),
            destructive = false,
            confirmText = context.getString(R.string.cleartext_allow_once),
            onConfirm = {
                dialog.dismiss()
                CleartextNavigationAction(0.toByte(), webView, uri).invoke()
            },
            dismissText = context.getString(R.string.cleartext_always_allow),
            onDismiss = {
                dialog.dismiss()
                CleartextNavigationAction(1.toByte(), webView, uri).invoke()
            },
            cancelText = context.getString(android.R.string.cancel),
            onCancel = { dialog.dismiss() }
        )
        dialog.setContentView(view)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }
}
