@file:Suppress(
    "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "ClassName", "EXPOSED_PARAMETER_TYPE",
    "EXPOSED_RECEIVER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE",
)

package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.util.LruCache
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorConverter
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materialize
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.ResourceFont
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.core.content.res.FontResourcesParserCompat
import androidx.core.graphics.TypefaceCompat
import org.xmlpull.v1.XmlPullParser
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.gestures.Orientation

// Compose's layout, modifier and effect members under the names WordGameUiKt gives them.

/** Arrangement.Horizontal of its compiled variant: 3 is Arrangement.Start. */
fun horizontalArrangementOf(variant: Byte): Arrangement.Horizontal = when (variant.toInt()) {
    // Only variant 3 exists. Any other variant throws IllegalArgumentException rather than falling
    // back to a default.
    3 -> Arrangement.Start
    else -> throw IllegalArgumentException("No horizontal arrangement $variant")
}

/** Arrangement.Center, as a column's vertical arrangement. */
fun centerArrangement(): Arrangement.Vertical = Arrangement.Center

/** The slot table's empty marker and the sentinels of the same class. */
fun sentinelOf(variant: Byte): Any = o10("SENTINEL_$variant", variant)

/** A named marker object, printed as <NAME> as kotlinx.coroutines' Symbol is. */
class o10(@JvmField val symbol: String, @JvmField val variant: Byte) {
    // It prints as <SENTINEL_3> for variant 3, so markers are easy to tell apart in logs.
    override fun toString() = "<$symbol>"
}

/** The color roles of Material's color scheme that the file names. */
enum class nl { Primary, OnSurface, OnSurfaceVariant, OnPrimary }

/** The text style object of its variant. */
class TextStyleVariant(@JvmField val variant: Byte)

/** The content of a static composable lambda: it emits nothing of its own. */
class `in`(@JvmField val variant: Byte) : (Composer, Int) -> Unit {
    /**
     * It skips only when the low two flag bits are 2 and the composer allows skipping. Either way
     * it emits nothing.
     */
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 3 == 2 && composer.skipping) composer.skipToGroupEnd()
    }
}

/**
 * Shapes: variant 2 is RectangleShape; b and c are the clips of a horizontal and a vertical scroll
 * container, which let 30dp of shadow out across the scroll axis.
 */
class pd0(@JvmField val variant: Byte) : Shape {
    /**
     * Variant 0 (b) grows the rectangle above and below and variant 1 (c) grows it left and right.
     * At density 2, 30dp is 60 px, so a 100 x 40 box under b becomes Rect(0, -60, 100, 100).
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // Rounding to whole pixels keeps the inflated edges on pixel boundaries.
        val inflate = with(density) { 30.dp.roundToPx().toFloat() }
        return when (variant.toInt()) {
            0 -> Outline.Rectangle(Rect(0f, -inflate, size.width, size.height + inflate))
            1 -> Outline.Rectangle(Rect(-inflate, 0f, size.width + inflate, size.height))
            else -> RectangleShape.createOutline(size, layoutDirection, density)
        }
    }

    companion object {
        @JvmField
        val b = pd0(0)

        @JvmField
        val c = pd0(1)
    }
}

/** TwoWayConverter and the conversions of Compose's VectorConverters, in their order. */
fun twoWayConverter(toVector: (Any?) -> Any?, fromVector: (Any?) -> Any?): TwoWayConverter<Any?, AnimationVector> =
    TwoWayConverter(toVector as (Any?) -> AnimationVector, fromVector as (AnimationVector) -> Any?)

/**
 * The order of this list fixes what every conversion position means, so reordering it changes
 * every variant.
 */
private val converters: List<TwoWayConverter<Any?, AnimationVector>> = listOf(
    Float.VectorConverter, Int.VectorConverter, Rect.VectorConverter, androidx.compose.ui.unit.Dp.VectorConverter,
    androidx.compose.ui.unit.DpOffset.VectorConverter, Size.VectorConverter, androidx.compose.ui.geometry.Offset.VectorConverter,
    androidx.compose.ui.unit.IntOffset.VectorConverter, androidx.compose.ui.unit.IntSize.VectorConverter,
).map { it as TwoWayConverter<Any?, AnimationVector> }

/**
 * The conversions in one sequence: Float's "to vector", then "to" and "from" of each later converter,
 * and Float's "from vector" last. leadingVectorConversion numbers them from 22, trailingVectorConversion goes on from 0.
 */
private fun conversion(position: Int): Any = when (position) {
    // Conversions run as one sequence of positions 0 to 17. Position 0 is Float's "to vector" and
    // 17 is Float's "from vector". Position p between them takes converter (p + 1) / 2, "to" when
    // p is odd and "from" when even. For example, 1 is Int's "to" and 16 is IntSize's "from".
    // Position 18 or above indexes past the list and throws.
    0 -> converters[0].convertToVector
    17 -> converters[0].convertFromVector
    else -> converters[(position + 1) / 2].let { if (position % 2 == 1) it.convertToVector else it.convertFromVector }
}

/**
 * Variant 22 maps to position 0, so variants 22 to 39 cover the whole sequence. Trailing variant 0
 * maps to position 8, DpOffset's "from", and trailing variant 9 maps to Float's "from".
 */
fun leadingVectorConversion(variant: Byte): (Any?) -> Any? = conversion(variant - 22) as (Any?) -> Any?

fun trailingVectorConversion(variant: Byte): (Any?) -> Any? = conversion(variant + 8) as (Any?) -> Any?

/** The reflection caches of findViewByAccessibilityId and isLayoutBoundsDebugEnabled. */
object e4 {
    @JvmField
    var S0: java.lang.reflect.Method? = null

