/*
 * Builds the browser menu bottom sheet and its parts. BrowserMenuSheet reads the page URL, title
 * and visibility flags from MenuStateHolder and routes every user action to a MenuActions
 * callback. It stays composed while isSheetShown, so the container can animate out after
 * isMenuVisible turns false. Rows are built by filling MenuSwitchCardContent fields and invoking
 * it inside a MenuCard surface, and the switch rows read and write booleans in the "browser_prefs"
 * SharedPreferences. A LaunchedEffect focuses the address bar once the menu is visible and the
 * holder asks for it, clearing the request so it happens only once.
 */
@file:JvmName("MenuFooter")

package com.dalrinia.aabrowser.ui.compose.screens.menu

import android.content.Context
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Bookmark
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.History
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Tab
import androidx.compose.material.icons.rounded.TouchApp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dalrinia.aabrowser.R
import com.dalrinia.aabrowser.compat.invokeComposable
import com.dalrinia.aabrowser.ui.compose.components.ExpressiveBottomSheetContainer
import com.dalrinia.aabrowser.ui.compose.components.SearchBarComponentLambda4
import com.dalrinia.aabrowser.ui.compose.screens.settings.sections.ToggleSettingAction
import com.dalrinia.aabrowser.ui.compose.screens.startpage.SiteIconBadge
import com.dalrinia.aabrowser.ui.compose.screens.version.appVersionName
import com.dalrinia.aabrowser.ui.controllers.MenuSetupHelperExternalSyntheticLambda0

/**
 * The menu sheet: header with the page's badge and title, address bar, quick actions, the rows that
 * open tabs, bookmarks and settings, switch rows for boolean settings, and the version footer.
 * Composed from opening until its slide-out finished ([MenuStateHolder.isSheetShown]).
 */
