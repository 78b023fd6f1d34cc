package com.dalrinia.aabrowser.ui

/** The version sheet's close: back to the menu. */
class OverlayManagerExternalSyntheticLambda1(@JvmField val `f$0`: OverlayCoordinator) : Function0<Unit> {
    override fun invoke() {
        `f$0`.closeVersionSheet()
    }
}
