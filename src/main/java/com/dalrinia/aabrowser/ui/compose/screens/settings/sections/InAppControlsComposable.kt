/*
 * Renders six settings sections for the browser's settings screen, each backed by the
 * "browser_prefs" SharedPreferences file. Each section reads its values once inside `remember`,
 * keeps them in Compose state so the rows redraw, and most write every change straight back to the
 * same key. Changes flow in a fixed order: update the state, write the preference, then call the
 * caller's callback if that row has one. `edit {}` applies asynchronously to disk but updates the
 * in-memory preferences at once, so a callback that re-reads the file sees the new value. Dialogs
 * are driven by local boolean flags that the rows set and the dialogs clear.
 */
package com.dalrinia.aabrowser.ui.compose.screens.settings.sections

import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ViewSidebar
import androidx.compose.material.icons.rounded.Code
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Devices
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.Image
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.LockReset
import androidx.compose.material.icons.rounded.Palette
import androidx.compose.material.icons.rounded.Place
import androidx.compose.material.icons.rounded.Security
import androidx.compose.material.icons.rounded.Tab
import androidx.compose.material.icons.rounded.TouchApp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.core.content.edit
import androidx.core.net.toUri
import coil.compose.AsyncImage
import com.dalrinia.aabrowser.R
import com.dalrinia.aabrowser.model.AppThemeMode
import com.dalrinia.aabrowser.model.QuickActionButtonMode
import com.dalrinia.aabrowser.model.QuickActionButtonPosition
import com.dalrinia.aabrowser.model.UserAgentProfile
import com.dalrinia.aabrowser.ui.compose.components.ExpressiveListItem
import com.dalrinia.aabrowser.ui.compose.components.ExpressiveSlider
import com.dalrinia.aabrowser.ui.compose.components.ListGroupPosition
import com.dalrinia.aabrowser.ui.compose.screens.dialogs.ExpressiveConfirmationDialog
import com.dalrinia.aabrowser.ui.compose.screens.dialogs.ExpressiveSingleChoiceDialog
import com.dalrinia.aabrowser.ui.compose.screens.settings.SettingsScreenActionLambda
import java.util.Locale

/**
 * Shows the current theme mode and lets the user pick another through a single-choice dialog. The
 * choice is stored under "theme_mode" by its `storageKey`, and `onContentSettingsChanged` is
 * called so the caller can react.
 */
@Composable
fun AppearanceSettingsComposable(
    context: Context,
    onContentSettingsChanged: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Read only on first composition. Later changes come from this composable's own dialog, so the
    // state and the stored key stay in step without a reload.
    var themeMode by remember {
        // Defaults to "auto" when the key has never been written, which the lookup below resolves
        // to `AUTO`.
        val storedMode = context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
            .getString("theme_mode", "auto")
        // Maps the stored string back to an enum by comparing `storageKey`. A string that matches
        // no entry, such as one left by an older value, falls back to `AUTO` instead of failing.
        mutableStateOf(
            AppThemeMode.entries.firstOrNull { it.storageKey == storedMode } ?: AppThemeMode.AUTO
        )
    }
    // Not remembered across configuration changes, so the dialog closes if the activity is
    // recreated.
    var showThemeDialog by remember { mutableStateOf(false) }

    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.settings_appearance),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.padding(start = 12.dp, top = 0.dp, bottom = 8.dp)
        )
        // Exhaustive over the three `AppThemeMode` values. Adding a new mode will not compile
        // until a label is given here.
        val themeModeLabel = when (themeMode) {
            AppThemeMode.AUTO -> stringResource(R.string.settings_theme_auto)
            AppThemeMode.LIGHT -> stringResource(R.string.settings_theme_light)
            AppThemeMode.DARK -> stringResource(R.string.settings_theme_dark)
        }
        // Tapping the row only opens the dialog. Nothing is written until an option is chosen.
        ExpressiveListItem(
            title = stringResource(R.string.settings_appearance),
            supportingText = themeModeLabel,
            icon = Icons.Rounded.Palette,
            groupPosition = ListGroupPosition.Single,
            onClick = { 
                showThemeDialog = true 
            }
        )
        
        // The dialog gets its option labels from each mode's `labelRes` instead of the `when`
        // above. The two must agree, or the row and the dialog will name the same mode
        // differently.
        if (showThemeDialog) {
            // Every selection writes the preference and fires the callback. Whether the dialog
            // closes after a selection depends on `ExpressiveSingleChoiceDialog`, since this code
            // only clears the flag in `onDismissRequest`.
            ExpressiveSingleChoiceDialog(
                title = stringResource(R.string.settings_appearance),
                options = AppThemeMode.entries,
                selectedOption = themeMode,
                onOptionSelected = { mode ->
                    themeMode = mode
                    context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                        .edit { putString("theme_mode", mode.storageKey) }
                    onContentSettingsChanged()
                },
                onDismissRequest = { showThemeDialog = false },
                optionText = { it.labelRes }
            )
        }
    }
}