@Composable
fun BrowserMenuSheet(holder: MenuStateHolder, actions: MenuActions, modifier: Modifier = Modifier) {
    // Returns before any remember, so the focus requester and the row states are created fresh
    // each time the sheet is shown again.
    if (!holder.isSheetShown) return
    val addressFocus = remember { FocusRequester() }
    // An empty or whitespace-only title falls back to the start page's title.
    val title = holder.pageTitle.ifBlank { stringResource(R.string.tab_start_page_title) }
    // The container slides by isMenuVisible; drag callbacks are ignored here, and a scrim tap only
    // reports onClose.
    ExpressiveBottomSheetContainer(
        isVisible = holder.isMenuVisible,
        onDismissFinished = actions.onDismissFinished,
        modifier = modifier,
        onDrag = {},
        onScrimClick = actions.onClose,
    ) { dragModifier ->
        Column(
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(bottom = 16.dp)
        ) {
            // Only this header row carries the container's dragModifier; the scrolling column
            // below does not.
            Row(
                dragModifier.fillMaxWidth().padding(start = 20.dp, end = 8.dp, top = 16.dp, bottom = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The badge is drawn from the page URL at a fixed 40dp.
                SiteIconBadge(holder.pageUrl, Modifier.size(40.dp))
                Spacer(Modifier.width(12.dp))
                // The weight lets the header take the width left after the 40dp badge and the 12dp
                // spacer; its close button calls onToggle.
                MenuHeaderComponent(title, actions.onToggle, Modifier.weight(1f))
            }
            // The focus requester is attached here so the effect at the end of BrowserMenuSheet
            // can focus this field.
            MenuAddressBar(
                holder.pageUrl,
                actions.onSubmitAddress,
                Modifier.padding(horizontal = 16.dp, vertical = 8.dp).focusRequester(addressFocus)
            )
            // Quick actions get the whole holder and actions.
            MenuQuickActions(holder, actions, Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
            MenuRow(Icons.Rounded.Tab, stringResource(R.string.tab_manager_title), stringResource(R.string.menu_tabs_description), actions.onOpenTabs)
            MenuRow(Icons.Rounded.Bookmark, stringResource(R.string.menu_bookmarks), stringResource(R.string.menu_bookmarks_description), actions.onOpenBookmarks)
            MenuRow(Icons.Rounded.Settings, stringResource(R.string.settings_title), stringResource(R.string.menu_settings_description), actions.onOpenSettings)
            // The default is used only when the key is absent from the preferences; this switch
            // defaults to off.
            MenuSwitchRow(Icons.Rounded.TouchApp, stringResource(R.string.settings_quick_action_button_always_visible), "quick_action_button_always_visible", false, actions.onSettingChanged)
            // Restoring tabs defaults to on when never stored.
            MenuSwitchRow(Icons.Rounded.History, stringResource(R.string.settings_restore_tabs_on_launch), "restore_tabs_on_launch", true, actions.onSettingChanged)
            // Centred horizontally inside the Column, with 12dp above.
            MenuVersionFooter(actions.onShowVersion, Modifier.align(Alignment.CenterHorizontally).padding(top = 12.dp))
        }
    }
    // Keyed on both flags, so it runs again when either changes. If focus is asked for before the
    // menu is visible, the request waits until visibility turns true.
    LaunchedEffect(holder.isMenuVisible, holder.focusAddressBar) {
        if (holder.isMenuVisible && holder.focusAddressBar) {
            // The flag is cleared before focusing. The restart this triggers sees false and does
            // nothing, so focus is requested once per request.
            holder.focusAddressBar = false
            addressFocus.requestFocus()
        }
    }
}

/** The sheet's title row: the page title and a close button ([onClose] toggles the menu shut). */
@Composable
fun MenuHeaderComponent(title: String, onClose: () -> Unit, modifier: Modifier = Modifier) {
    // The weighted title pushes the close button to the end; long titles wrap to two lines and
    // then end in an ellipsis.
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        // The close button calls the toggle it is given, not a close-only action.
        IconButton(onClick = onClose) {
            Icon(Icons.Rounded.Close, contentDescription = stringResource(R.string.sheet_close))
        }
    }
}

/**
 * Address field starting with [url]: the placeholder while empty and the clear button come from
 * [SearchBarComponentLambda4] (kinds 0 and 2); the keyboard's Go hands the text to [onSubmit].
 */
@Composable
fun MenuAddressBar(url: String, onSubmit: (String) -> Unit, modifier: Modifier = Modifier) {
    // Keyed on url: a new page URL replaces the typed text, while edits survive recomposition for
    // the same URL.
    val text = remember(url) { mutableStateOf(url) }
    // Both lambdas are keyed on the text state object, so they are rebuilt only when a new URL
    // creates new state.
    val placeholder = remember(text) { SearchBarComponentLambda4(0, text) }
    val clearButton = remember(text) { SearchBarComponentLambda4(2, text) }
    // Read during composition because the semantics block below is not composable.
    val clearLabel = stringResource(R.string.menu_address_clear)
    // Go passes the raw text to onSubmit; nothing is trimmed or formatted here.
    BasicTextField(
        value = text.value,
        onValueChange = { text.value = it },
        modifier = modifier.fillMaxWidth(),
        textStyle = MaterialTheme.typography.bodyLarge.copy(color = MaterialTheme.colorScheme.onSurface),
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Go),
        keyboardActions = KeyboardActions(onGo = { onSubmit(text.value) }),
        cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
        decorationBox = { innerTextField ->
            Row(
                Modifier
                    .clip(RoundedCornerShape(28.dp))
                    .background(MaterialTheme.colorScheme.surfaceContainerHighest)
                    .heightIn(min = 52.dp)
                    .padding(start = 16.dp, end = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A decorative icon with no content description, so screen readers skip it.
                Icon(Icons.Rounded.Search, contentDescription = null, tint = MaterialTheme.colorScheme.onSurfaceVariant)
                Spacer(Modifier.width(12.dp))
                // The inner text field is passed to the placeholder lambda, which draws it; the
                // weight makes it fill the space between icon and clear button.
                Box(Modifier.weight(1f)) { placeholder(innerTextField) }
                // The clear button appears only while there is text, and its semantics are merged
                // under clearLabel so it is announced as one labelled element.
                if (text.value.isNotEmpty()) {
                    Box(Modifier.semantics(mergeDescendants = true) { contentDescription = clearLabel }) { clearButton(null) }
                }
            }
        }
    )
}

/** A row that opens something: [MenuSwitchCardContent] menu row (icon, title, description, chevron). */
@Composable
private fun MenuRow(icon: ImageVector, title: String, description: String, onClick: () -> Unit) {
    // Kind 1 is the plain menu row; MenuSwitchRow uses kind 0.
    val row = MenuSwitchCardContent(1).apply {
        this.icon = icon
        this.title = title
        // In this kind detail holds the description and extra the click callback; in the switch
        // kind the same fields hold colour states.
        detail = description
        extra = onClick
    }
    // The card's own click also runs onClick, so the whole card responds.
    MenuCard(onClick) { invokeComposable(row) }
}

/**
 * A boolean setting from "browser_prefs" as a [MenuSwitchCardContent] switch row; the switch and the
 * row flip and store it through [ToggleSettingAction], then report [prefKey] to [onChanged].
 */
@Composable
private fun MenuSwitchRow(icon: ImageVector, title: String, prefKey: String, default: Boolean, onChanged: (String) -> Unit) {
    val context = LocalContext.current
    // The stored value is read once per key and then lives in this state. Later changes to the
    // preference from elsewhere are not seen until the key changes or the row leaves composition.
    val checked = remember(prefKey) {
        mutableStateOf(context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE).getBoolean(prefKey, default))
    }
    // Rebuilt each composition around the shared checked state; after flipping and storing it
    // reports the key.
    val toggle = ToggleSettingAction(context, prefKey, checked) { onChanged(prefKey) }
    val colors = MaterialTheme.colorScheme
    // Badge and icon colours animate whenever checked flips, between the primary container colours
    // and the neutral surface colours.
    val badgeColor = animateColorAsState(
        if (checked.value) colors.primaryContainer else colors.surfaceContainerHighest, label = "switchBadge"
    )
    val iconColor = animateColorAsState(
        if (checked.value) colors.onPrimaryContainer else colors.onSurfaceVariant, label = "switchIcon"
    )
    // For kind 0, extra and detail carry the animated colour states rather than text.
    val row = MenuSwitchCardContent(0).apply {
        this.icon = icon
        this.title = title
        this.checked = checked.value
        extra = badgeColor
        detail = iconColor
        // The value the switch reports is ignored; toggle flips the current state, the same path
        // as a card tap.
        action = { _: Boolean -> toggle() }
    }
    // Card tap and switch both run the same toggle, so either one flips the setting once.
    MenuCard(toggle) { invokeComposable(row) }
}