    @JvmField
    var M0: Class<*>? = null

    @JvmField
    var N0: java.lang.reflect.Method? = null
}

/** Modifier.drawBehind. */
fun drawBehindModifier(block: (Any?) -> Any?): Modifier = Modifier.drawBehind { block(this) }

/** TransformOrigin.Center, packed. */
object v22 {
    @JvmField
    val b: Long = TransformOrigin.Center.packedValue
}

/** The default shadow color, packed. */
object xb0 {
    @JvmField
    val a: Long = DefaultShadowColor.a
}

/** The layer's render effect: none. */
object NoRenderEffect {
    @JvmField
    val instance: NoRenderEffect = this
}

/**
 * Modifier.graphicsLayer: the layer's values in order, then the compositing strategy (0 Auto,
 * 1 Offscreen, 2 ModulateAlpha), the blend mode (3, SrcOver, the only one Compose 1.7.5 draws
 * with) and a color filter (none).
 */
fun graphicsLayerModifier(
    scaleX: Float, scaleY: Float, alpha: Float, translationX: Float, translationY: Float, shadowElevation: Float,
    rotationX: Float, rotationY: Float, rotationZ: Float, cameraDistance: Float, transformOrigin: Long, shape: Shape,
    clip: Boolean, ambientShadowColor: Long, spotShadowColor: Long, compositingStrategy: Int, blendMode: Int,
    colorFilter: Any?, renderEffect: NoRenderEffect,
): Modifier = Modifier.graphicsLayer(
    scaleX, scaleY, alpha, translationX, translationY, shadowElevation, rotationX, rotationY, rotationZ, cameraDistance,
    TransformOrigin(transformOrigin), shape, clip, null, color(ambientShadowColor), color(spotShadowColor),
    when (compositingStrategy) {
        // Any other value, including 0, gives Auto. blendMode, colorFilter and renderEffect never
        // reach the layer, which gets a null render effect.
        1 -> CompositingStrategy.Offscreen
        2 -> CompositingStrategy.ModulateAlpha
        else -> CompositingStrategy.Auto
    },
)

/** Modifier.draggable. */
fun draggableModifier(state: DraggableState, interaction: MutableInteractionSource?, orientation: Orientation, enabled: Boolean): Modifier =
    Modifier.draggable(state, orientation, enabled, interaction)

/** Padding: paddingValues the PaddingValues of four sides (a and b its start and end), paddingValuesModifier and r61 the modifiers. */
fun paddingValues(start: Float, top: Float, end: Float, bottom: Float): PaddingValues = PaddingValues(start.dp, top.dp, end.dp, bottom.dp)

/**
 * Start and end resolve by layout direction: in right-to-left layouts start is the right side.
 */
fun PaddingValues.a(direction: LayoutDirection): Float = calculateStartPadding(direction).value

fun PaddingValues.b(direction: LayoutDirection): Float = calculateEndPadding(direction).value

fun paddingValuesModifier(padding: PaddingValues): Modifier = Modifier.padding(padding)

fun r61(start: Float, top: Float, end: Float, bottom: Float): Modifier = Modifier.padding(start.dp, top.dp, end.dp, bottom.dp)

/** Modifier.weight as Row and Column give it. */
fun layoutWeight(weight: Float, fill: Boolean): Modifier = LayoutWeightElement(weight, fill)

/** The platform's composition locals: b the context, f the view. */
object u4 {
    @JvmField
    val b = LocalContext

    @JvmField
    val f = LocalView
}

/** Compose's materialize of a node's modifier. */
object km {
    @JvmStatic
    fun C(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)