/**
 * Lets the user set a global page scale in percent, from 40 to 200, stored as the int
 * "global_scale_percent". Each slider movement writes the value and calls
 * `onContentSettingsChanged`.
 */
@Composable
fun DisplayScaleSettingsComposable(
    context: Context,
    onContentSettingsChanged: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The stored value is clamped before use, so a stored 250 shows as 200 and a stored 10 as 40.
    // Clamping keeps the slider's value inside its range.
    var globalScale by remember {
        // Defaults to 100 when the key is missing, so a fresh install shows 100%.
        mutableIntStateOf(
            context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                .getInt("global_scale_percent", 100)
                .coerceIn(40, 200)
        )
    }

    // Unlike the list-item sections, this one draws its own card.
    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.settings_display_scale),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.padding(start = 12.dp, top = 0.dp, bottom = 8.dp)
        )
        // The container colour depends on the system dark setting, not on the app's stored theme
        // mode. With the app forced to light while the system is dark, the card still uses
        // `surfaceContainerHigh`.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = if (isSystemInDarkTheme()) {
                MaterialTheme.colorScheme.surfaceContainerHigh
            } else {
                MaterialTheme.colorScheme.surfaceContainerLowest
            },
            shape = RoundedCornerShape(28.dp),
            border = BorderStroke(
                1.dp,
                MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.15f)
            )
        ) {
            // Holds the title with the live percentage, the slider, and a description, spaced
            // evenly.
            Column(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 14.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // The title is formatted with the current `globalScale`, so it updates while the
                // slider is dragged.
                Text(
                    text = stringResource(
                        R.string.settings_global_scale_title,
                        globalScale
                    ),
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onSurface
                )
                // `value.toInt()` truncates, so 87.9 becomes 87. The preference write and the
                // callback run on every change during a drag, not only when it ends.
                ExpressiveSlider(
                    value = globalScale.toFloat(),
                    onValueChange = { value ->
                        val newValue = value.toInt()
                        globalScale = newValue
                        context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                            .edit { putInt("global_scale_percent", newValue) }
                        onContentSettingsChanged()
                    },
                    valueRange = 40f..200f,
                    modifier = Modifier.fillMaxWidth(),
                )
                // Static help text under the slider.
                Text(
                    text = stringResource(R.string.settings_global_scale_description),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}

/**
 * Configures the quick action button with three settings: its mode, whether it is always visible,
 * and its screen corner. All three are stored in "browser_prefs", and each change calls
 * `onContentSettingsChanged`.
 */
@Composable
fun InAppControlsComposable(
    context: Context,
    onContentSettingsChanged: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Unknown or missing strings resolve to `MENU`. The "menu" default only matters when it
    // matches `MENU`'s `storageKey`.
    var quickActionButtonMode by remember {
        val storedMode = context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
            .getString("quick_action_button_mode", "menu")
        mutableStateOf(
            QuickActionButtonMode.entries.firstOrNull { it.storageKey == storedMode }
                ?: QuickActionButtonMode.MENU
        )
    }
    // Defaults to false when the key has never been written.
    var alwaysVisibleQuickActionButton by remember {
        mutableStateOf(
            context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                .getBoolean("quick_action_button_always_visible", false)
        )
    }
    // Unknown or missing strings resolve to `BOTTOM_LEFT`, the same way the mode is resolved.
    var quickActionButtonPosition by remember {
        val storedPosition = context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
            .getString("quick_action_button_position", "bottom_left")
        mutableStateOf(
            QuickActionButtonPosition.entries.firstOrNull { it.storageKey == storedPosition }
                ?: QuickActionButtonPosition.BOTTOM_LEFT
        )
    }
    // Only one of these two flags is normally true at a time, because each is set only by its own
    // row's tap.
    var showModeDialog by remember { mutableStateOf(false) }
    var showPositionDialog by remember { mutableStateOf(false) }

    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.settings_in_app_controls),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.padding(start = 12.dp, top = 0.dp, bottom = 8.dp)
        )

        // Any mode other than `MENU` gets the address-bar label. If a third mode is added it would
        // show that label here, while the dialog's exhaustive `when` would fail to compile.
        val modeLabel = stringResource(
            if (quickActionButtonMode == QuickActionButtonMode.MENU) {
                R.string.settings_quick_action_button_mode_menu
            } else {
                R.string.settings_quick_action_button_mode_address_bar
            }
        )
        // The `groupPosition` values Top, Middle and Bottom follow the order of the three rows in
        // this group.
        ExpressiveListItem(
            title = stringResource(R.string.settings_quick_action_button_mode),
            supportingText = modeLabel,
            icon = Icons.AutoMirrored.Rounded.ViewSidebar,
            groupPosition = ListGroupPosition.Top,
            onClick = { showModeDialog = true }
        )

        // A 3dp gap separates the grouped rows. The same spacing is repeated in the other
        // sections.
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(3.dp))
        // The row tap and the switch both flip the same state. The row's `onClick` reads
        // `alwaysVisibleQuickActionButton` after assigning it, so the new value is the one stored.
        ExpressiveListItem(
            title = stringResource(R.string.settings_quick_action_button_always_visible),
            supportingText = stringResource(R.string.settings_quick_action_button_always_visible_description),
            icon = Icons.Rounded.TouchApp,
            groupPosition = ListGroupPosition.Middle,
            onClick = {
                alwaysVisibleQuickActionButton = !alwaysVisibleQuickActionButton
                context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                    .edit { putBoolean("quick_action_button_always_visible", alwaysVisibleQuickActionButton) }
                onContentSettingsChanged()
            },
            trailingContent = {
                Switch(
                    checked = alwaysVisibleQuickActionButton,
                    onCheckedChange = { checked ->
                        alwaysVisibleQuickActionButton = checked
                        context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                            .edit { putBoolean("quick_action_button_always_visible", checked) }
                        onContentSettingsChanged()
                    }
                )
            }
        )

        // Gap before the position row.
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(3.dp))
        // Exhaustive `when` over the four corners, repeated in the dialog's `optionText` below.
        // Both places must be updated together.
        val positionLabel = stringResource(
            when (quickActionButtonPosition) {
                QuickActionButtonPosition.BOTTOM_LEFT -> R.string.settings_quick_action_button_position_bottom_left
                QuickActionButtonPosition.BOTTOM_RIGHT -> R.string.settings_quick_action_button_position_bottom_right
                QuickActionButtonPosition.TOP_LEFT -> R.string.settings_quick_action_button_position_top_left
                QuickActionButtonPosition.TOP_RIGHT -> R.string.settings_quick_action_button_position_top_right
            }
        )
        // Last row of the group, so it uses `ListGroupPosition.Bottom`.
        ExpressiveListItem(
            title = stringResource(R.string.settings_quick_action_button_position),
            supportingText = positionLabel,
            icon = Icons.Rounded.Place,
            groupPosition = ListGroupPosition.Bottom,
            onClick = { showPositionDialog = true }
        )

        // Selecting a mode writes its `storageKey` and notifies the caller. Dismissal only clears
        // the flag.
        if (showModeDialog) {
            ExpressiveSingleChoiceDialog(
                title = stringResource(R.string.settings_quick_action_button_mode),
                options = QuickActionButtonMode.entries,
                selectedOption = quickActionButtonMode,
                onOptionSelected = { mode ->
                    quickActionButtonMode = mode
                    context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                        .edit { putString("quick_action_button_mode", mode.storageKey) }
                    onContentSettingsChanged()
                },
                onDismissRequest = { showModeDialog = false },
                optionText = { mode ->
                    when (mode) {
                        // Returns string resource ids, not text. The dialog turns them into
                        // labels.
                        QuickActionButtonMode.MENU -> R.string.settings_quick_action_button_mode_menu
                        QuickActionButtonMode.ADDRESS_BAR -> R.string.settings_quick_action_button_mode_address_bar
                    }
                }
            )
        }

        // Works the same way as the mode dialog, but stores under "quick_action_button_position".
        if (showPositionDialog) {
            ExpressiveSingleChoiceDialog(
                title = stringResource(R.string.settings_quick_action_button_position),
                options = QuickActionButtonPosition.entries,
                selectedOption = quickActionButtonPosition,
                onOptionSelected = { position ->
                    quickActionButtonPosition = position
                    context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                        .edit { putString("quick_action_button_position", position.storageKey) }
                    onContentSettingsChanged()
                },
                onDismissRequest = { showPositionDialog = false },
                optionText = { position ->
                    when (position) {
                        // Must match the labels in `positionLabel` above.
                        QuickActionButtonPosition.BOTTOM_LEFT -> R.string.settings_quick_action_button_position_bottom_left
                        QuickActionButtonPosition.BOTTOM_RIGHT -> R.string.settings_quick_action_button_position_bottom_right
                        QuickActionButtonPosition.TOP_LEFT -> R.string.settings_quick_action_button_position_top_left
                        QuickActionButtonPosition.TOP_RIGHT -> R.string.settings_quick_action_button_position_top_right
                    }
                }
            )
        }
    }
}

