/*
 * Composes the piece chosen by `$classId`, reading its inputs from `f$0` to `f$2`, which must be
 * assigned before invoke because each branch casts them. p1 is always cast to GapComposer. Ids 0,
 * 3 and 7 also read p2 as the changed flags and call skipToGroupEnd when shouldExecute returns
 * false, while 8, 9 and the default branch ignore p2. Id 0 reads the TabManager's visibility, tab
 * list and scrim flag, remembers one callback object per action keyed on the instances it
 * captures, bundles them into TabActions and passes everything to TabManagerSheet. Id 3 emits a
 * layout node that reports its positioning to a MutableState.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package com.dalrinia.aabrowser.tabs

import androidx.appcompat.app.AppCompatActivity
import com.dalrinia.aabrowser.compat.BoxKt
import androidx.compose.material3.ColorScheme
import com.dalrinia.aabrowser.compat.MaterialThemeKt
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import com.dalrinia.aabrowser.compat.Stack
import com.dalrinia.aabrowser.compat.shouldExecute
import com.dalrinia.aabrowser.compat.currentCompositionLocalScope
import com.dalrinia.aabrowser.compat.end
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dalrinia.aabrowser.compat.ZIndexModifierKt
import androidx.compose.ui.layout.MeasurePolicy
import com.dalrinia.aabrowser.compat.RulerKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import com.dalrinia.aabrowser.MainActivityManagers2_1
import com.dalrinia.aabrowser.main.MainActivityCallbackFactoryCreateTabCallbacks1
import com.dalrinia.aabrowser.ui.MainActivitySetupExternalSyntheticLambda2
import com.dalrinia.aabrowser.ui.MainActivitySetupExternalSyntheticLambda5
import com.dalrinia.aabrowser.ui.compose.screens.menu.MenuActions
import com.dalrinia.aabrowser.ui.compose.screens.menu.MenuFooterKt
import com.dalrinia.aabrowser.ui.compose.screens.menu.MenuStateHolder
import com.dalrinia.aabrowser.ui.compose.screens.tabs.TabActions
import com.dalrinia.aabrowser.ui.compose.screens.tabs.TabItemRowKt

/**
 * Runs one of six bodies chosen by $classId. The types f$0, f$1 and f$2 must hold depend on the
 * id, and a mismatch throws ClassCastException only when invoke runs. Any id not 0, 3 or 7 to 9 runs
 * the MenuHeaderComponent branch.
 */
class TabComposeHelperExternalSyntheticLambda0(private val `$classId`: Byte) : Function2<Any?, Any?, Unit> {
  /**
   * Holds the TabManager for id 0, the wrapped Modifier for 3, the ColorScheme for 7, the
   * MenuStateHolder for 8, and a String for 9 and the default.
   */
  var `f$0`: Any? = null

  /**
   * Holds the tab callbacks for id 0, the MutableState written on positioning for 3, Typography
   * for 7, MenuActions for 8, and a setup lambda for 9 and the default.
   */
  var `f$1`: Any? = null

  /**
   * Holds the AppCompatActivity for id 0, the child content for 3 and 7, and the Modifier for 8, 9
   * and the default.
   */
  var `f$2`: Any? = null

