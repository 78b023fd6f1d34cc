package com.dalrinia.aabrowser.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.edit

/**
 * The start page background picture behind the settings' pick and clear callbacks: [pick] lets the
 * user choose an image and stores its URI under "start_page_background_uri" in "browser_prefs";
 * [clear] removes it. [onChanged] runs after either change, for the host to redraw the start page.
 * Create it before the activity is started (it registers an activity result).
 */
class StartPageBackgroundChooser(
    private val activity: ComponentActivity,
    private val onChanged: () -> Unit,
) {
    private val launcher: ActivityResultLauncher<Array<String>> =
        activity.registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri -> uri?.let(::store) }

    fun pick() {
        launcher.launch(arrayOf("image/*"))
    }

    fun clear() {
        prefs().edit { remove(KEY) }
        onChanged()
    }

    private fun store(uri: Uri) {
        // Keeps read access to the picture across restarts; a provider that grants no lasting
        // access still works until the app process ends.
        try {
            activity.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (e: SecurityException) {
        }
        prefs().edit { putString(KEY, uri.toString()) }
        onChanged()
    }

    private fun prefs() = activity.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)

    private companion object {
        const val KEY = "start_page_background_uri"
    }
}
