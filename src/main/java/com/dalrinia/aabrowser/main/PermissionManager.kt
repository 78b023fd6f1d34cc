package com.dalrinia.aabrowser.main

/** Permission state shared by the tabs. */
class PermissionManager {
    /**
     * Id of the tab whose microphone request waits for the user's answer to the app's
     * RECORD_AUDIO prompt; cleared when that tab closes, so the late answer is not granted to it.
     */
    var pendingSpeechBridgeTabId: Long? = null
}
