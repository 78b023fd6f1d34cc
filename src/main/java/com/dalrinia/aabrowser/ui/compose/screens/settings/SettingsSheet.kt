/*
 * Builds the browser's settings UI: a public entry that can wrap everything in the app theme, a
 * private body that lays out a header and a fixed run of setting sections, a bottom-sheet wrapper,
 * and a Java-callable bridge to the body. The sheet keeps a page counter and passes it down as
 * selectedPage, and the body keys its sections on that value, so raising the counter recreates
 * them. The fullHeight flag picks between a layout that fills the screen and scrolls itself and a
 * compact one whose height and scrolling come from outside. The sheet forwards the caller's
 * callbacks except onClose and onDismiss, which it replaces with its own handlers.
 */
package com.dalrinia.aabrowser.ui.compose.screens.settings

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dalrinia.aabrowser.R
import com.dalrinia.aabrowser.settings.SettingsCallbacks
import com.dalrinia.aabrowser.ui.compose.components.ExpressiveBottomSheetContainer
import com.dalrinia.aabrowser.ui.compose.components.ExpressiveSheetHeader
import com.dalrinia.aabrowser.ui.compose.screens.settings.sections.AppearanceSettingsComposable
import com.dalrinia.aabrowser.ui.compose.screens.settings.sections.DisplayScaleSettingsComposable
import com.dalrinia.aabrowser.ui.compose.screens.settings.sections.InAppControlsComposable
import com.dalrinia.aabrowser.ui.compose.screens.settings.sections.NavigationSettingsComposable
import com.dalrinia.aabrowser.ui.compose.screens.settings.sections.PrivacyAndAboutComposable
import com.dalrinia.aabrowser.ui.compose.screens.settings.sections.StartPageSettingsComposable
import com.dalrinia.aabrowser.ui.theme.AABrowserTheme
import androidx.compose.runtime.Composer
import com.dalrinia.aabrowser.compat.call

/**
 * Public entry point; it passes identical arguments to SettingsScreenBody in both branches and
 * differs only in whether AABrowserTheme wraps it.
 */
@Composable
fun SettingsScreen(
    context: Context,
    modifier: Modifier = Modifier,
    fullHeight: Boolean,
    showBackground: Boolean = true,
    wrapInTheme: Boolean = true,
    selectedPage: Int = 0,
    callbacks: SettingsCallbacks,
    contentModifier: Modifier = Modifier,
) {
    if (wrapInTheme) {
        // The theme is fixed with darkTheme = false and dynamicColor = false, but the body reads
        // isSystemInDarkTheme(), which follows the system setting, so the dark gradient can still
        // be chosen inside this light theme.
        AABrowserTheme(darkTheme = false, dynamicColor = false) {
            SettingsScreenBody(
                fullHeight = fullHeight,
                modifier = modifier,
                showBackground = showBackground,
                contentModifier = contentModifier,
                callbacks = callbacks,
                selectedPage = selectedPage,
                context = context
            )
        }
    } else {
        SettingsScreenBody(
            fullHeight = fullHeight,
            modifier = modifier,
            showBackground = showBackground,
            contentModifier = contentModifier,
            callbacks = callbacks,
            selectedPage = selectedPage,
            context = context
        )
    }
}

@Composable
private fun SettingsScreenBody(
    fullHeight: Boolean,
    modifier: Modifier,
    showBackground: Boolean,
    contentModifier: Modifier,
    callbacks: SettingsCallbacks,
    selectedPage: Int,
    context: Context,
) {
    // The scroll state is remembered on every path but is only attached when fullHeight is true.
    val scrollState = rememberScrollState()
    // With fullHeight false only the width is filled, and the height wraps the content.
    val base = if (fullHeight) modifier.fillMaxSize() else modifier.fillMaxWidth()
    val isDark = isSystemInDarkTheme()
    val surfaceColor = MaterialTheme.colorScheme.surface
    val surfaceContainerLowColor = MaterialTheme.colorScheme.surfaceContainerLow
    val primaryContainerColor = MaterialTheme.colorScheme.primaryContainer
    val secondaryContainerColor = MaterialTheme.colorScheme.secondaryContainer
    // The colours are read outside remember so they can serve as its keys; the brush is rebuilt
    // only when the dark flag or one of the four colours changes.
    val backgroundBrush = remember(
        isDark,
        surfaceColor,
        surfaceContainerLowColor,
        primaryContainerColor,
        secondaryContainerColor
    ) {
        if (isDark) {
            Brush.verticalGradient(
                listOf(surfaceColor, surfaceContainerLowColor)
            )
        } else {
            // Light gradient, top to bottom: primary container at 16% alpha, secondary container
            // at 10%, then opaque surface.
            Brush.verticalGradient(
                listOf(
                    primaryContainerColor.copy(alpha = 0.16f),
                    secondaryContainerColor.copy(alpha = 0.10f),
                    surfaceColor
                )
            )
        }
    }
    // The opaque surface is painted first because the top gradient stops are translucent; without
    // it, whatever lies beneath the Column would show through.
    val withBackground = if (showBackground) base
        .background(MaterialTheme.colorScheme.surface)
        .background(backgroundBrush) else base
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = withBackground,
    ) {
        // weight(1f) gives this only child all of the outer Column's height, so verticalScroll
        // gets a bounded viewport instead of measuring the content unbounded.
        val contentBase = if (fullHeight) {
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(scrollState)
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
        } else {
            // No scroll of its own here; the content takes its natural height, so contentModifier
            // or the enclosing layout has to provide room or scrolling.
            Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
        }

        // contentModifier comes before contentBase, so caller modifiers sit outside the padding;
        // in the sheet this puts its scroll around the padded content.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = contentModifier.then(contentBase),
        ) {
            // TabManagerActions appears as the trailing item only in the compact layout; with
            // fullHeight the trailing slot is null.
            ExpressiveSheetHeader(
                title = stringResource(R.string.settings_title),
                description = stringResource(R.string.settings_subtitle),
                onClose = callbacks.onClose,
                icon = Icons.Filled.Settings,
                trailing = if (!fullHeight) {
                    { TabManagerActions(context = context) }
                } else null
            )
            // Keyed on the page so the sections are recreated when it changes.
            key(selectedPage) {
                // Sections appear in a fixed order, with 20dp before the first, 24dp between each
                // pair and 32dp after the last.
                Spacer(Modifier.height(20.dp))
                AppearanceSettingsComposable(context, callbacks.onThemeChanged)
                Spacer(Modifier.height(24.dp))
                DisplayScaleSettingsComposable(context, callbacks.onScaleChanged)
                Spacer(Modifier.height(24.dp))
                NavigationSettingsComposable(context, callbacks.onHomePageChanged)
                Spacer(Modifier.height(24.dp))
                InAppControlsComposable(context, callbacks.onInAppControlsChanged)
                Spacer(Modifier.height(24.dp))
                StartPageSettingsComposable(
                    context = context,
                    onPickStartPageBackground = callbacks.onPickStartPageBackground,
                    onClearStartPageBackground = callbacks.onClearStartPageBackground
                )
                Spacer(Modifier.height(24.dp))
                PrivacyAndAboutComposable(context, callbacks.onDrmL3EnforcerChanged)
                Spacer(Modifier.height(32.dp))
            }
        }
    }
}