/**
 * Startup settings: an optional home page, and two launch toggles named "restore_tabs_on_launch"
 * and "resume_last_page_on_launch". Only the home page dialog calls `onNavigationSettingsChanged`.
 * The two toggles write their preference without calling it.
 */
@Composable
fun NavigationSettingsComposable(
    context: Context,
    onNavigationSettingsChanged: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A stored value that is missing, or not http(s) after trimming, becomes the empty string. The
    // check uses `Locale.ROOT` lowercasing, so an uppercase scheme is still accepted.
    var homePage by remember {
        mutableStateOf(
            context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                .getString("home_page_url", null)
                ?.trim()
                // Only http(s) addresses count as a home page.
                ?.takeIf { url ->
                    val lower = url.lowercase(Locale.ROOT)
                    lower.startsWith("http://") || lower.startsWith("https://")
                }
                .orEmpty()
        )
    }
    // Defaults to true, unlike the resume toggle below, which defaults to false.
    var restoreTabsOnLaunch by remember {
        mutableStateOf(
            context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                .getBoolean("restore_tabs_on_launch", true)
        )
    }
    // Stored separately from the restore-tabs toggle. This section does not tie the two together.
    var resumeLastPageOnLaunch by remember {
        mutableStateOf(
            context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                .getBoolean("resume_last_page_on_launch", false)
        )
    }
    // Controls the edit dialog. The dialog's text field keeps its own copy of the value until it
    // is confirmed.
    var showHomePageDialog by remember { mutableStateOf(false) }

    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.settings_startup),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.padding(start = 12.dp, top = 0.dp, bottom = 8.dp)
        )

        // An empty or whitespace-only home page is shown with the "inactive" label instead of a
        // blank line.
        val displayHomePage = when {
            homePage.isBlank() -> stringResource(R.string.settings_home_page_inactive)
            else -> homePage
        }
        // Opens the home page dialog. Nothing is saved by the tap itself.
        ExpressiveListItem(
            title = stringResource(R.string.settings_home_page),
            supportingText = displayHomePage,
            icon = Icons.Rounded.Home,
            groupPosition = ListGroupPosition.Top,
            onClick = { showHomePageDialog = true }
        )

        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(3.dp))
        // The row tap and the switch both flip and store the same value. Neither calls
        // `onNavigationSettingsChanged`.
        ExpressiveListItem(
            title = stringResource(R.string.settings_restore_tabs_on_launch),
            supportingText = stringResource(R.string.settings_restore_tabs_on_launch_description),
            icon = Icons.Rounded.Tab,
            groupPosition = ListGroupPosition.Middle,
            onClick = {
                restoreTabsOnLaunch = !restoreTabsOnLaunch
                context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                    .edit { putBoolean("restore_tabs_on_launch", restoreTabsOnLaunch) }
            },
            trailingContent = {
                Switch(
                    checked = restoreTabsOnLaunch,
                    onCheckedChange = { checked ->
                        restoreTabsOnLaunch = checked
                        context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                            .edit { putBoolean("restore_tabs_on_launch", checked) }
                    }
                )
            }
        )

        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(3.dp))
        // Same toggle pattern as above, for "resume_last_page_on_launch", and also without a
        // callback.
        ExpressiveListItem(
            title = stringResource(R.string.settings_resume_last_page_on_launch),
            supportingText = stringResource(R.string.settings_resume_last_page_on_launch_description),
            icon = Icons.Rounded.History,
            groupPosition = ListGroupPosition.Bottom,
            onClick = {
                resumeLastPageOnLaunch = !resumeLastPageOnLaunch
                context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                    .edit { putBoolean("resume_last_page_on_launch", resumeLastPageOnLaunch) }
            },
            trailingContent = {
                Switch(
                    checked = resumeLastPageOnLaunch,
                    onCheckedChange = { checked ->
                        resumeLastPageOnLaunch = checked
                        context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                            .edit { putBoolean("resume_last_page_on_launch", checked) }
                    }
                )
            }
        )

        // The dialog, and the state remembered inside it, exist only while the flag is true.
        if (showHomePageDialog) {
            // Because this `remember` sits inside the `if`, it is dropped when the dialog closes.
            // Each opening starts from the saved `homePage`, so unsaved edits are discarded.
            var editableHomePage by remember { mutableStateOf(homePage) }
            val pageShape = RoundedCornerShape(28.dp)
            // Confirming validates and saves. The dismiss button clears the home page instead of
            // cancelling, and tapping outside only closes the dialog.
            androidx.compose.material3.AlertDialog(
                onDismissRequest = { showHomePageDialog = false },
                title = {
                    Text(
                        text = stringResource(R.string.settings_home_page),
                        style = MaterialTheme.typography.headlineSmall,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                },
                text = {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        Text(
                            text = stringResource(R.string.settings_home_page_description),
                            style = MaterialTheme.typography.bodyLarge,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                        // The Uri keyboard type only changes the on-screen keyboard. Validation
                        // happens on confirm.
                        OutlinedTextField(
                            value = editableHomePage,
                            onValueChange = { editableHomePage = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = { Text(stringResource(R.string.settings_home_page)) },
                            placeholder = { Text(stringResource(R.string.settings_home_page_placeholder)) },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Uri,
                                imeAction = ImeAction.Done
                            )
                        )
                    }
                },
                confirmButton = {
                    Button(
                        onClick = {
                            val url = editableHomePage.trim()
                            if (url.startsWith("http://", ignoreCase = true) || url.startsWith("https://", ignoreCase = true)) {
                                homePage = url
                                context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                                    .edit { putString("home_page_url", url) }
                            } else {
                                // Any input without an http(s) prefix, including plain text or an
                                // empty field, removes the key. The earlier value is lost instead
                                // of being kept.
                                homePage = ""
                                context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                                    .edit { remove("home_page_url") }
                            }
                            showHomePageDialog = false
                            onNavigationSettingsChanged()
                        }
                    ) {
                        // Uses the platform's own OK string.
                        Text(stringResource(android.R.string.ok))
                    }
                },
                dismissButton = {
                    Button(
                        onClick = {
                            homePage = ""
                            context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                                .edit { remove("home_page_url") }
                            showHomePageDialog = false
                            onNavigationSettingsChanged()
                        },
                        colors = ButtonDefaults.textButtonColors()
                    ) {
                        // Clearing removes "home_page_url" and then notifies the caller, the same
                        // as confirming an invalid value.
                        Text(stringResource(R.string.settings_home_page_clear))
                    }
                },
                shape = pageShape,
                containerColor = MaterialTheme.colorScheme.surfaceContainer
            )
        }
    }
}

