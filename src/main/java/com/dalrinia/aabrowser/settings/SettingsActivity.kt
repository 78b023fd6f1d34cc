package com.dalrinia.aabrowser.settings

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavEntry
import com.dalrinia.aabrowser.ui.compose.components.SearchBarComponentLambda4
import com.dalrinia.aabrowser.ui.compose.screens.settings.SettingsScreen
import com.dalrinia.aabrowser.ui.compose.screens.settings.sections.LocalSettingsCallbacks
import com.dalrinia.aabrowser.ui.compose.screens.settings.sections.SettingsRoute
import com.dalrinia.aabrowser.ui.compose.screens.settings.sections.SettingsSectionContent
import com.dalrinia.aabrowser.ui.theme.AABrowserTheme

/**
 * Full-screen settings. Started plain it shows every section (SettingsScreen, full height); started
 * with [EXTRA_ROUTE] (a [SettingsRoute] name) it shows that route's section, kept as a navigation
 * entry whose back leaves the activity. The theme applies at once; the other settings are stored:
 * the browser re-applies the tabs' zoom and user agent, the start page and the menu button when it
 * comes back to the front, and reads the rest when it next uses them.
 */
class SettingsActivity : AppCompatActivity() {

    private lateinit var backgroundChooser: StartPageBackgroundChooser

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A picked or cleared background moves the page on, so the sections show what is stored.
        val page = mutableIntStateOf(0)
        backgroundChooser = StartPageBackgroundChooser(this) { page.intValue++ }
        val callbacks = SettingsCallbacks(
            onClose = ::finish,
            onDismiss = ::finish,
            onThemeChanged = { applyStoredThemeMode(this) },
            onScaleChanged = {},
            onHomePageChanged = {},
            onInAppControlsChanged = {},
            onPickStartPageBackground = backgroundChooser::pick,
            onClearStartPageBackground = backgroundChooser::clear,
            onSponsorsVisibilityChanged = {},
            onDrmL3EnforcerChanged = {},
        )
        val route = intent.getStringExtra(EXTRA_ROUTE)?.let { name -> SettingsRoute.entries.firstOrNull { it.name == name } }
        setContent {
            CompositionLocalProvider(LocalSettingsCallbacks provides callbacks) {
                if (route == null) {
                    SettingsScreen(
                        context = this,
                        modifier = Modifier.fillMaxSize(),
                        fullHeight = true,
                        selectedPage = page.intValue,
                        callbacks = callbacks,
                        contentModifier = Modifier.fillMaxSize().systemBarsPadding(),
                    )
                } else {
                    AABrowserTheme(darkTheme = false, dynamicColor = false) {
                        SettingsRouteHost(route, onFinish = ::finish)
                    }
                }
            }
        }
    }

    companion object {
        /** Intent extra: the [SettingsRoute] name to open. */
        const val EXTRA_ROUTE = "settings_route"
    }
}

/**
 * The route back stack as navigation entries; the top one is shown through the navigation-entry
 * host of [SearchBarComponentLambda4] (kind 1). Back pops it, and past the first one [onFinish] runs.
 */
@Composable
private fun SettingsRouteHost(start: SettingsRoute, onFinish: () -> Unit) {
    val entries = remember {
        val state = mutableStateOf(emptyList<NavEntry<SettingsRoute>>())
        state.value = listOf(settingsEntry(start, state, onFinish))
        state
    }
    val host = remember { SearchBarComponentLambda4(1, entries) }
    val top = entries.value.lastOrNull() ?: return
    Surface(modifier = Modifier.fillMaxSize()) {
        key(top.contentKey) {
            host(top)
        }
    }
}

private fun settingsEntry(
    route: SettingsRoute,
    entries: MutableState<List<NavEntry<SettingsRoute>>>,
    onFinish: () -> Unit,
): NavEntry<SettingsRoute> = NavEntry(route) { shown ->
    SettingsSectionContent(
        route = shown,
        context = LocalContext.current,
        modifier = Modifier.systemBarsPadding().verticalScroll(rememberScrollState()).padding(16.dp),
        onBack = {
            val rest = entries.value.dropLast(1)
            if (rest.isEmpty()) onFinish() else entries.value = rest
        },
    )
}
