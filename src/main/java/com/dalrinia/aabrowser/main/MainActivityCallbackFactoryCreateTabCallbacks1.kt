package com.dalrinia.aabrowser.main

/** The tab manager's callbacks, made by [MainActivityCallbackFactory.createTabCallbacks]. */
class MainActivityCallbackFactoryCreateTabCallbacks1(
    val factory: MainActivityCallbackFactory
) {
    /**
     * The tab sheet reports how far it is open (0 = closed, 1 = fully open) while it is dragged
     * or animated; the menu scrim fades with it.
     */
    fun onSheetProgress(progress: Float) {
        factory.host.binding.menuOverlay.alpha = progress.coerceIn(0f, 1f)
    }
}
