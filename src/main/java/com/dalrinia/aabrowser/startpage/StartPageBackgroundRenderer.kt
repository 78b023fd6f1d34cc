package com.dalrinia.aabrowser.startpage

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.core.view.isVisible
import com.dalrinia.aabrowser.databinding.ActivityMainBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class StartPageBackgroundRenderer {
    private lateinit var activity: AppCompatActivity
    private lateinit var binding: ActivityMainBinding
    private lateinit var customBackgroundBitmapState: MutableState<Bitmap?>
    private var backgroundLoadJob: Job? = null
    private lateinit var resolveThemeColor: (Int, Int) -> Int
    private var cachedStartPageGradientSignature = 0
    private var loadedStartPageBackgroundUri: String? = null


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
                        inJustDecodeBounds = true
                    }
                runCatching {
                    activity.contentResolver.openInputStream(uriToLoad)?.use { inputStream ->
                        BitmapFactory.decodeStream(inputStream, null, options)
                    }
                }
                // If the stream can't be opened or decoded, the bounds stay unset and the result
                // is null.
                if (options.outWidth <= 0 || options.outHeight <= 0) {
                    null
                } else {
                    // Largest power-of-two sample size that keeps both sides at or above the requested size
                    var sampleSize = 1
                    if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
                        val halfHeight = options.outHeight / 2
                        val halfWidth = options.outWidth / 2
                        // Worked example: a 4000x3000 image requested at 1000x750 gives halves of
                        // 2000x1500. The sample size goes 1, 2, 4 and stops because 2000/8 < 1000,
                        // so the image is decoded at 1000x750.
                        while (
                            halfHeight / sampleSize >= reqHeight &&
                                halfWidth / sampleSize >= reqWidth
                        ) {
                            sampleSize *= 2
                        }
                    }
                    options.inSampleSize = sampleSize
                    options.inJustDecodeBounds = false
                    // RGB_565 drops alpha to use half the memory per pixel.
                    options.inPreferredConfig = Bitmap.Config.RGB_565
                    runCatching {
                        // A fresh stream is opened because the bounds pass already read and closed
                        // the first one.
                        activity.contentResolver.openInputStream(uriToLoad)?.use { inputStream ->
                            BitmapFactory.decodeStream(inputStream, null, options)
                        }
                    }.getOrNull()
                }
            }
        // The new bitmap is published before the old one is recycled, so the state never holds a
        // recycled bitmap.
        val previousBitmap = customBackgroundBitmapState.value
        customBackgroundBitmapState.value = newBitmap
        previousBitmap?.recycle()
        // The URI is recorded only on success, so a failed load can be retried.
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