/**
 * Site-data, privacy and about section. It stores the user agent profile and the
 * "drm_l3_enforcer_enabled" toggle, clears cookies or the "site_permissions" preferences after
 * confirmation, and opens licence and project pages. Only the toggle calls
 * `onContentSettingsChanged`. Choosing a user agent profile only writes the preference.
 */
@Composable
fun PrivacyAndAboutComposable(
    context: Context,
    onContentSettingsChanged: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Unknown or missing strings resolve to `ANDROID_CHROME`.
    var selectedUserAgentProfile by remember {
        val storedProfile = context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
            .getString("user_agent_profile", "android_chrome")
        mutableStateOf(
            UserAgentProfile.entries.firstOrNull { it.storageKey == storedProfile }
                ?: UserAgentProfile.ANDROID_CHROME
        )
    }
    // Defaults to true when the key has never been written.
    var l3EnforcerEnabled by remember {
        mutableStateOf(
            context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                .getBoolean("drm_l3_enforcer_enabled", true)
        )
    }
    // Three independent flags drive the user agent dialog and the two confirmation dialogs.
    var showUserAgentDialog by remember { mutableStateOf(false) }
    var showClearCookiesConfirmation by remember { mutableStateOf(false) }
    var showClearSitePermissionsConfirmation by remember { mutableStateOf(false) }

    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.settings_site_data_title),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.padding(start = 12.dp, top = 0.dp, bottom = 8.dp)
        )
        // The supporting text shows the selected profile's `titleRes`, the same resource the
        // dialog uses for its options.
        ExpressiveListItem(
            title = stringResource(R.string.settings_user_agent),
            supportingText = stringResource(selectedUserAgentProfile.titleRes),
            icon = Icons.Rounded.Devices,
            groupPosition = ListGroupPosition.Top,
            onClick = { showUserAgentDialog = true }
        )

        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(3.dp))
        // The row tap and the switch both flip and store this value and call
        // `onContentSettingsChanged`. The row reads the state after assigning it, so the flipped
        // value is the one written.
        ExpressiveListItem(
            title = stringResource(R.string.settings_drm_l3_enforcer),
            supportingText = stringResource(R.string.settings_drm_l3_enforcer_description),
            icon = Icons.Rounded.Security,
            groupPosition = ListGroupPosition.Middle,
            onClick = {
                l3EnforcerEnabled = !l3EnforcerEnabled
                context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                    .edit { putBoolean("drm_l3_enforcer_enabled", l3EnforcerEnabled) }
                onContentSettingsChanged()
            },
            trailingContent = {
                Switch(
                    checked = l3EnforcerEnabled,
                    onCheckedChange = {
                        l3EnforcerEnabled = it
                        context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                            .edit { putBoolean("drm_l3_enforcer_enabled", it) }
                        onContentSettingsChanged()
                    }
                )
            }
        )
        
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(3.dp))
        // Only opens the confirmation. Nothing is cleared until `onConfirm` runs.
        ExpressiveListItem(
            title = stringResource(R.string.settings_clear_site_permissions),
            supportingText = stringResource(R.string.settings_clear_site_permissions_title),
            icon = Icons.Rounded.LockReset,
            groupPosition = ListGroupPosition.Middle,
            onClick = {
                showClearSitePermissionsConfirmation = true
            }
        )

        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(3.dp))
        // Only opens the confirmation. Cookies are removed in that dialog's `onConfirm`.
        ExpressiveListItem(
            title = stringResource(R.string.settings_clear_cookies),
            supportingText = stringResource(R.string.settings_site_data_description),
            icon = Icons.Rounded.Delete,
            groupPosition = ListGroupPosition.Bottom,
            onClick = {
                showClearCookiesConfirmation = true
            }
        )

        // The larger 24dp gap separates the site-data group from the licence group.
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(24.dp))

        Text(
            text = stringResource(R.string.settings_license),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.padding(start = 12.dp, top = 0.dp, bottom = 8.dp)
        )
        // Builds a `SettingsScreenActionLambda` with the argument 2, gives it the context, and
        // invokes it immediately.
        ExpressiveListItem(
            title = stringResource(R.string.open_source_view_licenses),
            supportingText = stringResource(R.string.open_source_licenses_title),
            icon = Icons.Rounded.Code,
            groupPosition = ListGroupPosition.Top,
            onClick = {
                SettingsScreenActionLambda(2).also { it.context = context }.invoke()
            }
        )

        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(3.dp))
        // Opens the licence page with an `ACTION_VIEW` intent, so whichever app handles the link
        // shows it.
        ExpressiveListItem(
            title = stringResource(R.string.settings_license),
            supportingText = stringResource(R.string.settings_license_description),
            icon = Icons.Rounded.Info,
            groupPosition = ListGroupPosition.Middle,
            onClick = {
                val uri = "https://browser-project.example/LICENSE".toUri()
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent)
            }
        )

        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(3.dp))
        // The supporting text is a fixed string here, not a resource.
        ExpressiveListItem(
            title = stringResource(R.string.app_name),
            supportingText = "v3.0 • https://browser-project.example",
            icon = Icons.Rounded.Info,
            groupPosition = ListGroupPosition.Bottom,
            onClick = {
                val uri = "https://browser-project.example".toUri()
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent)
            }
        )
        // Selecting a profile updates the row and stores its `storageKey`. Unlike the toggle
        // above, it calls no callback.
        if (showUserAgentDialog) {
            ExpressiveSingleChoiceDialog(
                title = stringResource(R.string.settings_user_agent),
                options = UserAgentProfile.entries,
                selectedOption = selectedUserAgentProfile,
                onOptionSelected = { profile ->
                    selectedUserAgentProfile = profile
                    context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                        .edit { putString("user_agent_profile", profile.storageKey) }
                },
                onDismissRequest = { showUserAgentDialog = false },
                optionText = { it.titleRes }
            )
        }

        // Confirming wipes every key in the separate "site_permissions" file, then runs the
        // follow-up action before closing the dialog.
        if (showClearSitePermissionsConfirmation) {
            ExpressiveConfirmationDialog(
                title = stringResource(R.string.settings_clear_site_permissions_title),
                message = stringResource(R.string.settings_clear_site_permissions_message),
                confirmLabel = stringResource(android.R.string.ok),
                onConfirm = {
                    context.getSharedPreferences("site_permissions", Context.MODE_PRIVATE).edit { 
                        // `clear()` inside `edit {}` removes all entries in that file, not just
                        // those for one site.
                        clear() 
                    }
                    PrivacyAndAboutActionLambda(0).also { it.context = context; it.state = mutableStateOf(true) }.invoke()
                    showClearSitePermissionsConfirmation = false
                },
                onDismiss = { showClearSitePermissionsConfirmation = false }
            )
        }

        // Confirming removes all WebView cookies through the process-wide `CookieManager`, then
        // runs the follow-up action and closes the dialog.
        if (showClearCookiesConfirmation) {
            ExpressiveConfirmationDialog(
                title = stringResource(R.string.settings_clear_cookies_title),
                message = stringResource(R.string.settings_clear_cookies_message),
                confirmLabel = stringResource(android.R.string.ok),
                onConfirm = {
                    val cm = CookieManager.getInstance()
                    cm.removeAllCookies(null)
                    cm.flush()
                    PrivacyAndAboutActionLambda(3).also { it.context = context; it.state = mutableStateOf(true) }.invoke()
                    showClearCookiesConfirmation = false
                },
                onDismiss = { showClearCookiesConfirmation = false }
            )
        }
    }
}

