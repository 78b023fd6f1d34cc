/*
 * Runs one of six composable bodies, chosen by caseId, with two captured values. Callers set
 * firstCapture and secondCapture before the instance is invoked. Compose then calls invoke with a
 * GapComposer and a changed-flags Int. Each case casts both captures to the types it expects and
 * calls a menu, start-page or version-sheet composable. Case 2 is the exception: it builds a
 * padded icon-and-label row inline.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package com.dalrinia.aabrowser.ui.controllers

import com.dalrinia.aabrowser.compat.*
import com.dalrinia.aabrowser.compat.Center
import com.dalrinia.aabrowser.compat.padding_VpY3zN4
import com.dalrinia.aabrowser.compat.rowMeasurePolicy
import com.dalrinia.aabrowser.compat.size_3ABfNKs
import com.dalrinia.aabrowser.compat.width_3ABfNKs
import com.dalrinia.aabrowser.compat.Spacer
import com.dalrinia.aabrowser.compat.Icon_ww6aTOc_2
import com.dalrinia.aabrowser.compat._localMaterialTheme
import com.dalrinia.aabrowser.compat.Text_Nvy7gAk
import androidx.compose.runtime.GapComposer
import com.dalrinia.aabrowser.compat.Stack
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dalrinia.aabrowser.compat.materializeModifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode

import com.dalrinia.aabrowser.ui.MainActivitySetupExternalSyntheticLambda2
import com.dalrinia.aabrowser.ui.OverlayManagerExternalSyntheticLambda1
import com.dalrinia.aabrowser.ui.compose.screens.menu.MenuActions
import com.dalrinia.aabrowser.ui.compose.screens.menu.BrowserMenuFab
import com.dalrinia.aabrowser.ui.compose.screens.menu.BrowserMenuSheet
import com.dalrinia.aabrowser.ui.compose.screens.startpage.SiteIconBadge
import com.dalrinia.aabrowser.ui.compose.screens.startpage.StartPageHeader
import com.dalrinia.aabrowser.ui.compose.screens.version.VersionSheetHeader
import com.dalrinia.aabrowser.ui.compose.theme.ExpressiveTypography

// One class serving several composable lambdas; caseId picks which one this instance runs.
class MenuSetupHelperExternalSyntheticLambda0(@JvmField val caseId: Byte) : Function2<Any?, Any?, Any?> {
    /**
     * The first value the chosen case reads. It is null until assigned, and its required type
     * depends on caseId. For example, case 0 needs a MenuSetupHelper and case 1 needs a String; a
     * wrong or missing value makes the cast in invoke throw.
     */
    @JvmField
    var firstCapture: Any? = null

    /**
     * The second value the chosen case reads. It follows the same per-case typing as firstCapture:
     * a lambda in case 0, a Modifier in cases 1, 3 and 4, a String in case 2, and MenuActions
     * otherwise.
     */
    @JvmField
    var secondCapture: Any? = null

    /**
     * Every branch returns Unit. changedArg is read only by cases 0, 2 and the fallback; cases 1,
     * 3 and 4 ignore it and pass a fixed flag of 1 instead.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (caseId.toInt()) {
            0 -> {
                val menuHelper = firstCapture as MenuSetupHelper
                val lambda = secondCapture as MainActivitySetupExternalSyntheticLambda2
                val composer = composerArg as GapComposer
                val intValue = changedArg as Int
                // The low two bits of changedArg drive this check. A value of 2 yields (0, false),
                // so the else branch skips the group, while 3 yields (1, true).
                if (composer.shouldExecute(1 and intValue, (intValue and 3) != 2)) {
                    BrowserMenuFab(menuHelper.menuState, lambda, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val url = firstCapture as String
                val modifier = secondCapture as Modifier
                val composer = composerArg as GapComposer
                // No skip check happens here, so the badge is always called and decides for itself
                // whether to recompose.
                SiteIconBadge(url, modifier, composer, updateChangedFlags(1))
                return Unit
            }
            2 -> {
                val vector = firstCapture as ImageVector
                val text = secondCapture as String
                val composer = composerArg as GapComposer
                val intValue = changedArg as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
                    val companion = Modifier
                    // The row gets an 18 dp inset on every side, with its children centred on both
                    // axes.
                    val modifier = companion.padding_VpY3zN4(18.0f)
                    val vertical: Alignment.Vertical = Alignment.CenterVertically
                    val policy: MeasurePolicy = rowMeasurePolicy(Center, vertical, composer, 54)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val map: CompositionLocalMap = composer.currentCompositionLocalScope()
                    val materialized = materializeModifier(composer, modifier)
                    // The node opens in reuse mode. A new LayoutNode is created only while
                    // inserting; otherwise the existing node is reused.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    // The measure policy, composition locals and key hash are applied before
                    // reconcile_impl. The modifier is applied after it.
                    Stack.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    Stack.set_impl(composer, map, ComposeUiNode.SetResolvedCompositionLocals)
                    Stack.set_impl(composer, hashCode, ComposeUiNode.SetCompositeKeyHash)
                    Stack.reconcile_impl(composer)
                    Stack.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    // Reads the primary colour from the current material theme so the icon tint
                    // follows that theme.
                    val primary = composer.consume(_localMaterialTheme).colorScheme.primary
                    Icon_ww6aTOc_2(vector, null, companion.size_3ABfNKs(20.0f), primary, composer, 432, 0)
                    Spacer(composer, companion.width_3ABfNKs(8.0f))
                    // Only the text and its style are set. The trailing 131070 marks the remaining
                    // parameters as defaults.
                    Text_Nvy7gAk(text, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0,
                            ExpressiveTypography.labelLargeEmphasized, composer, 0, 0, 131070)
                    // Closes the node that startReusableNode opened. Skipping this call would
                    // leave the group unbalanced.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val function = firstCapture as Function1<String, Unit>
                val modifier = secondCapture as Modifier
                val composer = composerArg as GapComposer
                // StartPageHeader receives its parameters in a different order from the other
                // calls: flags and composer come first, then the modifier and the callback.
                StartPageHeader(updateChangedFlags(1), composer, modifier, function)
                return Unit
            }
            4 -> {
                val lambda = firstCapture as OverlayManagerExternalSyntheticLambda1
                val modifier = secondCapture as Modifier
                val composer = composerArg as GapComposer
                VersionSheetHeader(lambda, modifier, composer, updateChangedFlags(1))
                return Unit
            }
            else -> {
                // Any caseId outside 0 to 4 lands here and shows the menu sheet. The third
                // argument is passed as null.
                val menuHelper = firstCapture as MenuSetupHelper
                val actions = secondCapture as MenuActions
                val composer = composerArg as GapComposer
                val intValue = changedArg as Int
                if (composer.shouldExecute(1 and intValue, (intValue and 3) != 2)) {
                    BrowserMenuSheet(menuHelper.menuState, actions, null, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
