package com.dalrinia.aabrowser.ui

/** The menu button's and the menu header's action: opens or closes the browser menu. */
class MainActivitySetupExternalSyntheticLambda2(@JvmField val `f$0`: UiManager) : Function0<Unit> {
    override fun invoke() {
        `f$0`.toggleMenu()
    }
}
