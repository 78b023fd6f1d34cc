package com.dalrinia.aabrowser.web

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDialog
import com.dalrinia.aabrowser.R
import com.dalrinia.aabrowser.ui.compose.screens.dialogs.DialogViews
import java.util.Locale

/**
 * Certificate errors of the tabs' pages: the user may proceed past them per host, for this process.
 */
object SslErrorHandlerHelper {
    /**
     * Hosts (lower case) the user chose to proceed to despite a certificate error; cleared by
     * "clear site permissions" (PrivacyAndAboutActionLambda id 0).
     */
    @JvmField
    val allowedSslHosts: MutableSet<String> = mutableSetOf()

    /**
     * Answers a WebViewClient.onReceivedSslError: a host in [allowedSslHosts] proceeds at once;
     * otherwise a confirmation asks, and proceeding adds the host. Cancel, back or any other
     * dismissal cancels the load.
     */
    fun handleSslError(webView: WebView, handler: SslErrorHandler, error: SslError) {
        val host = Uri.parse(error.url).host?.lowercase(Locale.ROOT)
        if (host != null && host in allowedSslHosts) {
            handler.proceed()
            return
        }
        val context = webView.context
        val dialog = AppCompatDialog(context)
        var proceeded = false
        val view = DialogViews.createConfirmationDialogView(
            context = context,
            title = context.getString(R.string.ssl_error_title),
            message = context.getString(R.string.ssl_error_message, host ?: error.url),
            destructive = true,
            confirmText = context.getString(R.string.ssl_error_proceed),
            onConfirm = {
                proceeded = true
                if (host != null) allowedSslHosts.add(host)
                handler.proceed()
                dialog.dismiss()
            },
            cancelText = context.getString(android.R.string.cancel),
            onCancel = { dialog.dismiss() },
        )
        dialog.setOnDismissListener { if (!proceeded) handler.cancel() }
        dialog.setContentView(view)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }
}
