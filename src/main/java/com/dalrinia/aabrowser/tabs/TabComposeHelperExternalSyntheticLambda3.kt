/*
 * Function0 callbacks on the TabManager in `f$0` that drive the tab sheet: id 0 opens a new tab, 1
 * persists a reordered session, 2 closes, 3 dismisses, and any other id finishes a dismissal.
 * onClose and onDismissFinished cooperate through keepScrimState, which the first sets and the
 * second reads and resets.
 */
package com.dalrinia.aabrowser.tabs

import android.view.View

public class TabComposeHelperExternalSyntheticLambda3(private val `$classId`: Byte) : Function0<Unit> {
  var `f$0`: TabManager? = null

  public override operator fun invoke() {
    return when (`$classId`.toInt()) {
      0 -> {
        onNewTab(`f$0`!!)
      }

      1 -> {
        onCommitTabReorder(`f$0`!!)
      }

      2 -> {
        onClose(`f$0`!!)
      }

      3 -> {
        onDismiss(`f$0`!!)
      }

      else -> {
        onDismissFinished(`f$0`!!)
      }
    }
  }

  private companion object {
    /**
     * Follows the same steps as selecting a tab, except that it creates a tab: it hides the sheet,
     * the menu overlay and all three views, then briefly shows the menu button.
     */
    fun onNewTab(manager: TabManager) {
      manager.isOpenedFromMenuState.value = false
      manager.hideTabManager()
      manager.createNewTab()
      val factory = manager.callbacks.factory
      val uiManager = factory.provider.getUiManager()
      uiManager.hideMenuOverlay()
      val binding = manager.binding
      binding.tabComposeView.visibility = View.GONE
      binding.menuComposeView.visibility = View.GONE
      binding.menuOverlay.visibility = View.GONE
      factory.host.menuFabController.showMenuButtonTemporarily()
    }

    fun onCommitTabReorder(manager: TabManager) {
      manager.persistTabSession()
    }

    fun onClose(manager: TabManager) {
      if (manager.isOpenedFromMenuState.value) {
        // Opened from the menu: keep the scrim and go back to the menu instead of hiding everything
        manager.keepScrimState.value = true
        manager.isVisibleState.value = false
        manager.binding.tabComposeView.visibility = View.GONE
        manager.callbacks.factory.provider.getOverlayCoordinator().returnToMenu()
      } else {
        manager.hideTabManager()
      }
    }

    fun onDismiss(manager: TabManager) {
      manager.hideTabManager()
    }

    fun onDismissFinished(manager: TabManager) {
      // Read before resetting. After onClose from the menu sets it true with the sheet hidden,
      // this call hides tabComposeView but skips hideAll, so the menu stays; the next dismissal
      // sees false and hides all overlays.
      val shouldKeepScrim = manager.keepScrimState.value
      manager.keepScrimState.value = false
      if (!manager.isVisibleState.value) {
        manager.binding.tabComposeView.visibility = View.GONE
        if (!shouldKeepScrim) {
          manager.callbacks.factory.provider.getOverlayCoordinator().hideAll()
        }
      }
    }
  }
}