/**
 * A full-width rounded card surface that is the click target for onClick and shows content as
 * given.
 */
@Composable
private fun MenuCard(onClick: () -> Unit, content: @Composable () -> Unit) {
    Surface(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        shape = RoundedCornerShape(20.dp),
        color = MaterialTheme.colorScheme.surfaceContainerLow,
        content = content
    )
}

/** The app's name and version as a chip (icon-and-label content of the menu setup lambda id 2); opens the version sheet. */
@Composable
private fun MenuVersionFooter(onShowVersion: () -> Unit, modifier: Modifier) {
    // The context is needed to look up the version name.
    val context = LocalContext.current
    // The label is the app name and version name joined by one space.
    val label = stringResource(R.string.app_name) + " " + appVersionName(context)
    // Remembered by label, so the same content object is reused until the version text changes.
    val content = remember(label) {
        MenuSetupHelperExternalSyntheticLambda0(2).also {
            // The first capture is the icon drawn beside the label.
            it.firstCapture = Icons.Rounded.Info
            it.secondCapture = label
        }
    }
    // A pill-shaped chip at least 40dp tall; tapping it runs onShowVersion.
    Surface(
        onClick = onShowVersion,
        modifier = modifier.heightIn(min = 40.dp),
        shape = CircleShape,
        color = MaterialTheme.colorScheme.surfaceContainerHigh
    ) {
        // Centres the chip's content horizontally and vertically.
        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            // The remembered content is drawn inside the Row.
            invokeComposable(content)
        }
    }
}
