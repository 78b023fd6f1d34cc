/*
 * Shows the start page's backdrop: a picture the user chose, read through the content resolver, or
 * a gradient built from theme colours. renderStartPageBackground reads the stored URI and takes
 * one of three paths: it clears the picture, keeps the bitmap already shown, or launches a decode
 * in the activity's lifecycle scope. That decode runs refreshStartPageBackground, which puts the
 * bitmap into the shared Compose state and the image view, and then the gradient is reapplied. The
 * bitmap state, the current job and the loaded and loading URI strings are shared by these steps,
 * and only the decode itself leaves the main thread.
 */
package com.dalrinia.aabrowser.startpage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.dalrinia.aabrowser.databinding.ActivityMainBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StartPageBackgroundRenderer {
    private lateinit var activity: AppCompatActivity
    private lateinit var binding: ActivityMainBinding
    private lateinit var customBackgroundBitmapState: MutableState<Bitmap?>
    /**
     * The running decode. It is cancelled before another starts or when the picture setting is
     * cleared.
     */
    private var backgroundLoadJob: Job? = null
    private lateinit var resolveThemeColor: (Int, Int) -> Int
    /**
     * Key of the gradient last built. It is reset to 0 whenever a picture is shown, so the
     * gradient is rebuilt once the picture goes.
     */
    private var cachedStartPageGradientSignature = 0
    /**
     * The URI whose bitmap is in the state. It is null after a failed decode, so the next render
     * tries that URI again.
     */
    private var loadedStartPageBackgroundUri: String? = null
    /**
     * The URI a job is decoding now. A repeat call for the same URI leaves that job running.
     */
    private var loadingStartPageBackgroundUri: String? = null

    /**
     * Joins the renderer to the start page: [customBackgroundBitmapState] holds the shown picture,
     * [resolveThemeColor] gives a theme attribute's colour or the fallback (attr, fallback).
     */
    constructor(
        activity: AppCompatActivity,
        binding: ActivityMainBinding,
        customBackgroundBitmapState: MutableState<Bitmap?>,
        resolveThemeColor: (Int, Int) -> Int
    ) {
        this.activity = activity
        this.binding = binding
        this.customBackgroundBitmapState = customBackgroundBitmapState
        this.resolveThemeColor = resolveThemeColor
    }

    /**
     * Shows the picture stored under "start_page_background_uri", decoded off the main thread for
     * the window's size, or the theme gradient when none is set. A picture already shown is not
     * decoded again; one that failed is tried again on the next call.
     */
    fun renderStartPageBackground() {
        val backgroundUri = activity.getSharedPreferences("browser_prefs", Context.MODE_PRIVATE)
            .getString("start_page_background_uri", null)
        if (backgroundUri.isNullOrBlank()) {
            backgroundLoadJob?.cancel()
            backgroundLoadJob = null
            loadingStartPageBackgroundUri = null
            loadedStartPageBackgroundUri = null
            val previousBitmap = customBackgroundBitmapState.value
            customBackgroundBitmapState.value = null
            binding.startPageBackgroundImage.setImageBitmap(null)
            binding.startPageBackgroundImage.isVisible = false
            // The old bitmap is recycled only after the state and the view drop it, so nothing
            // draws a recycled bitmap.
            previousBitmap?.recycle()
        } else if (backgroundUri == loadedStartPageBackgroundUri && customBackgroundBitmapState.value != null) {
            binding.startPageBackgroundImage.isVisible = true
        } else if (backgroundLoadJob?.isActive != true || loadingStartPageBackgroundUri != backgroundUri) {
            backgroundLoadJob?.cancel()
            loadingStartPageBackgroundUri = backgroundUri
            val metrics = activity.resources.displayMetrics
            // Before layout the root reports 0 for its size, so the display size is used instead.
            val reqWidth = binding.root.width.takeIf { it > 0 } ?: metrics.widthPixels
            val reqHeight = binding.root.height.takeIf { it > 0 } ?: metrics.heightPixels
            backgroundLoadJob = activity.lifecycleScope.launch {
                refreshStartPageBackground(backgroundUri, Uri.parse(backgroundUri), reqWidth, reqHeight)
                loadingStartPageBackgroundUri = null
                // The start page may have been hidden while the picture was decoding.
                if (!binding.startPageComposeView.isVisible) {
                    binding.startPageBackgroundImage.isVisible = false
                }
                applyStartPageGradient()
            }
        }
        // This also runs at once, so the gradient shows while a decode is still pending. The job
        // calls it again once the bitmap is set.
        applyStartPageGradient()
    }

    /**
     * Without a picture the start page's view gets a gradient from the theme's primary colour into
     * its background colour; it is rebuilt only when those colours change. With a picture the view
     * stays clear so the picture shows through.
     */
    private fun applyStartPageGradient() {
        val view = binding.startPageComposeView
        if (customBackgroundBitmapState.value != null) {
            view.background = null
            cachedStartPageGradientSignature = 0
            return
        }
        val bottom = resolveThemeColor(android.R.attr.colorBackground, Color.WHITE)
        val top = ColorUtils.blendARGB(bottom, resolveThemeColor(android.R.attr.colorPrimary, Color.GRAY), 0.18f)
        // Combines both colours into one int. For example, top 1 and bottom 2 give 33. Int
        // overflow just wraps. A new drawable is made only when this key changes or the view has
        // lost its background.
        val signature = 31 * top + bottom
        if (signature != cachedStartPageGradientSignature || view.background == null) {
            cachedStartPageGradientSignature = signature
            view.background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(top, bottom))
        }
    }


    /**
     * The decoding inside withContext runs on the IO pool. Everything after it runs back on the
     * lifecycle scope's main dispatcher, so state and views are touched there. A null result hides
     * the picture.
     */
    private suspend fun refreshStartPageBackground(
        backgroundUri: String,
        uriToLoad: Uri,
        reqWidth: Int,
        reqHeight: Int
    ) {
        val newBitmap =
            withContext(Dispatchers.IO) {
                val options =
                    BitmapFactory.Options().apply {
                        // The first pass reads only the image size into outWidth and outHeight. If
                        // the stream cannot be opened or read, runCatching swallows the error and
                        // the sizes stay non-positive, which the check below treats as no picture.
                        inJustDecodeBounds = true
                    }
                runCatching {
                    activity.contentResolver.openInputStream(uriToLoad)?.use { inputStream ->
                        BitmapFactory.decodeStream(inputStream, null, options)
                    }
                }
                if (options.outWidth <= 0 || options.outHeight <= 0) {
                    null
                } else {
                    // Largest power-of-two sample size that keeps both sides at or above the requested size
                    var sampleSize = 1
                    // Worked example: a 4000×3000 image with a 1000×700 request. The halves are
                    // 2000 and 1500. Sample 1 passes (1500≥700, 2000≥1000), so it becomes 2.
                    // Sample 2 passes (750≥700, 1000≥1000), so it becomes 4. Sample 4 fails
                    // (375<700). The decode is 1000×750.
                    if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
                        val halfHeight = options.outHeight / 2
                        val halfWidth = options.outWidth / 2
                        while (
                            halfHeight / sampleSize >= reqHeight &&
                                halfWidth / sampleSize >= reqWidth
                        ) {
                            sampleSize *= 2
                        }
                    }
                    options.inSampleSize = sampleSize
                    options.inJustDecodeBounds = false
                    // RGB_565 uses half the memory of ARGB_8888 but drops transparency.
                    options.inPreferredConfig = Bitmap.Config.RGB_565
                    // A fresh stream is opened because the size pass has already consumed the
                    // first one. Any failure here yields null.
                    runCatching {
                        activity.contentResolver.openInputStream(uriToLoad)?.use { inputStream ->
                            BitmapFactory.decodeStream(inputStream, null, options)
                        }
                    }.getOrNull()
                }
            }
        val previousBitmap = customBackgroundBitmapState.value
        customBackgroundBitmapState.value = newBitmap
        previousBitmap?.recycle()
        // A failed decode leaves no URI recorded, so the next render does not treat it as already
        // shown.
        loadedStartPageBackgroundUri = if (newBitmap != null) backgroundUri else null
        if (newBitmap != null) {
            binding.startPageBackgroundImage.setImageBitmap(newBitmap)
            binding.startPageBackgroundImage.isVisible = true
        } else {
            binding.startPageBackgroundImage.setImageBitmap(null)
            binding.startPageBackgroundImage.isVisible = false
        }
    }

}
