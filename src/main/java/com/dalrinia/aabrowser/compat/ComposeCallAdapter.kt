/*
 * Maps Compose calls written in a low-level shape onto the public Compose API. Each adapter takes
 * an explicit Composer and raw numbers for Dp, colours and text units, plus an Int mask of
 * parameters to leave at their defaults. It rebuilds the real arguments and runs the public
 * composable through Composer.call or callR. call and callR cast a @Composable lambda to its
 * (Composer, Int) form and invoke it with a changed value of 0. Facade objects such as OffsetKt,
 * SizeKt, IconKt and TextKt only forward to the top-level adapters or to the library. The
 * suppressions and the InternalComposeApi opt-in let the file reach internals such as materialize,
 * composer.apply and maybeCachedBoxMeasurePolicy.
 */
@file:Suppress(
    "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "FunctionName", "ObjectPropertyName",
    "unused", "NOTHING_TO_INLINE"
)
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
@file:JvmName("ComposeCallAdapter")

package com.dalrinia.aabrowser.compat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Shapes
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.materialize
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope

/*
 * Compose calls in their compiled form (…Kt facades, `_impl` / `_3ABfNKs` suffixes, outlined
 * helpers, explicit composer and `$default` masks) mapped onto the public Compose API, for the
 * files that drive the composer directly. A `$default` mask bit set means "use the parameter's default".
 */

// ─── Calling composables from plain code (as compiled lambdas do) ──────────────────────────────

/** Runs [content] with this composer, the way a compiled `invoke(composer, changed)` does. */
fun Composer.call(content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit)(this, 0)
}

/** Like [call], for a composable that returns a value. */
fun <R> Composer.callR(content: @Composable () -> R): R = (content as (Composer, Int) -> R)(this, 0)

/** Invokes a compiled composable lambda object (`Function2<Composer, Int, *>`) inside a composable. */
@Composable
fun invokeComposable(content: Any?) {
    (content as Function2<Any?, Any?, Any?>).invoke(currentComposer, 0)
}

// ─── Composer members in their compiled-form spellings ──────────────────────────────────────────

/** [Composer.shouldExecute] with the argument order `(flags, parametersChanged)`. */
fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)

/** `end(true)` closes a layout node, `end(false)` a replace group. */
fun Composer.end(isNode: Boolean) {
    // Each call must match the kind of group the caller opened last; passing the wrong flag closes
    // the wrong group type.
    if (isNode) endNode() else endReplaceGroup()
}

/**
 * A plain alias for the composer's current CompositionLocal map.
 */
fun Composer.currentCompositionLocalScope(): CompositionLocalMap = currentCompositionLocalMap

/** Reads the material3 theme (colour scheme and typography) in place of its private CompositionLocal. */
fun Composer.consume(local: MaterialThemeLocal): MaterialTheme.Values = callR {
    // The local argument is not read. Both values come from the public MaterialTheme accessors,
    // evaluated inside the composition through callR.
    MaterialTheme.Values(
        androidx.compose.material3.MaterialTheme.colorScheme,
        androidx.compose.material3.MaterialTheme.typography
    )
}


/** The ui node updater (`Updater.set` / `reconcile`) under the `Stack` name its callers use. */
object Stack {
    /**
     * The value is kept in the composer's slot, and the block runs on the current node only while
     * inserting or when the value differs from the remembered one. Setting the same hash twice in
     * a row therefore applies it once.
     */
    fun <N, T> set_impl(composer: Composer, value: T, block: N.(T) -> Unit) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, block)
        }
    }

    /** `Updater.reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)`, which its callers name without the block. */
    fun reconcile_impl(composer: Composer) = reconcile(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)

    /**
     * Applying with Unit runs the block once on the current node, whatever the last value was.
     */
    private fun <N> reconcile(composer: Composer, block: N.() -> Unit) = composer.apply<Unit, N>(Unit) { block() }

    /**
     * The block is cast to a suspend CoroutineScope lambda. LaunchedEffect restarts it whenever
     * key changes and cancels it when the call leaves the composition.
     */
    fun LaunchedEffect(composer: Composer, key: Any?, block: Function2<Any?, Any?, Any?>) = composer.call {
        androidx.compose.runtime.LaunchedEffect(key, block as suspend CoroutineScope.() -> Unit)
    }
}

