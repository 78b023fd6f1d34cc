package com.dalrinia.aabrowser.tabs

/**
 * Moves a tab while its row is dragged in the tab sheet: from and to are Int positions. f$0 must
 * be set before invoke.
 */
public class TabComposeHelperExternalSyntheticLambda4(private val `$classId`: Byte) : Function2<Any?, Any?, Unit> {
  var `f$0`: TabManager? = null

  public override operator fun invoke(p1: Any?, p2: Any?) {
    onReorderTabs(`f$0`!!, p1 as Int, p2 as Int)
  }

  private companion object {
    /** Only the live order changes here; the session is saved when the reorder is committed. */
    fun onReorderTabs(manager: TabManager, from: Int, to: Int) {
      manager.moveTab(from, to)
    }
  }
}
