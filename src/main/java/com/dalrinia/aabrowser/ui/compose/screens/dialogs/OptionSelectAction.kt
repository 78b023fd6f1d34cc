/*
 * Renders one option of a single-choice dialog as a rounded pill button whose colors and label
 * weight show whether it is the current choice. A press reports the option and then closes the
 * dialog.
 */
package com.dalrinia.aabrowser.ui.compose.screens.dialogs

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/** Button that selects the option and closes the dialog. */
@Composable
internal fun OptionSelectAction(
    option: SingleChoiceOption<Any?>,
    isSelected: Boolean,
    onSelect: (SingleChoiceOption<Any?>?) -> Unit,
    onDismiss: () -> Unit
) {
// onSelect runs before onDismiss, so the choice is reported while the dialog is still present. The
// selected pill takes the primary container colors, and any other pill takes the higher surface
// container colors.
Button(
                                onClick = {
                                    onSelect(option)
                                    onDismiss()
                                },
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = if (isSelected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceContainerHigh,
                                    contentColor = if (isSelected) MaterialTheme.colorScheme.onPrimaryContainer else MaterialTheme.colorScheme.onSurface
                                ),
                                shape = RoundedCornerShape(24.dp)
                            ) {
                                // Labels are kept to one line and cut with an ellipsis, so a long
                                // label cannot make the pill taller.
                                Text(
                                option.label, 
                                style = MaterialTheme.typography.bodyMedium,
                                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                            }
}
