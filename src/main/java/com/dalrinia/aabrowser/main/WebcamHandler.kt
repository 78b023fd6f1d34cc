package com.dalrinia.aabrowser.main

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * Camera and microphone requests of pages, and image choosing for pages' file inputs. Must be
 * created before the activity is started (it registers its launchers).
 */
class WebcamHandler(
    private val activity: ComponentActivity,
    private val provider: BrowserManagers
) {
    private var pendingRequest: PermissionRequest? = null
    private var pendingAsksMicrophone = false
    private var pendingFileCallback: ValueCallback<Array<Uri>>? = null

    private val permissionsLauncher =
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            val request = pendingRequest ?: return@registerForActivityResult
            pendingRequest = null
            val permissionManager = provider.permissionManager
            // The microphone was asked for a tab that has closed meanwhile: its request is refused.
            val tabClosed = pendingAsksMicrophone && permissionManager.pendingSpeechBridgeTabId == null
            permissionManager.pendingSpeechBridgeTabId = null
            if (tabClosed) request.deny() else grantHeld(request)
        }

    private val imageLauncher =
        activity.registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            val callback = pendingFileCallback
            pendingFileCallback = null
            callback?.onReceiveValue(uri?.let { arrayOf(it) })
        }

    /**
     * Grants the requested resources whose Android permission the app holds; when some are
     * missing, asks for them first and then grants what is held (or denies when nothing is).
     */
    fun handlePermissionRequest(request: PermissionRequest) {
        val missing = request.resources.mapNotNull { permissionFor(it) }.distinct().filterNot { isGranted(it) }
        if (missing.isEmpty()) {
            grantHeld(request)
            return
        }
        // A request still waiting for an earlier prompt is refused; the new one takes its place.
        pendingRequest?.deny()
        pendingRequest = request
        pendingAsksMicrophone = Manifest.permission.RECORD_AUDIO in missing
        if (pendingAsksMicrophone) {
            provider.permissionManager.pendingSpeechBridgeTabId = provider.tabManager.activeTabId
        }
        permissionsLauncher.launch(missing.toTypedArray())
    }

    /** Opens an image picker; the chosen image (or null on cancel) goes to [fileCallback]. */
    fun selectImageForCurrentWebView(fileCallback: ValueCallback<Array<Uri>>) {
        pendingFileCallback?.onReceiveValue(null)
        pendingFileCallback = fileCallback
        imageLauncher.launch("image/*")
    }

    private fun grantHeld(request: PermissionRequest) {
        val held = request.resources.filter { resource -> permissionFor(resource)?.let { isGranted(it) } == true }
        if (held.isEmpty()) request.deny() else request.grant(held.toTypedArray())
    }

    private fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    private fun permissionFor(resource: String): String? = when (resource) {
        PermissionRequest.RESOURCE_VIDEO_CAPTURE -> Manifest.permission.CAMERA
        PermissionRequest.RESOURCE_AUDIO_CAPTURE -> Manifest.permission.RECORD_AUDIO
        else -> null
    }
}
