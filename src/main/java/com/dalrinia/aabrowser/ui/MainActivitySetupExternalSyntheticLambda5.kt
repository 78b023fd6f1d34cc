package com.dalrinia.aabrowser.ui

/** The menu address bar's submit: opens the typed address in the active tab. */
class MainActivitySetupExternalSyntheticLambda5(@JvmField val `f$0`: UiManager) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        `f$0`.submitAddress(p1)
    }
}