  @Suppress("UNCHECKED_CAST")
  public override fun invoke(p1: Any?, p2: Any?) {
    when (`$classId`.toInt()) {
      0 -> {
        val tabManager = `f$0` as TabManager
        val tabCallbacks = `f$1` as MainActivityCallbackFactoryCreateTabCallbacks1
        val activity = `f$2` as AppCompatActivity
        val composer = p1 as GapComposer
        val changed = p2 as Int
        // The first argument is the low bit of changed, and the second is whether its low two bits
        // differ from 2. For changed = 2 the second is false, so the call can return false and the
        // else branch jumps to the group end.
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // Values read here go straight to TabManagerSheet, so the sheet shows the manager's
          // state as of this composition.
          val isVisible = tabManager.isVisibleState.value
          val tabs = tabManager.tabsState.value
          val keepScrim = tabManager.keepScrimState.value

          // Each rememberedValue call reads the next remembered slot, so the callbacks must be
          // read in this same order on every composition; skipping one would hand later callbacks
          // the wrong stored object. Composer.Empty marks a slot filled for the first time, and
          // changedInstance forces a rebuild when the captured instance is no longer the same
          // object.
          val callbacksChanged = composer.changedInstance(tabCallbacks)
          var onSheetProgress = composer.rememberedValue()
          if (callbacksChanged || onSheetProgress === Composer.Empty) {
            // Wraps tabCallbacks' onSheetProgress, whose JVM descriptor (F)V takes one float and
            // returns void, as the callable later passed as the sheet-progress listener.
            onSheetProgress = MainActivityManagers2_1(
              1,
              tabCallbacks,
              MainActivityCallbackFactoryCreateTabCallbacks1::class.java,
              "onSheetProgress",
              "onSheetProgress(F)V",
              0,
              9
            )
            composer.updateRememberedValue(onSheetProgress)
          }

          val selectChanged = composer.changedInstance(tabManager)
          var onSelectTab = composer.rememberedValue()
          if (selectChanged || onSelectTab === Composer.Empty) {
            // Id 0 of the Function1 class switches to the tab whose Long id it receives.
            onSelectTab = TabComposeHelperExternalSyntheticLambda1(0).also { it.`f$0` = tabManager }
            composer.updateRememberedValue(onSelectTab)
          }

          // The non-short-circuit or runs both changedInstance calls every time, which keeps the
          // composer's slots aligned. With ||, the second check would be skipped whenever the
          // first is true.
          val closeChanged = composer.changedInstance(tabManager) or composer.changedInstance(tabCallbacks)
          var onCloseTab = composer.rememberedValue()
          if (closeChanged || onCloseTab === Composer.Empty) {
            onCloseTab = TabComposeHelperExternalSyntheticLambda2(0).also {
              it.`f$0` = tabManager
              it.`f$1` = tabCallbacks
            }
            composer.updateRememberedValue(onCloseTab)
          }

          val newTabChanged = composer.changedInstance(tabManager)
          var onNewTab = composer.rememberedValue()
          if (newTabChanged || onNewTab === Composer.Empty) {
            // Ids 0 to 4 of the Function0 class map to new tab, commit reorder, close, dismiss and
            // dismiss finished, so these five remembered objects differ only in their id.
            onNewTab = TabComposeHelperExternalSyntheticLambda3(0).also { it.`f$0` = tabManager }
            composer.updateRememberedValue(onNewTab)
          }

          val reorderChanged = composer.changedInstance(tabManager)
          var onReorderTabs = composer.rememberedValue()
          if (reorderChanged || onReorderTabs === Composer.Empty) {
            onReorderTabs = TabComposeHelperExternalSyntheticLambda4(0).also { it.`f$0` = tabManager }
            composer.updateRememberedValue(onReorderTabs)
          }

          val commitChanged = composer.changedInstance(tabManager)
          var onCommitTabReorder = composer.rememberedValue()
          if (commitChanged || onCommitTabReorder === Composer.Empty) {
            onCommitTabReorder = TabComposeHelperExternalSyntheticLambda3(1).also { it.`f$0` = tabManager }
            composer.updateRememberedValue(onCommitTabReorder)
          }

          val closeSheetChanged = composer.changedInstance(tabManager)
          var onClose = composer.rememberedValue()
          if (closeSheetChanged || onClose === Composer.Empty) {
            onClose = TabComposeHelperExternalSyntheticLambda3(2).also { it.`f$0` = tabManager }
            composer.updateRememberedValue(onClose)
          }

          val dismissChanged = composer.changedInstance(tabManager)
          var onDismiss = composer.rememberedValue()
          if (dismissChanged || onDismiss === Composer.Empty) {
            onDismiss = TabComposeHelperExternalSyntheticLambda3(3).also { it.`f$0` = tabManager }
            composer.updateRememberedValue(onDismiss)
          }

          val dismissFinishedChanged = composer.changedInstance(tabManager)
          var onDismissFinished = composer.rememberedValue()
          if (dismissFinishedChanged || onDismissFinished === Composer.Empty) {
            onDismissFinished = TabComposeHelperExternalSyntheticLambda3(4).also { it.`f$0` = tabManager }
            composer.updateRememberedValue(onDismissFinished)
          }

          // A new TabActions is built on each composition, but its fields point at the remembered
          // objects, so each callback keeps its identity while the captured instances stay the
          // same.
          val actions = TabActions()
          // rememberedValue returns Any?, so each stored object is cast to the function type its
          // TabActions field expects.
          actions.onSelectTab = onSelectTab as Function1<Any?, Unit>
          actions.onCloseTab = onCloseTab as Function1<Any?, Unit>
          actions.onNewTab = onNewTab as Function0<Unit>
          actions.onReorderTabs = onReorderTabs as Function2<Any?, Any?, Unit>
          actions.onCommitTabReorder = onCommitTabReorder as Function0<Unit>
          actions.onClose = onClose as Function0<Unit>
          actions.onDismiss = onDismiss as Function0<Unit>
          actions.onDismissFinished = onDismissFinished as Function0<Unit>

          // The callback is rebuilt when either the activity or the manager instance changes; or
          // evaluates both checks.
          val activityChanged = composer.changedInstance(activity) or composer.changedInstance(tabManager)
          var activityCallback = composer.rememberedValue()
          if (activityChanged || activityCallback === Composer.Empty) {
            activityCallback = TabComposeHelperExternalSyntheticLambda2(1).also {
              it.`f$0` = activity
              it.`f$1` = tabManager
            }
            composer.updateRememberedValue(activityCallback)
          }

          TabItemRowKt.TabManagerSheet(
            isVisible,
            tabs,
            actions,
            activityCallback as Function1<Any?, Unit>,
            keepScrim,
            onSheetProgress as Function1<Any?, Unit>,
            null,
            composer,
            24576
          )
        } else {
          composer.skipToGroupEnd()
        }
      }

      3 -> {
        val modifier = `f$0` as Modifier
        val state = `f$1` as MutableState<*>
        val content = `f$2` as ComposableLambdaImpl
        val composer = p1 as GapComposer
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          var onPositioned = composer.rememberedValue()
          // Remembered without a key, so the positioning callback is created once and keeps
          // writing to the first MutableState even if `f$1` later holds another one.
          if (onPositioned === Composer.Empty) {
            onPositioned = TabComposeHelperExternalSyntheticLambda2(2).also { it.`f$0` = state }
            composer.updateRememberedValue(onPositioned)
          }
          val positionedModifier = RulerKt.onGloballyPositioned(modifier, onPositioned as Function1<Any?, Unit>)
          // Gets the Box measure policy for TopStart alignment with true as the flag, possibly as
          // a cached instance.
          val measurePolicy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, true)
          val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
          val localMap: CompositionLocalMap = composer.currentCompositionLocalScope()
          val materialized = ZIndexModifierKt.materializeModifier(composer, positionedModifier)
          // Opens a reusable node group. On first insertion a new LayoutNode is created; otherwise
          // the existing node is reused, and the setters that follow update it.
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(LayoutNode.Constructor)
          } else {
            composer.useNode()
          }
          // Pushes the measure policy, composition locals and key hash into the node through the
          // ComposeUiNode setters. The materialized modifier is set only after reconcile_impl.
          Stack.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
          Stack.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
          Stack.set_impl(composer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
          Stack.reconcile_impl(composer)
          Stack.set_impl(composer, materialized, ComposeUiNode.SetModifier)
          // Child content composes between the node's start and end, so the nodes it emits become
          // children of this layout node; 0 passes no changed flags.
          content.invoke(composer, 0)
          composer.end(true)
        } else {
          composer.skipToGroupEnd()
        }
      }

      7 -> {
        val colorScheme = `f$0` as ColorScheme
        val typography = `f$1` as Typography
        val content = `f$2` as ComposableLambdaImpl
        val composer = p1 as GapComposer
        val changed = p2 as Int
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
          // Wraps content in the theme, with null for the second argument and 0 as the changed
          // flags.
          MaterialThemeKt.MaterialTheme(colorScheme, null, typography, content, composer, 0)
        } else {
          composer.skipToGroupEnd()
        }
      }

      8 -> {
        // These branches ignore p2 and pass updateChangedFlags(1) instead of the caller's flags.
        // The component gets its state, actions and modifier from the fields.
        MenuFooterKt.BrowserMenuSheet(
          `f$0` as MenuStateHolder,
          `f$1` as MenuActions,
          `f$2` as Modifier,
          p1 as GapComposer,
          updateChangedFlags(1)
        )
      }

      9 -> {
        MenuFooterKt.MenuAddressBar(
          `f$0` as String,
          `f$1` as MainActivitySetupExternalSyntheticLambda5,
          `f$2` as Modifier,
          p1 as GapComposer,
          updateChangedFlags(1)
        )
      }

      else -> {
        MenuFooterKt.MenuHeaderComponent(
          `f$0` as String,
          `f$1` as MainActivitySetupExternalSyntheticLambda2,
          `f$2` as Modifier,
          p1 as GapComposer,
          updateChangedFlags(1)
        )
      }
    }
  }
}
