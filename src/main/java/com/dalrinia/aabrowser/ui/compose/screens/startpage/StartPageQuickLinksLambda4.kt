/*
 * Two callbacks for the start page. The click callback passes the slot's index and url to
 * onClickSlot only when no slot is being dragged and no settle animation is running. The scale
 * callback sets the scale state, saves the scale to preferences and then notifies the caller.
 */
package com.dalrinia.aabrowser.ui.compose.screens.startpage

import android.content.Context
import androidx.compose.runtime.MutableIntState

internal class StartPageQuickLinksLambda4(
    private val state: StartPageQuickLinksDragState,
    private val onClickSlot: Function2<Int, String?, Unit>,
    private val index: Int,
    private val ui: StartPageSlotUi
) : Function0<Unit> {
    override fun invoke() {
        if (!state.isSettling && state.draggedIndex == null) {
            onClickSlot(index, ui.url)
        }
    }
}

// Stores the chosen global scale, clamped to 40..200 percent, and notifies the caller.
internal class StartPageQuickLinksScaleLambda(
    private val context: Context,
    private val onScaleChanged: Function0<Unit>,
    private val scalePercent: Int,
    private val scaleState: MutableIntState
) : Function0<Unit> {
    override fun invoke() {
        // scaleState gets scalePercent as given, and only the saved preference is clamped, so 250
        // appears as 250 but is stored as 200.
        scaleState.intValue = scalePercent
        val clamped = scalePercent.coerceIn(40, 200)
        // apply() writes to disk in the background, so onScaleChanged may run before the value is
        // persisted.
        context.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE).edit()
            .putInt("global_scale_percent", clamped)
            .apply()
        onScaleChanged()
    }
}
