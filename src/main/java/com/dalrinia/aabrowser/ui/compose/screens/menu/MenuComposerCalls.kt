/*
 * Exposes the menu's fab and sheet composables with an explicit Composer parameter, running each
 * inside composer.call; the changed flags are not passed on.
 */
@file:JvmName("MenuComposerCalls")

package com.dalrinia.aabrowser.ui.compose.screens.menu

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalrinia.aabrowser.compat.call

// The menu's composables with an explicit composer, as MenuSetupHelperExternalSyntheticLambda0 calls them.

fun BrowserMenuFab(holder: MenuStateHolder, onToggle: () -> Unit, composer: Composer, changed: Int) =
    composer.call { BrowserMenuFab(holder, onToggle) }

/**
 * A null modifier becomes the empty Modifier.
 */
fun BrowserMenuSheet(holder: MenuStateHolder, actions: MenuActions, modifier: Modifier?, composer: Composer, changed: Int) =
    composer.call { BrowserMenuSheet(holder, actions, modifier ?: Modifier) }
