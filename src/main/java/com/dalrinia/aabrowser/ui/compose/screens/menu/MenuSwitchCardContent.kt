/*
 * Draws a menu entry by emitting Compose layout nodes directly through a GapComposer: an instance
 * is set up through its public fields and then invoked with the composer and a change mask. The
 * classId fixed at construction picks the layout, and the same fields mean different things in
 * each branch, so callers must fill them to match that layout. For every node both branches follow
 * one pattern: compute the measure policy, key hash, local scope and materialized modifier; start
 * a reusable node; create or reuse it; apply those values; emit children; then end the node.
 * Optional children sit in replace groups with distinct keys, and each start in this class is
 * matched by an end within the same call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package com.dalrinia.aabrowser.ui.compose.screens.menu

import com.dalrinia.aabrowser.compat.*
import com.dalrinia.aabrowser.compat.`SurfaceContainer$$ExternalSyntheticOutline0`
import androidx.compose.runtime.State
import com.dalrinia.aabrowser.compat.ImageKt
import com.dalrinia.aabrowser.compat.BoxKt
import com.dalrinia.aabrowser.compat.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import com.dalrinia.aabrowser.compat.OffsetKt
import com.dalrinia.aabrowser.compat.RowKt
import com.dalrinia.aabrowser.compat.SizeKt
import com.dalrinia.aabrowser.compat.RoundedCornerShapeKt
import com.dalrinia.aabrowser.compat.ColorSchemeKt
import com.dalrinia.aabrowser.compat.IconKt
import com.dalrinia.aabrowser.compat.MaterialThemeKt
import com.dalrinia.aabrowser.compat.SwitchColors
import com.dalrinia.aabrowser.compat.SwitchKt
import com.dalrinia.aabrowser.compat.TextKt
import androidx.compose.runtime.GapComposer
import com.dalrinia.aabrowser.compat.Stack
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dalrinia.aabrowser.compat.ZIndexModifierKt
import com.dalrinia.aabrowser.compat.ClipKt
import androidx.compose.ui.graphics.Color
import com.dalrinia.aabrowser.compat.ColorKt
import com.dalrinia.aabrowser.compat.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontWeight
import com.dalrinia.aabrowser.compat.MathUtils

/**
 * Renders one of two menu rows chosen by [classId]: 0 draws a switch row and any other value draws a
 * menu row. Each row reads the untyped fields through casts, so a field holding the wrong type
 * throws ClassCastException during composition.
 */
class MenuSwitchCardContent(@JvmField val classId: Byte) : Function2<Any?, Any?, Any> {
    /**
     * In the switch row (classId 0) this must be a non-null State whose value is a Color for the
     * icon badge background. In the menu row it is an optional Function0 whose presence alone
     * selects the trailing chevron.
     */
    @JvmField var extra: Any? = null
    /**
     * Vector drawn in the leading badge of either row. In the menu row a null value drops the
     * badge and its 16-unit spacer; the switch row hands it to Icon as it is.
     */
    @JvmField var icon: ImageVector? = null
    /**
     * Row label drawn with bodyLarge in both layouts; the switch row also applies
     * FontWeight.Medium.
     */
    @JvmField var title: String? = null
    /**
     * Cast at call time to Function1<Boolean, Unit> for the switch row, where it is the Switch
     * change callback. In the menu row it is cast to a composable Function2 that is invoked with
     * the composer and 0 as trailing content, and it takes priority over the chevron.
     */
    @JvmField var action: Function<*>? = null
    /**
     * Switch row: must be a non-null State holding the icon tint Color. Menu row: secondary text
     * as a String, shown only when it is neither null nor blank.
     */
    @JvmField var detail: Any? = null
    /**
     * Switch row: the value the Switch shows as checked. Menu row: only picks the badge background
     * alpha, 0.6 when true and 0.85 when false.
     */
    @JvmField var checked: Boolean = false

