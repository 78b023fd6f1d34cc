/*
 * Acts as the restart callback for QuickLinkSlotItem: when Compose recomposes this scope, invoke
 * composes the slot again with the arguments captured here. The Suppress annotation allows the
 * call to updateChangedFlags, which is not otherwise visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dalrinia.aabrowser.ui.compose.screens.startpage

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

internal class StartPageQuickLinksLambda6(
    private val ui: StartPageSlotUi,
    private val index: Int,
    private val state: StartPageQuickLinksDragState,
    private val onClickSlot: Function2<Int, String?, Unit>,
    private val modifier: Modifier,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    // Recomposes the slot with the flags captured when it was first composed
    override fun invoke(composer: Composer, ignored: Int) {
        // The Int that Compose passes in is ignored; only the captured changed value, with its
        // lowest bit set, is passed on.
        QuickLinkSlotItem(
            ui,
            index,
            state,
            onClickSlot,
            modifier,
            composer,
            updateChangedFlags(changed or 1)
        )
    }
}