/** Outlined helpers of inlined Compose code. */
object `SurfaceContainer$$ExternalSyntheticOutline0` {
    /**
     * composer2 is ignored. The hash goes through set_impl on the first composer, so an unchanged
     * hash does not re-run block.
     */
    fun <N> m(hash: Int, composer: Composer, block: N.(Int) -> Unit, composer2: Composer) =
        Stack.set_impl(composer, hash, block)

    /**
     * Starts a new path builder with its first point at (x, y).
     */
    fun m(x: Float, y: Float): PathBuilder = PathBuilder().moveTo(x, y)
}

// ─── Material theme ─────────────────────────────────────────────────────────────────────────────

/** Stands for material3's private theme CompositionLocal; read it with [Composer.consume]. */
object MaterialThemeLocal

/**
 * The same single object as MaterialThemeKt._localMaterialTheme and MaterialThemeLocal itself.
 */
val _localMaterialTheme: MaterialThemeLocal get() = MaterialThemeLocal

object MaterialTheme {
    class Values(val colorScheme: ColorScheme, val typography: Typography)
}

object MaterialThemeKt {
    val _localMaterialTheme: MaterialThemeLocal get() = MaterialThemeLocal

    /**
     * A null shapes argument keeps the shapes of the enclosing theme. content is run as a
     * composable lambda object inside the theme.
     */
    fun MaterialTheme(
        colorScheme: ColorScheme, shapes: Shapes?, typography: Typography, content: Any?, composer: Composer, changed: Int
    ) = composer.call {
        androidx.compose.material3.MaterialTheme(
            colorScheme = colorScheme,
            shapes = shapes ?: androidx.compose.material3.MaterialTheme.shapes,
            typography = typography
        ) { invokeComposable(content) }
    }
}

/** Colour-scheme tokens by ordinal, as material3's `ColorSchemeKeyTokens.value` reads them. */
object ColorSchemeKt {
    /**
     * Only four ordinals are mapped, each to a field of the current colour scheme. Any other
     * ordinal throws IllegalArgumentException, so a caller using a new token needs a branch here.
     */
    fun getValue(token: Int, composer: Composer): Color = composer.callR {
        val scheme = androidx.compose.material3.MaterialTheme.colorScheme
        when (token) {
            10 -> scheme.onPrimaryContainer
            17 -> scheme.onSurface
            34 -> scheme.surface
            38 -> scheme.surfaceContainerHighest
            else -> throw IllegalArgumentException("colour token $token")
        }
    }
}

// ─── Modifiers, shapes, colours ──────────────────────────────────────────────────────────────────

fun Modifier.padding_VpY3zN4(horizontal: Float = 0f, vertical: Float = 0f): Modifier =
    padding(horizontal = horizontal.dp, vertical = vertical.dp)

/**
 * The Float is read as dp, both here and in the other Float-taking modifiers below.
 */
fun Modifier.size_3ABfNKs(size: Float): Modifier = size(size.dp)

fun Modifier.width_3ABfNKs(width: Float): Modifier = width(width.dp)

/**
 * Resolves composed modifiers in the given modifier against this composer, so they can be set on a
 * node.
 */
fun materializeModifier(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)

/**
 * The library's centred arrangement, which serves both rows and columns.
 */
val Center: Arrangement.HorizontalOrVertical get() = Arrangement.Center

object OffsetKt {
    val Start: Arrangement.Horizontal get() = Arrangement.Start
    val Top: Arrangement.Vertical get() = Arrangement.Top

