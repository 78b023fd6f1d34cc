package com.dalrinia.aabrowser.main

import com.dalrinia.aabrowser.MainActivity

/**
 * Builds the callbacks MainActivity hands to its managers. [host] and [provider] are read by the
 * callbacks it creates (for example the tab sheet's actions reach the menu button through [host]).
 */
class MainActivityCallbackFactory(
    val host: MainActivity,
    val provider: BrowserManagers
) {
    /** Callbacks of the tab manager (`TabManager.callbacks`). */
    fun createTabCallbacks(): MainActivityCallbackFactoryCreateTabCallbacks1 =
        MainActivityCallbackFactoryCreateTabCallbacks1(this)
}
