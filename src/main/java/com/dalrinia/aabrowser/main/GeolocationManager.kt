package com.dalrinia.aabrowser.main

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.webkit.GeolocationPermissions
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * Answers pages' location requests. While the app lacks the location permission, the page's
 * callback and origin are parked here, the permission is asked, and the parked callback gets the
 * user's answer. Must be created before the activity is started (it registers a launcher).
 */
class GeolocationManager(private val activity: ComponentActivity) {
    var pendingCallback: GeolocationPermissions.Callback? = null
    var origin: String = ""

    var permissionLauncher: ActivityResultLauncher<String>? =
        activity.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            answerPending(granted)
        }

    /** True while the app itself lacks the location permission (for any [origin]). */
    @Suppress("UNUSED_PARAMETER")
    fun needsLocationPermission(origin: String): Boolean =
        ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED

    /**
     * Asks for the location permission without [permissionLauncher], through a one-time
     * registration; the parked callback gets the answer.
     */
    @Suppress("UNUSED_PARAMETER")
    fun requestLocationPermission(activity: Activity, view: View) {
        val registry = (activity as ComponentActivity).activityResultRegistry
        lateinit var launcher: ActivityResultLauncher<String>
        launcher = registry.register(KEY_FALLBACK, ActivityResultContracts.RequestPermission()) { granted ->
            answerPending(granted)
            launcher.unregister()
        }
        launcher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /** Answers the parked request once: allowed when [granted], never retained. */
    private fun answerPending(granted: Boolean) {
        val callback = pendingCallback
        pendingCallback = null
        callback?.invoke(origin, granted, false)
    }

    private companion object {
        const val KEY_FALLBACK = "geolocation_permission_fallback"
    }
}
