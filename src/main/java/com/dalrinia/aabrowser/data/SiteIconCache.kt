package com.dalrinia.aabrowser.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.mutableIntStateOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.concurrent.Executors

/**
 * Site icons kept per host, in memory and as PNG files in the app's cache dir. Tabs, bookmarks and
 * start-page badges read them through [getCachedIcon] or [loadIcon]; a composable calling
 * [getCachedIcon] recomposes when an icon is stored.
 */
object SiteIconCache {
    private const val DIR = "site_icons"
    private const val TIMEOUT_MS = 5_000

    private val memory = HashMap<String, Bitmap>()
    private val inFlight = HashSet<String>()
    private val executor = Executors.newSingleThreadExecutor()
    private val revision = mutableIntStateOf(0)

    /** True for an http(s) URL with a host: a live website whose icon can be fetched. */
    fun isActiveWebsiteUrl(url: String): Boolean {
        val uri = Uri.parse(url.trim())
        val scheme = uri.scheme?.lowercase(Locale.ROOT)
        return (scheme == "http" || scheme == "https") && !uri.host.isNullOrEmpty()
    }

    /** The icon kept for [pageUrl]'s host, or null; never touches the network. */
    fun getCachedIcon(context: Context, pageUrl: String): Bitmap? {
        revision.intValue
        val host = hostOf(pageUrl) ?: return null
        return synchronized(memory) { memory[host] } ?: loadFromDisk(context, host)
    }

    /** Calls [onLoaded] (on the main thread) with [pageUrl]'s icon: the kept one, else once fetched. */
    fun loadIcon(context: Context, pageUrl: String, onLoaded: (Bitmap) -> Unit) {
        val cached = getCachedIcon(context, pageUrl)
        if (cached != null) {
            onLoaded(cached)
            return
        }
        prefetchIconIfNeeded(context, pageUrl) { _ ->
            getCachedIcon(context, pageUrl)?.let(onLoaded)
        }
    }

    /** Keeps [favicon] as the icon of [iconUrl]'s host (the page's URL). */
    fun storeIcon(context: Context, iconUrl: String, favicon: Bitmap) {
        val host = hostOf(iconUrl) ?: return
        put(host, favicon)
        writeToDisk(context, host, favicon)
    }

    /**
     * Fetches `/favicon.ico` of [url]'s site over HTTP when no icon is kept for its host, keeps it,
     * then calls [onLoaded] with the host on the main thread. Nothing is called when it fails.
     */
    fun prefetchIconIfNeeded(context: Context, url: String, onLoaded: (String) -> Unit) {
        if (!isActiveWebsiteUrl(url)) return
        val host = hostOf(url) ?: return
        if (getCachedIcon(context, url) != null) return
        synchronized(inFlight) { if (!inFlight.add(host)) return }
        val uri = Uri.parse(url.trim())
        val iconUrl = "${uri.scheme}://${uri.encodedAuthority}/favicon.ico"
        val appContext = context.applicationContext
        executor.execute {
            try {
                val bitmap = download(iconUrl)
                if (bitmap != null) {
                    writeToDisk(appContext, host, bitmap)
                    put(host, bitmap)
                    Handler(Looper.getMainLooper()).post { onLoaded(host) }
                }
            } finally {
                synchronized(inFlight) { inFlight.remove(host) }
            }
        }
    }

    private fun download(iconUrl: String): Bitmap? {
        val connection = URL(iconUrl).openConnection() as HttpURLConnection
        return try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.instanceFollowRedirects = true
            if (connection.responseCode != HttpURLConnection.HTTP_OK) return null
            connection.inputStream.use { BitmapFactory.decodeStream(it) }
        } catch (e: java.io.IOException) {
            null
        } finally {
            connection.disconnect()
        }
    }

    private fun put(host: String, bitmap: Bitmap) {
        synchronized(memory) { memory[host] = bitmap }
        Handler(Looper.getMainLooper()).post { revision.intValue++ }
    }

    private fun loadFromDisk(context: Context, host: String): Bitmap? {
        val file = fileFor(context, host)
        if (!file.isFile) return null
        val bitmap = BitmapFactory.decodeFile(file.path) ?: return null
        synchronized(memory) { memory[host] = bitmap }
        return bitmap
    }

    private fun writeToDisk(context: Context, host: String, bitmap: Bitmap) {
        val file = fileFor(context, host)
        file.parentFile?.mkdirs()
        try {
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: java.io.IOException) {
            file.delete()
        }
    }

    private fun fileFor(context: Context, host: String) = File(File(context.cacheDir, DIR), "$host.png")

    private fun hostOf(url: String): String? =
        Uri.parse(url.trim()).host?.lowercase(Locale.ROOT)?.takeIf { it.isNotEmpty() }
}
