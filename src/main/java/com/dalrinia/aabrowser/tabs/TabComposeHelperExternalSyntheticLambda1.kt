/*
 * Function1 callbacks acting on the TabManager in `f$0`, which must be set before invoke or `!!`
 * throws. Id 0 casts its argument to a Long tab id and switches to that tab; any other id casts it
 * to a nullable Bitmap and refreshes the tab list.
 */
package com.dalrinia.aabrowser.tabs

import android.graphics.Bitmap
import android.view.View

public class TabComposeHelperExternalSyntheticLambda1(private val `$classId`: Byte) : Function1<Any?, Unit> {
  var `f$0`: TabManager? = null

  public override operator fun invoke(p1: Any?) {
    return when (`$classId`.toInt()) {
      0 -> {
        onSelectTab(`f$0`!!, p1 as Long)
      }

      else -> {
        onTabBitmap(`f$0`!!, p1 as Bitmap?)
      }
    }
  }

  private companion object {
    fun onTabBitmap(manager: TabManager, bitmap: Bitmap?) {
      manager.refreshTabs()
    }

    fun onSelectTab(
      manager: TabManager,
      tabId: Long
    ) {
      // Cleared first, so a later close is not treated as opened from the menu.
      manager.isOpenedFromMenuState.value = false
      manager.hideTabManager()
      manager.switchToTab(tabId)
      val factory = manager.callbacks.factory
      val uiManager = factory.provider.getUiManager()
      uiManager.hideMenuOverlay()
      val binding = manager.binding
      binding.tabComposeView.visibility = View.GONE
      binding.menuComposeView.visibility = View.GONE
      binding.menuOverlay.visibility = View.GONE
      factory.host.menuFabController.showMenuButtonTemporarily()
    }
  }
}