/**
 * Shows whether the start page uses the default or a custom background and lets the user choose
 * one. This section only reads "start_page_background_uri". Choosing an image and previewing it
 * are left to the two callbacks.
 */
@Composable
fun StartPageSettingsComposable(
    context: Context,
    onChooseBackgroundImage: () -> Unit,
    onBackgroundPreviewClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier
) {
    // Read when composed; the settings sheet composes it afresh after a background is picked or
    // cleared. A blank stored string counts as no custom background.
    val customStartPageBackgroundUri by remember {
        // Read once per composition of this section. A null or blank stored string becomes null.
        mutableStateOf(
            context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
                .getString("start_page_background_uri", null)
                ?.takeIf { it.isNotBlank() }
        )
    }

    // The header here has no explicit top padding, unlike the other sections, which pass `top =
    // 0.dp`.
    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.settings_start_page),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier.padding(start = 12.dp, bottom = 8.dp)
        )
        
        // True when no custom background URI is stored.
        val isDefaultBackground = customStartPageBackgroundUri.isNullOrBlank()

        // Tapping the row always calls `onChooseBackgroundImage`, whether or not a custom
        // background is set.
        ExpressiveListItem(
            title = stringResource(R.string.settings_start_page_choose_background),
            supportingText = if (isDefaultBackground) {
                stringResource(R.string.settings_start_page_background_default)
            } else {
                stringResource(R.string.settings_start_page_background_custom)
            },
            icon = Icons.Rounded.Image,
            groupPosition = ListGroupPosition.Single,
            trailingContent = if (!isDefaultBackground && onBackgroundPreviewClick != null) {
                {
                    // The thumbnail appears only when a custom background exists and a preview
                    // callback was supplied. Otherwise `trailingContent` is null and the row has
                    // no trailing image.
                    AsyncImage(
                        model = customStartPageBackgroundUri,
                        contentDescription = "Custom background",
                        modifier = Modifier
                            .size(48.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .clickable {
                                // The thumbnail's own click handler calls the preview callback,
                                // separately from the row's `onClick`.
                                onBackgroundPreviewClick()
                            },
                        contentScale = ContentScale.Crop
                    )
                }
            } else null,
            onClick = {
                onChooseBackgroundImage()
            }
        )

        // Trailing 3dp space under the single row.
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(3.dp))
    }
}