    fun padding_VpY3zN4(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
        modifier.padding(horizontal = horizontal.dp, vertical = vertical.dp)

    /**
     * Mask bit 1 zeroes horizontal and bit 2 zeroes vertical. For example, (8, 4) with defaults 2
     * gives 8.dp horizontal and 0.dp vertical.
     */
    fun `padding_VpY3zN4$default`(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int): Modifier =
        padding_VpY3zN4(modifier, if (defaults and 1 != 0) 0f else horizontal, if (defaults and 2 != 0) 0f else vertical)

    /**
     * Bits 1, 2, 4 and 8 zero start, top, end and bottom respectively. With defaults 5, start and
     * end become 0.dp while top and bottom keep their values.
     */
    fun `padding_qDBjuR0$default`(
        modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int
    ): Modifier = modifier.padding(
        start = if (defaults and 1 != 0) 0.dp else start.dp,
        top = if (defaults and 2 != 0) 0.dp else top.dp,
        end = if (defaults and 4 != 0) 0.dp else end.dp,
        bottom = if (defaults and 8 != 0) 0.dp else bottom.dp
    )

    /**
     * Forwards to the top-level Spacer adapter.
     */
    fun Spacer(composer: Composer, modifier: Modifier) = com.dalrinia.aabrowser.compat.Spacer(composer, modifier)
}

object SizeKt {
    /**
     * Each read builds a new fillMaxWidth modifier on an empty Modifier.
     */
    val FillWholeMaxWidth: Modifier get() = Modifier.fillMaxWidth()
    /**
     * Like the other SizeKt members, this appends the size to the given modifier, so order in the
     * chain is kept.
     */
    fun height_3ABfNKs(modifier: Modifier, height: Float): Modifier = modifier.height(height.dp)
    fun size_3ABfNKs(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)
    fun width_3ABfNKs(modifier: Modifier, width: Float): Modifier = modifier.width(width.dp)
}

object RoundedCornerShapeKt {
    val CircleShape: Shape get() = androidx.compose.foundation.shape.CircleShape
    /**
     * One radius in dp, applied to all four corners.
     */
    fun RoundedCornerShape_0680j_4(radius: Float): RoundedCornerShape = RoundedCornerShape(radius.dp)
}

object ClipKt {
    /**
     * Clips the content drawn after this point in the chain to the shape.
     */
    fun clip(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)
}

object ImageKt {
    // A JVM name ending in its own signature hash (`background_bw27NRU-bw27NRU`) makes Kotlin 2.3
    // emit a non-local-return marker call that fails at run time; a plain JVM name avoids it.
    @JvmName("backgroundColor")
    fun background_bw27NRU(modifier: Modifier, color: Color, shape: Shape): Modifier = modifier.background(color, shape)
    /**
     * The ULong is taken as a packed Color value and wrapped unchanged before the background is
     * drawn in the shape.
     */
    fun background_bw27NRU(modifier: Modifier, color: ULong, shape: Shape): Modifier = modifier.background(Color(color), shape)
}

object ColorKt {
    /**
     * The library's rectangle shape, which has no rounding.
     */
    val RectangleShape: Shape get() = androidx.compose.ui.graphics.RectangleShape
    /**
     * Draws foreground over background using foreground's alpha. An opaque foreground returns
     * itself.
     */
    fun compositeOver__OWjLjI(foreground: Color, background: Color): Color = foreground.compositeOver(background)
}

/**
 * The receiver is not used. The result is color with its alpha replaced by alpha.
 */
fun Color.Companion.`copy_wmQWz5c$default`(alpha: Float, color: Color): Color = color.copy(alpha = alpha)

/** `Modifier.onGloballyPositioned` under the facade name its callers use. */
object RulerKt {
    // The callback receives the node's layout coordinates after each placement.
    fun onGloballyPositioned(modifier: Modifier, onGloballyPositioned: (LayoutCoordinates) -> Unit): Modifier =
        modifier.onGloballyPositioned(onGloballyPositioned)
}

object ZIndexModifierKt {
    /**
     * Same as the top-level materializeModifier.
     */
    fun materializeModifier(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
}

// ─── Layout measure policies ─────────────────────────────────────────────────────────────────────

fun rowMeasurePolicy(
    horizontal: Arrangement.Horizontal, vertical: Alignment.Vertical, composer: Composer, changed: Int
): MeasurePolicy = composer.callR { androidx.compose.foundation.layout.rowMeasurePolicy(horizontal, vertical) }

object RowKt {
    /**
     * Forwards to the top-level rowMeasurePolicy, which builds the policy inside the composition.
     */
    fun rowMeasurePolicy(h: Arrangement.Horizontal, v: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        com.dalrinia.aabrowser.compat.rowMeasurePolicy(h, v, composer, changed)
}

object ColumnKt {
    /**
     * Built inside the composition through callR, like the row policy.
     */
    fun columnMeasurePolicy(v: Arrangement.Vertical, h: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        composer.callR { androidx.compose.foundation.layout.columnMeasurePolicy(v, h) }
}

object BoxKt {
    /**
     * The library may hand back a shared policy for common alignment and flag pairs instead of a
     * new one.
     */
    fun maybeCachedBoxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)
}

// ─── Spacer, Icon, Text, Switch ──────────────────────────────────────────────────────────────────

fun Spacer(composer: Composer, modifier: Modifier) = composer.call { androidx.compose.foundation.layout.Spacer(modifier) }

/** `Icon(imageVector, contentDescription, modifier, tint)`; mask bit 2 = default modifier, bit 3 = default tint. */
fun Icon_ww6aTOc_2(
    imageVector: ImageVector?, contentDescription: String?, modifier: Modifier?, tint: Color,
    composer: Composer, changed: Int, defaults: Int
) = composer.call {
    // A null modifier also falls back to Modifier even without its mask bit. A null imageVector
    // throws at the `!!`.
    androidx.compose.material3.Icon(
        imageVector!!,
        contentDescription,
        if (defaults and 4 != 0 || modifier == null) Modifier else modifier,
        if (defaults and 8 != 0) LocalContentColor.current else tint
    )
}

object IconKt {
    fun Icon_ww6aTOc_2(
        imageVector: ImageVector?, contentDescription: String?, modifier: Modifier?, tint: Color,
        composer: Composer, changed: Int, defaults: Int
    ) = com.dalrinia.aabrowser.compat.Icon_ww6aTOc_2(imageVector, contentDescription, modifier, tint, composer, changed, defaults)

