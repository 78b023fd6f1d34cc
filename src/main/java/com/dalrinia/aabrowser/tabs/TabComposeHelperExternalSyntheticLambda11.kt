/*
 * Function0 with two modes chosen by `$classId`. Id 0 reaches the provider through the tab
 * callbacks in `f$0`, clears the permission manager's pending speech-bridge tab and returns Unit.
 * Any other id casts `f$0` to ShaderBrush and returns the shader it creates from the Long in
 * `f$1`.
 */
package com.dalrinia.aabrowser.tabs

import androidx.compose.ui.graphics.ShaderBrush
import com.dalrinia.aabrowser.compat.createShader_uvyYCjk
import com.dalrinia.aabrowser.main.BrowserManagers
import com.dalrinia.aabrowser.main.MainActivityCallbackFactoryCreateTabCallbacks1

class TabComposeHelperExternalSyntheticLambda11(private val `$classId`: Byte) : Function0<Any?> {
  var `f$0`: Any? = null

  var `f$1`: Long = 0L

  public override fun invoke(): Any? {
    val result: Any?
    if (`$classId`.toInt() != 0) {
      result = (`f$0` as ShaderBrush).createShader_uvyYCjk(`f$1`)
    } else {
      clearPendingSpeechBridgeTab(
        (`f$0` as MainActivityCallbackFactoryCreateTabCallbacks1).factory.provider,
        `f$1`
      )
      result = Unit
    }

    return result
  }

  private companion object {
    fun clearPendingSpeechBridgeTab(
      provider: BrowserManagers,
      tabId: Long
    ) {
      val pendingTabId = provider.getPermissionManager().pendingSpeechBridgeTabId
      // Clears only when the pending id equals tabId. With 5 pending, tab 7 leaves it at 5, and
      // with none pending nothing changes.
      if (pendingTabId != null && pendingTabId == tabId) {
        provider.getPermissionManager().pendingSpeechBridgeTabId = null
      }
    }
  }
}
