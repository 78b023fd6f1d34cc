/*
 * Wraps the confirmation dialog content in a ComposeView so that View-based code can host it. The
 * caller gets back an Android view whose composition renders ExpressiveConfirmationContent inside
 * the app theme. Every text and callback is passed straight through.
 */
package com.dalrinia.aabrowser.ui.compose.screens.dialogs

import android.content.Context
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.dalrinia.aabrowser.ui.theme.AABrowserTheme

object DialogViews {

    fun createConfirmationDialogView(
        context: Context,
        title: String,
        message: String,
        subtitle: String? = null,
        extra: String? = null,
        note: String? = null,
        destructive: Boolean,
        confirmText: String,
        onConfirm: () -> Unit,
        dismissText: String? = null,
        onDismiss: (() -> Unit)? = null,
        cancelText: String,
        onCancel: () -> Unit,
    ): ComposeView {
        return ComposeView(context).apply {
            // The composition is disposed when the lifecycle of the view tree it is attached to is
            // destroyed, rather than when the view is detached, so the dialog content survives
            // temporary detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                AABrowserTheme(false, false) {
                    ExpressiveConfirmationContent(
                        title = title,
                        message = message,
                            subtitle = subtitle,
                        extra = extra,
                        note = note,
                        destructive = destructive,
                        confirmText = confirmText,
                        onConfirm = onConfirm,
                        dismissText = dismissText,
                        onDismiss = onDismiss,
                        cancelText = cancelText,
                        onCancel = onCancel
                    )
                }
            }
        }
    }

}