    /**
     * Takes the tint as a packed ULong colour and forwards everything else unchanged.
     */
    fun Icon_ww6aTOc_2(
        imageVector: ImageVector?, contentDescription: String?, modifier: Modifier?, tint: ULong,
        composer: Composer, changed: Int, defaults: Int
    ) = com.dalrinia.aabrowser.compat.Icon_ww6aTOc_2(imageVector, contentDescription, modifier, Color(tint), composer, changed, defaults)
}

/** A packed [TextUnit] (`0` = unspecified) back to its value. */
private fun textUnit(packed: Long): TextUnit {
    // The low 32 bits carry the float's bits and bits 32..39 the unit type. Type 1 gives sp, 2
    // gives em, and any other type, including a packed 0, gives Unspecified.
    val value = Float.fromBits(packed.toInt())
    return when ((packed ushr 32) and 0xFF) {
        1L -> value.sp
        2L -> value.em
        else -> TextUnit.Unspecified
    }
}

/**
 * material3 `Text`; mask bits follow its parameter order (1 modifier, 2 color, 4 fontSize, 6 fontWeight,
 * 8 letterSpacing, 9 textDecoration, 11 lineHeight, 12 overflow, 13 softWrap, 14 maxLines, 15 minLines, 17 style).
 */
fun Text_Nvy7gAk(
    text: String?, modifier: Modifier?, color: Color, fontSize: Long, fontWeight: FontWeight?,
    letterSpacing: Long, textDecoration: TextDecoration?, lineHeight: Long, overflow: Int, softWrap: Boolean,
    maxLines: Int, minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int
) = composer.call {
    // d(n) tests mask bit 1 shl n. For example, defaults 4 sets d(2), so color falls back to
    // Unspecified.
    fun d(bit: Int) = defaults and (1 shl bit) != 0
    // softWrap defaults to true through `d(13) || softWrap`, maxLines to Int.MAX_VALUE, and
    // minLines to 1. A null style or a set bit 17 takes the ambient LocalTextStyle.
    androidx.compose.material3.Text(
        text = text.orEmpty(),
        modifier = if (d(1) || modifier == null) Modifier else modifier,
        color = if (d(2)) Color.Unspecified else color,
        fontSize = if (d(4)) TextUnit.Unspecified else textUnit(fontSize),
        fontWeight = if (d(6)) null else fontWeight,
        letterSpacing = if (d(8)) TextUnit.Unspecified else textUnit(letterSpacing),
        textDecoration = if (d(9)) null else textDecoration,
        lineHeight = if (d(11)) TextUnit.Unspecified else textUnit(lineHeight),
        overflow = if (d(12)) TextOverflow.Clip else when (overflow) {
            // Overflow code 2 means Ellipsis and 3 Visible; every other code, like the default,
            // clips.
            2 -> TextOverflow.Ellipsis
            3 -> TextOverflow.Visible
            else -> TextOverflow.Clip
        },
        softWrap = d(13) || softWrap,
        maxLines = if (d(14)) Int.MAX_VALUE else maxLines,
        minLines = if (d(15)) 1 else minLines,
        style = if (d(17) || style == null) LocalTextStyle.current else style
    )
}

/**
 * The Long colour is reinterpreted bit for bit through toULong and then passed to the Color
 * overload.
 */
fun Text_Nvy7gAk(
    text: String?, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?,
    letterSpacing: Long, textDecoration: TextDecoration?, lineHeight: Long, overflow: Int, softWrap: Boolean,
    maxLines: Int, minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int
) = Text_Nvy7gAk(
    text, modifier, Color(color.toULong()), fontSize, fontWeight, letterSpacing, textDecoration, lineHeight,
    overflow, softWrap, maxLines, minLines, style, composer, changed, changed1, defaults
)

object TextKt {
    // @JvmStatic lets callers reach this as a static method on TextKt.
    @JvmStatic
    fun Text_Nvy7gAk(
        text: String?, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?,
        letterSpacing: Long, textDecoration: TextDecoration?, lineHeight: Long, overflow: Int, softWrap: Boolean,
        maxLines: Int, minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int
    ) = com.dalrinia.aabrowser.compat.Text_Nvy7gAk(
        text, modifier, color, fontSize, fontWeight, letterSpacing, textDecoration, lineHeight,
        overflow, softWrap, maxLines, minLines, style, composer, changed, changed1, defaults
    )

