/*
 * Gives the menu composables a form that takes a Composer and a changed mask, each method
 * forwarding to the top-level composable of the same name. BrowserMenuSheet passes both straight
 * on, while the other two wrap their call in composer.call.
 */
package com.dalrinia.aabrowser.ui.compose.screens.menu

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalrinia.aabrowser.compat.call

/**
 * MenuFooter.kt's composables with an explicit composer, under the facade name their callers
 * (TabComposeHelperExternalSyntheticLambda0 ids 8-10) use.
 */
object MenuFooterKt {
    fun BrowserMenuSheet(holder: MenuStateHolder, actions: MenuActions, modifier: Modifier?, composer: Composer, changed: Int) =
        com.dalrinia.aabrowser.ui.compose.screens.menu.BrowserMenuSheet(holder, actions, modifier, composer, changed)

    /**
     * A null modifier becomes the plain Modifier, and the changed mask is not passed on; the same
     * holds for MenuHeaderComponent below.
     */
    fun MenuAddressBar(url: String, onSubmit: (String) -> Unit, modifier: Modifier?, composer: Composer, changed: Int) =
        composer.call { com.dalrinia.aabrowser.ui.compose.screens.menu.MenuAddressBar(url, onSubmit, modifier ?: Modifier) }

    fun MenuHeaderComponent(title: String, onClose: () -> Unit, modifier: Modifier?, composer: Composer, changed: Int) =
        composer.call { com.dalrinia.aabrowser.ui.compose.screens.menu.MenuHeaderComponent(title, onClose, modifier ?: Modifier) }
}