    /**
     * Called with the composer as obj and the change mask as obj2, and both are cast with no
     * check, so other types throw. The fields are cast before the skip test, so a field of the
     * wrong type fails even on a pass that would skip. Always returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?, obj2: Any?): Any {
        // Only 0 selects the switch layout; every other byte, negative values included, reaches
        // the menu row.
        when (this.classId.toInt()) {
            // Switch row with a tinted icon badge
            0 -> {
                val title = this.title
                val isChecked = this.checked
                // The cast target is nullable, so a null action gives a Switch with no callback.
                // The two State casts around it are non-null, so a null extra or detail throws
                // before anything is emitted.
                val onCheckedChange = this.action as Function1<Boolean, Unit>?
                val containerColorState = this.extra as State<*>
                val iconVector = this.icon
                val iconColorState = this.detail as State<*>
                val gapComposer = obj as GapComposer
                val changed = obj2 as Int

                // Only the low two bits of changed are read. For changed = 2 the call gets (0,
                // false); for 3 it gets (1, true); for 0 it gets (0, true). When it returns false
                // the whole row is skipped and no State value is read.
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The row fills the width at a fixed height of 62 with 16 units of horizontal
                    // padding; vertical padding is left to the default argument.
                    val rowModifier = OffsetKt.`padding_VpY3zN4$default`(
                        SizeKt.height_3ABfNKs(SizeKt.FillWholeMaxWidth, 62.0f),
                        16f, 0.0f, 2
                    )
                    // Children start at the leading edge and are centred vertically, so the badge,
                    // the label and the switch share one centre line.
                    val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start, Alignment.Companion.CenterVertically, gapComposer, 48)
                    // The key hash, the locals and the materialized modifier are gathered before
                    // the node is opened because they are applied to it right after it is created
                    // or reused.
                    val hashCode = gapComposer.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope = gapComposer.currentCompositionLocalScope()
                    val modifierMaterializeModifier = ZIndexModifierKt.materializeModifier(gapComposer, rowModifier)

                    // Opens the row node. It stays open until the end(true) after the Switch, so
                    // the badge box, the label and the switch all become its children.
                    gapComposer.startReusableNode()

                    // On first composition a new LayoutNode is created. On later passes the node
                    // already in this slot is reused, and only the values set below are updated on
                    // it.
                    if (gapComposer.inserting) {
                        gapComposer.createNode(LayoutNode.Constructor)
                    } else {
                        gapComposer.useNode()
                    }

                    // The row node gets its measure policy, resolved locals and key hash, then
                    // reconcile_impl, then its modifier. The nested nodes below apply the key hash
                    // through a different helper but still set the modifier last.
                    Stack.set_impl(
                        gapComposer,
                        rowPolicy,
                        ComposeUiNode.Companion.SetMeasurePolicy
                    )

                    Stack.set_impl(
                        gapComposer,
                        currentCompositionLocalScope,
                        ComposeUiNode.Companion.SetResolvedCompositionLocals
                    )

                    Stack.set_impl(
                        gapComposer,
                        hashCode,
                        ComposeUiNode.Companion.SetCompositeKeyHash
                    )
                    Stack.reconcile_impl(gapComposer)

                    Stack.set_impl(
                        gapComposer, modifierMaterializeModifier, ComposeUiNode.Companion.SetModifier
                    )

                    // The badge is a 38-unit square clipped to 12-unit rounded corners. The
                    // background that follows uses RectangleShape, so this clip is what rounds the
                    // badge.
                    val modifierClip = ClipKt.clip(
                        SizeKt.size_3ABfNKs(Modifier.Companion, 38.0f),
                        RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0f)
                    )

                    // This reads containerColorState.value here, so a State holding anything other
                    // than a Color throws ClassCastException during composition.
                    val modifierBackground = ImageKt.background_bw27NRU(modifierClip, (containerColorState.value as Color).value, ColorKt.RectangleShape)
                    // The box centres its only child, the icon.
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                    val hashCode2 = gapComposer.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope2 = gapComposer.currentCompositionLocalScope()
                    val modifierMaterializeModifier2 = ZIndexModifierKt.materializeModifier(gapComposer, modifierBackground)

                    // Opens the badge box as a child of the row, which is still open.
                    gapComposer.startReusableNode()

                    if (gapComposer.inserting) {
                        gapComposer.createNode(LayoutNode.Constructor)
                    } else {
                        gapComposer.useNode()
                    }

                    Stack.set_impl(
                        gapComposer,
                        boxPolicy,
                        ComposeUiNode.Companion.SetMeasurePolicy
                    )

                    Stack.set_impl(
                        gapComposer,
                        currentCompositionLocalScope2,
                        ComposeUiNode.Companion.SetResolvedCompositionLocals
                    )

                    `SurfaceContainer$$ExternalSyntheticOutline0`.m(
                        hashCode2, gapComposer, ComposeUiNode.Companion.SetCompositeKeyHash, gapComposer
                    )

                    Stack.set_impl(
                        gapComposer, modifierMaterializeModifier2, ComposeUiNode.Companion.SetModifier
                    )

                    // A 20-unit icon inside the 38-unit centring box leaves 9 units on each side.
                    // Its tint is read from iconColorState, which must also hold a Color. No
                    // content description is passed.
                    IconKt.Icon_ww6aTOc_2(
                        iconVector,
                        null,
                        SizeKt.size_3ABfNKs(Modifier.Companion, 20.0f),
                        ((iconColorState.value as Color).value),
                        gapComposer,
                        432,
                        0
                    )

                    // Closes the badge box, so the Text below is added to the row and not to the
                    // badge.
                    gapComposer.end(true)

                    // The theme local is consumed several times below; each consume resolves the
                    // MaterialTheme value that is current at this point of the composition.
                    val localTheme = MaterialThemeKt._localMaterialTheme

                    val bodyLarge = gapComposer.consume(localTheme).typography.bodyLarge
                    val medium = FontWeight.Medium
                    val onSurface = gapComposer.consume(localTheme).colorScheme.onSurface

                    // The label has weight 1 with fill, so it takes all the width left between the
                    // badge and the switch. Its 14-unit start padding separates it from the badge.
                    TextKt.Text_Nvy7gAk(
                        title,
                        OffsetKt.`padding_qDBjuR0$default`(
                            LayoutWeightElement(1.0f, true),
                            14.0f, 0.0f, 0.0f, 0.0f, 14
                        ),
                        onSurface,
                        0L,
                        medium,
                        0L,
                        null,
                        0L,
                        0, false, 0, 0,
                        bodyLarge,
                        gapComposer,
                        1572864,
                        0,
                        131000
                    )

                    // The first seven SwitchColors arguments come straight from the color scheme
                    // or from ColorSchemeKt.getValue. Outline is read twice and fills two
                    // positions.
                    val onPrimary = gapComposer.consume(localTheme).colorScheme.onPrimary
                    val primary = gapComposer.consume(localTheme).colorScheme.primary
                    val outline = gapComposer.consume(localTheme).colorScheme.outline
                    val surfaceContainerHighest = gapComposer.consume(localTheme).colorScheme.surfaceContainerHighest
                    val outline2 = gapComposer.consume(localTheme).colorScheme.outline
                    val checkedIconColor = ColorSchemeKt.getValue(10, gapComposer)
                    val uncheckedIconColor = ColorSchemeKt.getValue(38, gapComposer)

                    // Disabled colors are blended over the surface color
                    val disabledCheckedThumb = ColorKt.compositeOver__OWjLjI(
                        Color.`copy_wmQWz5c$default`(1.0f, ColorSchemeKt.getValue(34, gapComposer)),
                        gapComposer.consume(localTheme).colorScheme.surface
                    )

                    // Each value here copies a scheme color at alpha 0.12 or 0.38 and composites
                    // it over surface. With an opaque surface, 0.38 gives 38 percent of the color
                    // over 62 percent of surface, which is an opaque result. The first of these
                    // values uses alpha 1.0, so it keeps the full color.
                    val disabledCheckedTrack = ColorKt.compositeOver__OWjLjI(
                        Color.`copy_wmQWz5c$default`(0.12f, ColorSchemeKt.getValue(17, gapComposer)),
                        gapComposer.consume(localTheme).colorScheme.surface
                    )

                    val disabledCheckedIcon = ColorKt.compositeOver__OWjLjI(
                        Color.`copy_wmQWz5c$default`(0.38f, ColorSchemeKt.getValue(17, gapComposer)),
                        gapComposer.consume(localTheme).colorScheme.surface
                    )

                    val disabledUncheckedThumb = ColorKt.compositeOver__OWjLjI(
                        Color.`copy_wmQWz5c$default`(0.38f, ColorSchemeKt.getValue(17, gapComposer)),
                        gapComposer.consume(localTheme).colorScheme.surface
                    )

                    val disabledUncheckedTrack = ColorKt.compositeOver__OWjLjI(
                        Color.`copy_wmQWz5c$default`(0.12f, ColorSchemeKt.getValue(38, gapComposer)),
                        gapComposer.consume(localTheme).colorScheme.surface
                    )

                    val disabledUncheckedBorder = ColorKt.compositeOver__OWjLjI(
                        Color.`copy_wmQWz5c$default`(0.12f, ColorSchemeKt.getValue(17, gapComposer)),
                        gapComposer.consume(localTheme).colorScheme.surface
                    )

                    val disabledUncheckedIcon = ColorKt.compositeOver__OWjLjI(
                        Color.`copy_wmQWz5c$default`(0.38f, ColorSchemeKt.getValue(38, gapComposer)),
                        gapComposer.consume(localTheme).colorScheme.surface
                    )

                    // The row keeps no state of its own. The Switch shows whatever checked held
                    // when invoke ran, so the callback's owner must update checked for the change
                    // to appear.
                    SwitchKt.Switch(
                        isChecked,
                        onCheckedChange,
                        null,
                        false,
                        SwitchColors(
                            onPrimary,
                            primary,
                            checkedIconColor,
                            outline,
                            surfaceContainerHighest,
                            outline2,
                            uncheckedIconColor,
                            disabledCheckedThumb,
                            disabledCheckedTrack,
                            disabledCheckedIcon,
                            disabledUncheckedThumb,
                            disabledUncheckedTrack,
                            disabledUncheckedBorder,
                            disabledUncheckedIcon
                        ),
                        gapComposer,
                        0,
                        92
                    )

                    // Closes the row node that was opened before the badge.
                    gapComposer.end(true)
                } else {
                    // On a skip the row nodes emitted earlier stay as they are.
                    gapComposer.skipToGroupEnd()
                }

                return Unit
            }

            // Menu row with optional icon, description and trailing content or chevron
            else -> {
                // Any classId other than 0 reaches this row layout.
                val imageVector = this.icon
                val isChecked = this.checked
                // Both function casts accept null. A non-null value of another type throws here,
                // before the skip test.
                val trailingContent = this.action as Function2<Any?, Any?, Any?>?
                val onClick = this.extra as Function0<*>?
                val title = this.title
                // A non-String detail, such as a State set up for the switch layout, throws here.
                val description = this.detail as String?
                val composer = obj as GapComposer
                val changed = obj2 as Int

                // Uses the same mask test as the switch row.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The row fills the width with 16 units of horizontal and 12 units of vertical
                    // padding. It has no fixed height, so it grows with its text.
                    val rowModifier =
                        OffsetKt.padding_VpY3zN4(SizeKt.FillWholeMaxWidth, 16.0f, 12.0f)
                    val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start, Alignment.Companion.CenterVertically, composer, 48)
                    val hashCode = composer.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope = composer.currentCompositionLocalScope()
                    val modifierMaterializeModifier = ZIndexModifierKt.materializeModifier(composer, rowModifier)

                    // Opens the row node, which is closed by the final end(true) of this branch.
                    composer.startReusableNode()

                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }

                    Stack.set_impl(
                        composer,
                        rowPolicy,
                        ComposeUiNode.Companion.SetMeasurePolicy
                    )

                    Stack.set_impl(
                        composer,
                        currentCompositionLocalScope,
                        ComposeUiNode.Companion.SetResolvedCompositionLocals
                    )

                    Stack.set_impl(
                        composer,
                        hashCode,
                        ComposeUiNode.Companion.SetCompositeKeyHash
                    )
                    Stack.reconcile_impl(composer)

                    Stack.set_impl(
                        composer,
                        modifierMaterializeModifier,
                        ComposeUiNode.Companion.SetModifier
                    )

                    // The badge and its spacer sit in a replace group. The empty group with a
                    // different key in the else branch lets the composer tell the two shapes apart
                    // when icon changes between null and non-null.
                    if (imageVector != null) {
                        composer.startReplaceGroup(-691374625)

                        val size = SizeKt.size_3ABfNKs(Modifier.Companion, 40.0f)

                        val localTheme = MaterialThemeKt._localMaterialTheme
                        // The circle badge is 40 units, filled with primaryContainer at alpha 0.6
                        // when checked is true and 0.85 otherwise.
                        val modifierBackground =
                            ImageKt.background_bw27NRU(size, Color.`copy_wmQWz5c$default`(if (isChecked) 0.6f else 0.85f, composer.consume(localTheme).colorScheme.primaryContainer), RoundedCornerShapeKt.CircleShape)
                        val boxPolicy =
                            BoxKt.maybeCachedBoxMeasurePolicy(
                                Alignment.Companion.Center,
                                false
                            )

                        val hashCode2 = composer.compositeKeyHashCode.hashCode()
                        val currentCompositionLocalScope2 = composer.currentCompositionLocalScope()
                        val modifierMaterializeModifier2 = ZIndexModifierKt.materializeModifier(
                            composer,
                            modifierBackground
                        )

                        composer.startReusableNode()

                        if (composer.inserting) {
                            composer.createNode(LayoutNode.Constructor)
                        } else {
                            composer.useNode()
                        }

                        Stack.set_impl(
                            composer,
                            boxPolicy,
                            ComposeUiNode.Companion.SetMeasurePolicy
                        )

                        Stack.set_impl(
                            composer,
                            currentCompositionLocalScope2,
                            ComposeUiNode.Companion.SetResolvedCompositionLocals
                        )

                        `SurfaceContainer$$ExternalSyntheticOutline0`.m(
                            hashCode2, composer, ComposeUiNode.Companion.SetCompositeKeyHash, composer
                        )

                        Stack.set_impl(
                            composer, modifierMaterializeModifier2, ComposeUiNode.Companion.SetModifier
                        )

                        // A 22-unit icon centred in the 40-unit badge leaves 9 units on each side.
                        // It is tinted with primary.
                        IconKt.Icon_ww6aTOc_2(
                            imageVector,
                            null,
                            SizeKt.size_3ABfNKs(Modifier.Companion, 22.0f),
                            (composer.consume(localTheme).colorScheme.primary),
                            composer,
                            432,
                            0
                        )

                        // Closes the badge box. The 16-unit spacer that follows is a sibling in
                        // the row and is still inside the replace group.
                        composer.end(true)

                        OffsetKt.Spacer(
                            composer,
                            SizeKt.width_3ABfNKs(Modifier.Companion, 16.0f)
                        )
                        composer.end(false)
                    } else {
                        // An empty group keeps the group structure consistent when no icon is set.
                        composer.startReplaceGroup(-690752858)
                        composer.end(false)
                    }

                    // Weight 1 with fill lets the column take the row's remaining width, which
                    // pushes the trailing element to the end edge.
                    val modifierWeight = LayoutWeightElement(
                        1.0f,
                        true
                    )
                    // Stacks the title and the description from the top, aligned to the start
                    // edge.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        OffsetKt.Top,
                        Alignment.Companion.Start,
                        composer,
                        0
                    )

                    val hashCode4 = composer.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope4 =
                        composer.currentCompositionLocalScope()

                    val modifierMaterializeModifier4 = ZIndexModifierKt.materializeModifier(composer, modifierWeight)

                    // Opens the column node. It is closed by end(true) after the description
                    // group.
                    composer.startReusableNode()

                    if (composer.inserting) {
                        composer.createNode(LayoutNode.Constructor)
                    } else {
                        composer.useNode()
                    }

                    Stack.set_impl(
                        composer,
                        columnPolicy,
                        ComposeUiNode.Companion.SetMeasurePolicy
                    )

                    Stack.set_impl(
                        composer,
                        currentCompositionLocalScope4,
                        ComposeUiNode.Companion.SetResolvedCompositionLocals
                    )

                    `SurfaceContainer$$ExternalSyntheticOutline0`.m(
                        hashCode4, composer, ComposeUiNode.Companion.SetCompositeKeyHash, composer
                    )

                    Stack.set_impl(
                        composer, modifierMaterializeModifier4, ComposeUiNode.Companion.SetModifier
                    )

                    val localTheme = MaterialThemeKt._localMaterialTheme
                    val bodyLarge = composer.consume(localTheme).typography.bodyLarge

                    // The title has no modifier and uses onSurface with bodyLarge.
                    TextKt.Text_Nvy7gAk(
                        title,
                        null,
                        (composer.consume(localTheme).colorScheme.onSurface),
                        0L,
                        null,
                        0L,
                        null,
                        0L, 0, false, 0, 0,
                        bodyLarge,
                        composer,
                        0,
                        0,
                        131066
                    )

                    // isNullOrBlank sends null, empty and whitespace-only text to the empty group.
                    // For example, a description of two spaces shows only the title.
                    if (!description.isNullOrBlank()) {
                        // The description is drawn in bodyMedium with onSurfaceVariant under the
                        // title.
                        composer.startReplaceGroup(2092950614)

                        val bodyMedium = composer.consume(localTheme).typography.bodyMedium

                        TextKt.Text_Nvy7gAk(
                            description,
                            null,
                            (composer.consume(localTheme).colorScheme.onSurfaceVariant),
                            0L,
                            null,
                            0L,
                            null,
                            0L, 0, false, 0, 0,
                            bodyMedium,
                            composer,
                            0,
                            0,
                            131066
                        )

                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(2093177968)
                        composer.end(false)
                    }

                    // Closes the column, so the trailing element is placed in the row after it.
                    composer.end(true)

                    // Trailing content wins over the chevron. When both action and extra are set,
                    // only the content is shown, after a 12-unit spacer, and it is called with the
                    // composer and 0 as its change mask.
                    if (trailingContent != null) {
                        composer.startReplaceGroup(-690126937)

                        OffsetKt.Spacer(
                            composer,
                            SizeKt.width_3ABfNKs(Modifier.Companion, 12.0f)
                        )

                        trailingContent.invoke(composer, 0)
                        composer.end(false)
                    } else if (onClick != null) {
                        // This runs only when there is no trailing content and extra is non-null.
                        // The callback is never called here; it only decides whether the chevron
                        // appears.
                        composer.startReplaceGroup(-690000643)

                        OffsetKt.Spacer(
                            composer,
                            SizeKt.width_3ABfNKs(Modifier.Companion, 8.0f)
                        )

                        // The cache is a single MathUtils field shared by every instance, so the
                        // first menu row that needs a chevron builds it and later rows reuse the
                        // same ImageVector.
                        var chevron = MathUtils._chevronRight

                        // Build the chevron icon once and cache it
                        if (chevron == null) {
                            // The builder is named Rounded.ChevronRight and passes 24 for each of
                            // its four dimensions. The path coordinates below are in that 24-unit
                            // space.
                            val builder = ImageVector.Builder(
                                "Rounded.ChevronRight",
                                24.0f,
                                24.0f,
                                24.0f,
                                24.0f,
                                0L,
                                0,
                                false,
                                96
                            )

                            val solidColor = SolidColor(-72057594037927936L)

                            // The path starts at the absolute point (9.29, 6.71) and mixes
                            // absolute lineTo calls with relative steps. close returns it to that
                            // start point.
                            val pathBuilder = `SurfaceContainer$$ExternalSyntheticOutline0`.m(
                                9.29f,
                                6.71f
                            )

                            pathBuilder.curveToRelative(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                            pathBuilder.lineTo(13.17f, 12.0f)
                            pathBuilder.lineToRelative(-3.88f, 3.88f)
                            pathBuilder.curveToRelative(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                            pathBuilder.curveToRelative(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                            pathBuilder.lineToRelative(4.59f, -4.59f)
                            pathBuilder.curveToRelative(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                            pathBuilder.lineTo(10.7f, 6.7f)
                            pathBuilder.curveToRelative(-0.38f, -0.38f, -1.02f, -0.38f, -1.41f, 0.01f)
                            pathBuilder.close()

                            // Adds the finished path to the builder, filled with solidColor.
                            MathUtils.`addPath_oIyEayM$default`(
                                builder,
                                pathBuilder.namesAndValues,
                                0,
                                solidColor
                            )

                            // The vector is built and then stored, so a later call finds the field
                            // set and skips the building step.
                            chevron = builder.build()

                            MathUtils._chevronRight = chevron
                        }

                        val onSurfaceVariant = composer.consume(localTheme).colorScheme.onSurfaceVariant

                        // The chevron is drawn with no content description and is tinted with
                        // onSurfaceVariant, read just above.
                        IconKt.Icon_ww6aTOc_2(
                            chevron,
                            null,
                            null,
                            onSurfaceVariant,
                            composer,
                            48,
                            4
                        )

                        composer.end(false)
                    } else {
                        // With neither trailing content nor a callback, an empty group keeps the
                        // slot structure and nothing follows the column.
                        composer.startReplaceGroup(-689745978)
                        composer.end(false)
                    }

                    // Closes the row node.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }
        }
    }
}