/**
 * Hosts SettingsScreen in an ExpressiveBottomSheetContainer and owns the page counter that forces
 * the sections to reload stored values.
 */
@Composable
fun SettingsSheet(
    visible: Boolean,
    context: Context,
    callbacks: SettingsCallbacks,
    onDismiss: () -> Unit,
    onClose: () -> Unit,
    onVisibilityChanged: () -> Unit,
    showHandle: Boolean,
    onSheetChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    storedChanges: Int = 0,
) {
    // Starts at 0 and survives recomposition; only the effect below changes it.
    var pageState by remember { mutableIntStateOf(0) }
    // Every time the sheet becomes visible, and every time [storedChanges] moves while it is, the
    // page moves on, so the sections are recreated and show what is stored; hiding it leaves the
    // value unchanged.
    LaunchedEffect(visible, storedChanges) {
        // Worked trace: the first show makes it 1; hiding restarts the effect with visible false,
        // so it stays 1; showing again makes it 2; storedChanges moving from 0 to 1 while visible
        // makes it 3.
        if (visible) pageState++
    }
    // Dismissing the container itself calls onVisibilityChanged; the header's close button gets
    // onDismiss instead, through the rebuilt callbacks' onClose. The content is limited to 92% of
    // the available height.
    ExpressiveBottomSheetContainer(
        visible = visible,
        onDismiss = onVisibilityChanged,
        modifier = modifier,
        contentModifier = Modifier.fillMaxHeight(0.92f),
        showHandle = showHandle,
        onSheetChanged = onSheetChanged,
        onClose = onClose
    ) {
        // The rebuilt SettingsCallbacks ignores callbacks.onClose and callbacks.onDismiss from the
        // caller and forwards every other handler as given.
        SettingsScreen(
            context = context,
            // The compact layout, so the header carries TabManagerActions (the full-screen
            // settings); the sheet scrolls it through contentModifier below.
            fullHeight = false,
            showBackground = false,
            wrapInTheme = false,
            selectedPage = pageState,
            callbacks = SettingsCallbacks(
                onClose = onDismiss,
                onDismiss = onVisibilityChanged,
                onThemeChanged = callbacks.onThemeChanged,
                onScaleChanged = callbacks.onScaleChanged,
                onHomePageChanged = callbacks.onHomePageChanged,
                onInAppControlsChanged = callbacks.onInAppControlsChanged,
                onPickStartPageBackground = callbacks.onPickStartPageBackground,
                onClearStartPageBackground = callbacks.onClearStartPageBackground,
                onSponsorsVisibilityChanged = callbacks.onSponsorsVisibilityChanged,
                onDrmL3EnforcerChanged = callbacks.onDrmL3EnforcerChanged
            ),
            contentModifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
        )
    }
}

/**
 * Java entry to the private body (SettingsScreenContentLambda id 0): the same arguments as
 * SettingsScreenBody, composed into the caller's [composer].
 */
@JvmName("SettingsScreen\$ScreenBody")
fun settingsScreenBodyFromJava(
    fullHeight: Boolean,
    modifier: Modifier,
    showBackground: Boolean,
    contentModifier: Modifier,
    callbacks: SettingsCallbacks,
    selectedPage: Int,
    context: Context,
    composer: Composer,
) = composer.call {
    // The Java bridge hands the call to composer.call with the caller's composer, passing the
    // arguments in SettingsScreenBody's own order.
    SettingsScreenBody(fullHeight, modifier, showBackground, contentModifier, callbacks, selectedPage, context)
}