    // Same adapter, for callers that already hold a Color.
    fun Text_Nvy7gAk(
        text: String?, modifier: Modifier?, color: Color, fontSize: Long, fontWeight: FontWeight?,
        letterSpacing: Long, textDecoration: TextDecoration?, lineHeight: Long, overflow: Int, softWrap: Boolean,
        maxLines: Int, minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, defaults: Int
    ) = com.dalrinia.aabrowser.compat.Text_Nvy7gAk(
        text, modifier, color, fontSize, fontWeight, letterSpacing, textDecoration, lineHeight,
        overflow, softWrap, maxLines, minLines, style, composer, changed, changed1, defaults
    )
}

/** The 14 colours of `SwitchDefaults.colors()` without its two transparent border colours. */
fun SwitchColors(
    checkedThumb: Color, checkedTrack: Color, checkedIcon: Color, uncheckedThumb: Color, uncheckedTrack: Color,
    uncheckedBorder: Color, uncheckedIcon: Color, disabledCheckedThumb: Color, disabledCheckedTrack: Color,
    disabledCheckedIcon: Color, disabledUncheckedThumb: Color, disabledUncheckedTrack: Color,
    disabledUncheckedBorder: Color, disabledUncheckedIcon: Color
) = androidx.compose.material3.SwitchColors(
    checkedThumb, checkedTrack, Color.Transparent, checkedIcon, uncheckedThumb, uncheckedTrack, uncheckedBorder,
    uncheckedIcon, disabledCheckedThumb, disabledCheckedTrack, Color.Transparent, disabledCheckedIcon,
    disabledUncheckedThumb, disabledUncheckedTrack, disabledUncheckedBorder, disabledUncheckedIcon
)

/**
 * The Switch adapter: a set mask bit or a null value falls back to the library default.
 */
object SwitchKt {
    /** `Switch(checked, onCheckedChange, modifier, enabled, colors)`; mask bit 2 modifier, 4 enabled, 5 colors. */
    @JvmStatic
    fun Switch(
        checked: Boolean, onCheckedChange: Function1<Boolean, Unit>?, modifier: Modifier?, enabled: Boolean,
        colors: androidx.compose.material3.SwitchColors?, composer: Composer, changed: Int, defaults: Int
    ) = composer.call {
        // Mask value 4 restores the default modifier and 32 the default colours. With mask value
        // 16, enabled is forced to true whatever was passed.
        androidx.compose.material3.Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = if (defaults and 4 != 0 || modifier == null) Modifier else modifier,
            enabled = defaults and 16 != 0 || enabled,
            colors = if (defaults and 32 != 0 || colors == null) SwitchDefaults.colors() else colors
        )
    }
}

// ─── Vectors and strings ─────────────────────────────────────────────────────────────────────────

/** `ImageVector.Builder` with raw values (Dp as Float, packed colour, blend-mode ordinal) and a `$default` mask. */
fun ImageVector.Companion.Builder(
    name: String, defaultWidth: Float, defaultHeight: Float, viewportWidth: Float, viewportHeight: Float,
    tintColor: Long, tintBlendMode: Int, autoMirror: Boolean, defaults: Int
): ImageVector.Builder = ImageVector.Builder(
    name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight,
    if (defaults and 32 != 0) Color.Unspecified else Color(tintColor.toULong()),
    if (defaults and 64 != 0) BlendMode.SrcIn else BlendMode(tintBlendMode),
    defaults and 128 == 0 && autoMirror
)

/**
 * The Long is reinterpreted as a packed Color and wrapped in a single-colour brush.
 */
fun SolidColor(value: Long) = androidx.compose.ui.graphics.SolidColor(Color(value.toULong()))

/**
 * Exposes the path nodes collected so far, in the order they were added.
 */
val PathBuilder.namesAndValues: List<PathNode> get() = nodes

/**
 * Holds the shared chevron icon; callers fill the field on first use and reuse it after that.
 */
object MathUtils {
    /** Lazily built `Icons.Rounded.ChevronRight`, shared by every menu row. */
    @JvmStatic
    var _chevronRight: ImageVector? = null

    /**
     * Fill type 1 selects EvenOdd and any other value NonZero. The remaining addPath parameters
     * keep their library defaults.
     */
    fun `addPath_oIyEayM$default`(builder: ImageVector.Builder, pathData: List<PathNode>, fillType: Int, fill: Brush?) =
        builder.addPath(
            pathData,
            if (fillType == 1) PathFillType.EvenOdd else PathFillType.NonZero,
            fill = fill
        )
}

/** `ShaderBrush.createShader(Size)` with the size packed as two float bits (width high, height low). */
fun androidx.compose.ui.graphics.ShaderBrush.createShader_uvyYCjk(packedSize: Long): androidx.compose.ui.graphics.Shader =
    createShader(
        androidx.compose.ui.geometry.Size(Float.fromBits((packedSize ushr 32).toInt()), Float.fromBits(packedSize.toInt()))
    )
