package com.dalrinia.aabrowser.tabs

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import com.dalrinia.aabrowser.data.SiteIconCache
import com.dalrinia.aabrowser.main.MainActivityCallbackFactoryCreateTabCallbacks1

/**
 * Id 0 closes a tab by its Long id (f$0 the TabManager, f$1 the tab callbacks) and returns Unit.
 * Id 2 writes its argument (a Box's LayoutCoordinates) into the MutableState in f$0. Every other id
 * is the tab sheet's icon lookup (f$0 the activity, f$1 the TabManager): it takes a page URL and
 * returns its kept site icon, or null while the icon is fetched.
 */
class TabComposeHelperExternalSyntheticLambda2(private val `$classId`: Byte) : Function1<Any?, Any?> {
  var `f$0`: Any? = null

  var `f$1`: Any? = null

  @Suppress("UNCHECKED_CAST")
  public override fun invoke(p1: Any?): Any? {
    return when (`$classId`.toInt()) {
      0 -> {
        onCloseTab(`f$0` as TabManager, `f$1` as MainActivityCallbackFactoryCreateTabCallbacks1, p1 as Long)
      }

      2 -> {
        writeState(`f$0` as MutableState<Any?>, p1)
      }

      else -> {
        tabIcon(`f$0` as AppCompatActivity, `f$1` as TabManager, p1 as String)
      }
    }
  }

  private companion object {
    /** The positioned Box of TabComposeHelperExternalSyntheticLambda0 id 3 keeps its coordinates in [state]. */
    fun writeState(state: MutableState<Any?>, coordinates: Any?) {
      state.value = coordinates
    }

    /**
     * The tab and its WebView go and the session is saved; then a speech-bridge request still
     * pending for this tab is dropped.
     */
    fun onCloseTab(
      manager: TabManager,
      tabCallbacks: MainActivityCallbackFactoryCreateTabCallbacks1,
      tabId: Long
    ) {
      manager.closeTab(tabId)
      TabComposeHelperExternalSyntheticLambda11(0).also {
        it.`f$0` = tabCallbacks
        it.`f$1` = tabId
      }.invoke()
    }

    /**
     * A kept icon is returned at once. Otherwise it is fetched and, once there, the sheet's rows
     * are refreshed (TabComposeHelperExternalSyntheticLambda1, bitmap id).
     */
    fun tabIcon(activity: AppCompatActivity, manager: TabManager, url: String): Any? {
      if (url.isEmpty()) return null
      val icon = SiteIconCache.getCachedIcon(activity, url)
      if (icon == null) {
        SiteIconCache.loadIcon(activity, url, TabComposeHelperExternalSyntheticLambda1(1).also { it.`f$0` = manager })
      }
      return icon
    }
  }
}