    /** The lines check of BasicText: both positive and minLines at most maxLines. */
    @JvmStatic
    fun S(minLines: Int, maxLines: Int) {
        // Both checks throw IllegalArgumentException. (0, 2) fails the first check and (3, 2)
        // fails the second.
        require(minLines > 0 && maxLines > 0) { "both minLines $minLines and maxLines $maxLines must be greater than zero" }
        require(minLines <= maxLines) { "minLines $minLines must be less than or equal to maxLines $maxLines" }
    }
}

/** Sets the node's composite key hash when it is new or changed (Updater.set of SetCompositeKeyHash). */
object ac1 {
    @JvmStatic
    fun r(key: Int, composer: Composer, setter: (Any?, Any?) -> Unit, same: Composer) {
        // Reading rememberedValue consumes this node's slot. The setter is scheduled only on first
        // insertion or when the key differs from the stored one, and the same key never runs it
        // again.
        if (composer.inserting || composer.rememberedValue() != key) {
            composer.updateRememberedValue(key)
            // The setter runs later through the applier against the current node, not at this
            // point in composition.
            composer.apply<Any?, Any>(key) { setter(this, it) }
        }
    }

    /** A StringBuilder begun with the texts and numbers in order. */
    @JvmStatic
    fun n(first: String, firstValue: Int, second: String, secondValue: Int, third: String): StringBuilder =
        StringBuilder().append(first).append(firstValue).append(second).append(secondValue).append(third)

    @JvmStatic
    fun i(first: String, firstValue: Int, second: String, secondValue: Int): String = first + firstValue + second + secondValue
}

/** Column and Row measure policies. */
object ColumnMeasurePolicies {
    @JvmStatic
    fun rememberColumnMeasurePolicy(arrangement: Arrangement.Vertical, alignment: androidx.compose.ui.Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        composer.composeValue { columnMeasurePolicy(arrangement, alignment) }
}

object RowMeasurePolicies {
    @JvmStatic
    fun rememberRowMeasurePolicy(arrangement: Arrangement.Horizontal, alignment: androidx.compose.ui.Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        composer.composeValue { rowMeasurePolicy(arrangement, alignment) }
}

/** Arrangement.spacedBy; tb(0) stands for no extra alignment of the spaced items. */
fun xb(space: Float, alignment: tb): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)

/** A disposable effect's body. */
fun Composer.disposableEffect(key: Any?, effect: (Any?) -> Any?) = compose {
    // The effect must return a DisposableEffectResult or the cast throws. A new key disposes the
    // old effect before rerunning.
    DisposableEffect(key) { effect(this) as DisposableEffectResult }
}

fun Composer.launchedEffect(key: Any?, block: (Any?, Any?) -> Any?) = compose {
    // A new key cancels the running coroutine and starts block again. block must really be a
    // suspend function of a CoroutineScope.
    LaunchedEffect(key) { (block as suspend (CoroutineScope) -> Any?)(this) }
}

/** Fonts: a resource font's a is its id. */
val ResourceFont.a: Int get() = resId

object FontLoadingStrategies {
    val blocking = androidx.compose.ui.text.font.FontLoadingStrategy.Blocking
}

fun LruCache<String, Typeface>.a(key: String): Typeface? = get(key)

fun LruCache<String, Typeface>.b(key: String, typeface: Typeface) = put(key, typeface)

object FontResourcesParser {
    @JvmStatic
    fun parse(parser: XmlPullParser, resources: Resources): FontResourcesParserCompat.FamilyResourceEntry? =
        FontResourcesParserCompat.parse(parser, resources)
}

/** ResourcesCompat's font loading through TypefaceCompat: its cache, cache key and loaders (style normal). */
object y32 {
    /**
     * At most 16 typefaces stay cached. Adding a 17th evicts the least recently used one.
     */
    @JvmField
    val b: LruCache<String, Typeface> = LruCache(16)

    @JvmField
    val a = FontFileLoader

    /**
     * Every part of the key differs per source, so the same font id loaded from another path or
     * cookie gets its own cache entry. The style is always normal.
     */
    @JvmStatic
    fun b(resources: Resources, id: Int, path: String, cookie: Int): String =
        resources.getResourcePackageName(id) + '-' + path + '-' + cookie + '-' + id + '-' + Typeface.NORMAL

    /**
     * The callback argument is ignored, and null is passed in its place.
     */
    @JvmStatic
    fun a(
        context: Context, family: FontResourcesParserCompat.FamilyResourceEntry, resources: Resources, id: Int, path: String,
        cookie: Int, callback: Any?,
    ): Typeface? = TypefaceCompat.createFromResourcesFamilyXml(
        context, family, resources, id, path, cookie, Typeface.NORMAL, null, null, false,
    )

    object FontFileLoader {
        // It loads collection index 0 in normal style.
        fun j(context: Context, resources: Resources, id: Int, path: String): Typeface? =
            TypefaceCompat.createFromResourcesFontFile(context, resources, id, path, 0, Typeface.NORMAL)
    }
}
