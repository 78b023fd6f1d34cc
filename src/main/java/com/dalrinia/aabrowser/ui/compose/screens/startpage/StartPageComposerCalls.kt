@file:JvmName("StartPageComposerCalls")

package com.dalrinia.aabrowser.ui.compose.screens.startpage

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dalrinia.aabrowser.compat.call

// The start page composables in the compiled shape (explicit composer and changed flags) that the
// composer-driven lambdas call them in; the flags only decide skipping, so they are not passed on.

fun SiteIconBadge(url: String, modifier: Modifier, composer: Composer, changed: Int) =
    composer.call { SiteIconBadge(url, modifier) }

fun StartPageHeader(changed: Int, composer: Composer, modifier: Modifier, onSubmit: (String) -> Unit) =
    composer.call { StartPageHeader(modifier, onSubmit) }

internal fun QuickLinkSlotItem(
    ui: StartPageSlotUi,
    index: Int,
    state: StartPageQuickLinksDragState,
    onClickSlot: (Int, String?) -> Unit,
    modifier: Modifier,
    composer: Composer,
    changed: Int
) = composer.call { QuickLinkSlotItem(ui, index, state, onClickSlot, modifier) }
