/*
 * Builds a confirmation card and a dialog that shows it. ExpressiveConfirmationContent stacks the
 * text lines in a padded column, skipping each optional line that is null, and ends with a
 * right-aligned row of up to three buttons. ExpressiveConfirmationDialog places that card in a
 * Compose Dialog with destructive styling and only the cancel and confirm buttons, sending cancel
 * and outside dismissal to the same callback. Neither composable closes itself: each button only
 * calls its callback, so the caller must stop showing the dialog.
 */
package com.dalrinia.aabrowser.ui.compose.screens.dialogs

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/**
 * Confirmation card: [title], optional [subtitle], [message], optional [extra] and [note] lines,
 * then the actions: [cancelText] (always), [dismissText] (only with [onDismiss]) and
 * [confirmText], drawn in the error colours when [destructive].
 */
@Composable
fun ExpressiveConfirmationContent(
    title: String,
    message: String,
    subtitle: String?,
    extra: String?,
    note: String?,
    destructive: Boolean,
    confirmText: String,
    onConfirm: () -> Unit,
    dismissText: String?,
    onDismiss: (() -> Unit)?,
    cancelText: String,
    onCancel: () -> Unit,
) {
    // Full-width rounded card whose outline is outlineVariant at 15% alpha, a faint edge against
    // the surface.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(28.dp),
        color = MaterialTheme.colorScheme.surfaceContainer,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.15f)),
    ) {
        // spacedBy puts 12dp only between children that are emitted, so an omitted optional line
        // leaves no extra gap.
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The title is drawn extra bold on top of the titleLarge style.
            Text(
                text = title,
                style = MaterialTheme.typography.titleLarge,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.ExtraBold,
            )
            // A null subtitle emits nothing; an empty string would still take a line and its
            // spacing.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    style = MaterialTheme.typography.titleSmall,
                    color = MaterialTheme.colorScheme.primary,
                )
            }
            // The message is required and always shown.
            Text(
                text = message,
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // Same rule as the subtitle: only null removes the line.
            if (extra != null) {
                Text(
                    text = extra,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                )
            }
            // The note uses the smallest body style in the card.
            if (note != null) {
                Text(
                    text = note,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // Buttons are packed to the end with 8dp between them. The top padding adds to the
            // column's 12dp spacing, giving 20dp above the buttons.
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Cancel comes first, so it sits leftmost of the group.
                TextButton(onClick = onCancel) { Text(cancelText) }
                // The middle button needs both its text and its callback; if either is null it is
                // left out.
                if (dismissText != null && onDismiss != null) {
                    FilledTonalButton(onClick = onDismiss) { Text(dismissText) }
                }
                // Confirm comes last, so it sits at the far end.
                Button(
                    onClick = onConfirm,
                    colors = if (destructive) {
                        // In destructive mode the button uses the error container and onError
                        // content colours.
                        ButtonDefaults.buttonColors(
                            containerColor = MaterialTheme.colorScheme.error,
                            contentColor = MaterialTheme.colorScheme.onError,
                        )
                    } else {
                        // Otherwise the theme's default filled-button colours apply.
                        ButtonDefaults.buttonColors()
                    },
                ) { Text(confirmText) }
            }
        }
    }
}

/**
 * Destructive confirmation in a dialog window: [confirmLabel] runs [onConfirm]; cancel, back and
 * tapping outside run [onDismiss].
 */
@Composable
fun ExpressiveConfirmationDialog(
    title: String,
    message: String,
    confirmLabel: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Dialog raises onDismissRequest for back presses and taps outside the card.
    Dialog(onDismissRequest = onDismiss) {
        // The cancel label is the platform's android.R.string.cancel. onDismiss serves both as
        // cancel and as the window's dismiss, and the optional lines and middle button are all
        // off.
        ExpressiveConfirmationContent(
            title = title,
            message = message,
            subtitle = null,
            extra = null,
            note = null,
            destructive = true,
            confirmText = confirmLabel,
            onConfirm = onConfirm,
            dismissText = null,
            onDismiss = null,
            cancelText = stringResource(android.R.string.cancel),
            onCancel = onDismiss,
        )
    }
}
