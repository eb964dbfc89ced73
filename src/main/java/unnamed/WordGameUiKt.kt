/*
 * Top-level helpers and Compose UI for a word game. The file holds shared constants, modifier
 * builders that resolve a defaults bitmask before delegating, reflection and lock-free helpers,
 * text composables, and the campaign, level, world and game screens. Most composables share one
 * call order: composer.X opens the function, and a dirty int gets one 3-bit slot per parameter
 * from composer.f, h, d, g or c. composer.N then chooses between the body and composer.Q, and the
 * scope from composer.r() receives a restart holder. Cached objects are reused from composer.K()
 * unless an input changed or the value is to.a; otherwise a new one is built and given to
 * composer.g0.
 */
package unnamed

import android.content.Context
import androidx.compose.runtime.referentialEqualityPolicy
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Binder
import android.os.Build
import android.os.Parcelable
import android.provider.Settings
import android.util.Log
import android.util.Size
import android.util.SizeF
import android.util.SparseArray
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import java.io.IOException
import java.io.Serializable
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import org.xmlpull.v1.XmlPullParserException
import sun.misc.Unsafe
import androidx.compose.ui.Modifier
import android.util.LruCache
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.snapshots.SnapshotMutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.ResourceFont
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.content.res.FontResourcesParserCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

@JvmField
var sharedInstance: Any? = null

/**
 * Horizontal arrangement from horizontalArrangementOf(3), built once. The campaign header row
 * (back button and title) and the colored chip row in wordChip both use it.
 */
@JvmField
val rowArrangement: Arrangement.Horizontal = horizontalArrangementOf(3.toByte())

/**
 * Vertical arrangement from centerArrangement(), used by the column inside each levelTile that
 * stacks the level number over its stars.
 */
@JvmField
val columnArrangement: Arrangement.Vertical = centerArrangement()

@JvmField
val firstSentinel: Any = sentinelOf(13.toByte())

@JvmField
val secondSentinel: Any = sentinelOf(14.toByte())

@JvmField
val staticContent: ComposableLambda = composableLambdaOf(127448943, false, `in`(0.toByte()))

/**
 * Compared by identity in findSegmentOrClosed: a next link holding this exact object ends the
 * walk, and this object is returned instead of a segment. noneSymbol and pendingSymbol are
 * separate instances, so only this one matches that check.
 */
@JvmField
val closedSymbol: o10 = o10("CLOSED", 1.toByte())

// Types that can be stored in a saved-state bundle
@JvmField
val bundleableClasses: Array<Class<*>> = arrayOf<Class<*>>(
    Serializable::class.java, Parcelable::class.java, String::class.java, SparseArray::class.java,
    Binder::class.java, Size::class.java, SizeF::class.java
)

@JvmField
val primaryColorRole: nl = nl.Primary

@JvmField
val onSurfaceColorRole: nl = nl.OnSurface

@JvmField
val surfaceAlpha: Float = 0.1F

@JvmField
val onSurfaceVariantColorRole: nl = nl.OnSurfaceVariant

@JvmField
val disabledAlpha: Float = 0.38F

@JvmField
val fullAlpha: Float = 1.0F

@JvmField
val onPrimaryColorRole: nl = nl.OnPrimary

@JvmField
val defaultStyle: TextStyleVariant = TextStyleVariant(4.toByte())

@JvmField
val emptyStackTrace: Array<StackTraceElement> = arrayOf()

/**
 * Passed as the third argument of every ib2.f call in this file. It is also the replacement shape
 * when bit 0x800 of layerModifier's defaults is set.
 */
@JvmField
val rectangleShape: pd0 = pd0(2.toByte())

@JvmField
val emptyLongArray: LongArray = LongArray(0)

@JvmField
val noneSymbol: o10 = o10("NONE", 1.toByte())

@JvmField
val pendingSymbol: o10 = o10("PENDING", 1.toByte())

/**
 * Nine animation converters, each built once from a pair of conversion lambdas chosen by selector
 * bytes. What each one converts is fixed by those lambdas, not by its ordinal name, so check how
 * one is constructed before swapping it for another.
 */
@JvmField
val firstConverter: TwoWayConverter<Any?, AnimationVector> = twoWayConverter(leadingVectorConversion(22.toByte()), trailingVectorConversion(9.toByte()))

@JvmField
val secondConverter: TwoWayConverter<Any?, AnimationVector> = twoWayConverter(leadingVectorConversion(23.toByte()), leadingVectorConversion(24.toByte()))

@JvmField
val thirdConverter: TwoWayConverter<Any?, AnimationVector> = twoWayConverter(leadingVectorConversion(25.toByte()), leadingVectorConversion(26.toByte()))

@JvmField
val fourthConverter: TwoWayConverter<Any?, AnimationVector> = twoWayConverter(leadingVectorConversion(27.toByte()), leadingVectorConversion(28.toByte()))

@JvmField
val fifthConverter: TwoWayConverter<Any?, AnimationVector> = twoWayConverter(leadingVectorConversion(29.toByte()), trailingVectorConversion(0.toByte()))

@JvmField
val sixthConverter: TwoWayConverter<Any?, AnimationVector> = twoWayConverter(trailingVectorConversion(1.toByte()), trailingVectorConversion(2.toByte()))

@JvmField
val seventhConverter: TwoWayConverter<Any?, AnimationVector> = twoWayConverter(trailingVectorConversion(3.toByte()), trailingVectorConversion(4.toByte()))

@JvmField
val eighthConverter: TwoWayConverter<Any?, AnimationVector> = twoWayConverter(trailingVectorConversion(5.toByte()), trailingVectorConversion(6.toByte()))

@JvmField
val ninthConverter: TwoWayConverter<Any?, AnimationVector> = twoWayConverter(trailingVectorConversion(7.toByte()), trailingVectorConversion(8.toByte()))

/**
 * Depth-first, pre-order search from view for the first view whose accessibility view id, read by
 * reflection, matches accessibilityId. The search runs only below API 29; on 29 and later it
 * returns null without touching the tree. Reflection failures are not caught and propagate as the
 * declared exceptions.
 */
@Throws(
    ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class,
    InvocationTargetException::class
)
fun findViewByAccessibilityId(view: View, accessibilityId: Int): View? {
    if (Build.VERSION.SDK_INT < 29) {
        // The Method is looked up once and kept in e4.S0, and later calls, including the recursive
        // ones, reuse it. isAccessible is set so that invoke works whatever access the declared
        // method has.
        var method: Method? = e4.S0
        if (method == null) {
            method = Class.forName("android.view.View").getDeclaredMethod("getAccessibilityViewId")
            e4.S0 = method
            method.isAccessible = true
        }
        // The view itself is tested before its children, so a parent with a matching id wins over
        // any descendant. The reflected result and accessibilityId are handed to xh0.l for the
        // comparison.
        if (xh0.l(method!!.invoke(view), accessibilityId)) {
            return view
        }
        if (view is ViewGroup) {
            val group: ViewGroup = view
            val childCount = group.childCount
            // Children are searched in index order, and the first non-null result returns at once,
            // so with duplicate ids the earliest match in pre-order is chosen. A non-ViewGroup
            // without a match yields null.
            for (index in 0 until childCount) {
                val found = findViewByAccessibilityId(group.getChildAt(index), accessibilityId)
                if (found != null) {
                    return found
                }
            }
        }
    }
    return null
}

/**
 * Reads the system property debug.layout through reflection on
 * android.os.SystemProperties.getBoolean, with a false default. The class and the method are
 * cached in e4.M0 and e4.N0 after the first successful lookup. Any exception, including a missing
 * class or method, makes the result false.
 */
fun isLayoutBoundsDebugEnabled(): Boolean {
    try {
        if (e4.M0 == null) {
            e4.M0 = Class.forName("android.os.SystemProperties")
        }
        var method: Method? = e4.N0
        // If invoke returns anything but a Boolean, null is passed to xh0.l in its place, together
        // with true.
        val fallback: Boolean? = null
        if (method == null) {
            val propertiesClass: Class<*>? = e4.M0
            if (propertiesClass != null) {
                method = propertiesClass.getDeclaredMethod("getBoolean", String::class.java, java.lang.Boolean.TYPE)
            } else {
                method = null
            }
            e4.N0 = method
        }
        val value: Any?
        if (method != null) {
            value = method.invoke(null, "debug.layout", java.lang.Boolean.FALSE)
        } else {
            value = null
        }
        return xh0.l(if (value is Boolean) value else fallback, true)
    } catch (e: Exception) {
        return false
    }
}

/**
 * Returns a vi for delegate. A DispatchedContinuation delegate can hand over the vi held in its field at DispatchedContinuation.m, which
 * is reset and reused. A non-DispatchedContinuation delegate gets a fresh vi built with 1. A DispatchedContinuation delegate whose held
 * vi cannot be reused gets a fresh vi built with 2. null comes back only when the field holds an
 * object of an unexpected kind.
 */
fun claimReusableContinuation(delegate: Continuation<Any?>): vi? {
    if (delegate !is DispatchedContinuation) {
        return vi(1, delegate)
    }
    val reusable: DispatchedContinuation = delegate
    val reusableMarker: o10 = xh0.j
    val offset: Long = DispatchedContinuation.m
    var unsafe: Unsafe = jc.a
    var claimed: vi? = null
    var existing: vi? = null
    // Each pass re-reads the field at DispatchedContinuation.m with a volatile read. It then acts
    // on what it finds: null, a vi, the reusable marker, a Throwable, or anything else.
    outer@ while (true) {
        unsafe = jc.a
        val state = unsafe.getObjectVolatile(reusable, offset)
        claimed = null
        // An empty field is overwritten with the marker by a plain volatile write, not a
        // compare-and-swap. No vi is claimed in this case, so the function ends by building vi(2,
        // delegate).
        if (state == null) {
            unsafe.putObjectVolatile(reusable, offset, reusableMarker)
            existing = null
            break
        }
        // A vi is claimed by swapping it for the marker. If the swap fails while the field still
        // holds the same vi, it is retried; once the field holds something else, continue restarts
        // the outer loop with the new value.
        if (state is vi) {
            do {
                unsafe = jc.a
                if (unsafe.compareAndSwapObject(reusable, DispatchedContinuation.m, state, reusableMarker)) {
                    existing = state
                    break@outer
                }
            } while (unsafe.getObjectVolatile(reusable, offset) === state)
            continue
        }
        // When the field holds the marker or a Throwable, neither branch applies. The outer loop
        // then reads the field again and keeps repeating until the field changes.
        if (state !== reusableMarker && state !is Throwable) {
            tb.g(state, "Inconsistent state ")
            return null
        }
    }
    if (existing != null) {
        // The claimed vi's own state, read at offset vi.m, decides between resetting it for reuse
        // and building a fresh vi.
        val stateOffset: Long = vi.m
        val state = unsafe.getObjectVolatile(existing, stateOffset)
        // A claimed vi whose state is a CompletedContinuation with a non-null d is not reused. p() is called on it,
        // and a new vi is built instead.
        if (state is CompletedContinuation && state.d != null) {
            existing.p()
        } else {
            // Otherwise the vi is reset in place before it is handed back: 536870911 goes into the
            // int at vi.k, and its state becomes ActiveState.marker.
            unsafe.putIntVolatile(existing, vi.k, 536870911)
            unsafe.putObjectVolatile(existing, stateOffset, ActiveState.marker)
            claimed = existing
        }
        // claimed is still null only on the p() path, which then falls through to vi(2, delegate).
        if (claimed != null) {
            return claimed
        }
    }
    return vi(2, delegate)
}

fun applyDrawLambda(modifier: Modifier, block: (Any?) -> Any?): Modifier {
    return modifier.d(drawBehindModifier(block))
}

/**
 * Builds a graphics-layer modifier in which each set bit of defaults swaps one argument for a
 * fixed value. The bits are: 1 scaleX→1, 2 scaleY→1, 4 alpha→1, 0x20 elevation→0, 0x400
 * origin→v22.b, 0x800 shape→rectangleShape, 0x1000 clip→false, and 0x4000 and 0x8000 the two
 * colors→xb0.a. For example, defaults 0x803 forces both scales to 1 and the shape to
 * rectangleShape, and keeps the other arguments. The remaining layer arguments are constants, and
 * NoRenderEffect.instance is passed on every call.
 */
fun layerModifier(
    modifier: Modifier, scaleX: Float, scaleY: Float, alpha: Float, elevation: Float, origin: Long, shape: Shape,
    clip: Boolean, ambientColor: Long, spotColor: Long, defaults: Int
): Modifier {
    val resolvedScaleX = if ((defaults and 1) != 0) 1.0F else scaleX
    val resolvedScaleY = if ((defaults and 2) != 0) 1.0F else scaleY
    val resolvedAlpha = if ((defaults and 4) != 0) 1.0F else alpha
    val resolvedElevation = if ((defaults and 0x20) != 0) 0.0F else elevation
    val resolvedOrigin = if ((defaults and 0x400) != 0) v22.b else origin
    val resolvedShape: Shape = if ((defaults and 0x800) != 0) rectangleShape else shape
    val resolvedClip = if ((defaults and 0x1000) != 0) false else clip
    val resolvedAmbient = if ((defaults and 0x4000) != 0) xb0.a else ambientColor
    val resolvedSpot = if ((defaults and 0x8000) != 0) xb0.a else spotColor
    val strategy: NoRenderEffect = NoRenderEffect.instance
    return modifier.d(
        graphicsLayerModifier(
            resolvedScaleX, resolvedScaleY, resolvedAlpha, 0.0F, 0.0F, resolvedElevation, 0.0F, 0.0F, 0.0F, 8.0F,
            resolvedOrigin, resolvedShape, resolvedClip, resolvedAmbient, resolvedSpot, 0, 3, null, strategy
        )
    )
}

/**
 * Resolves scales, alpha, elevation and shape with the same bit values as layerModifier, then
 * calls it with origin v22.b, clip false, both colors xb0.a and defaults 524288. 524288 is
 * 0x80000, which sets none of the bits layerModifier tests, so every value resolved here reaches
 * graphicsLayerModifier unchanged.
 */
fun layerModifierDefaults(
    modifier: Modifier, scaleX: Float, scaleY: Float, alpha: Float, elevation: Float, shape: Shape, defaults: Int
): Modifier {
    val unspecified: Long = xb0.a
    return layerModifier(
        modifier, if ((defaults and 1) != 0) 1.0F else scaleX, if ((defaults and 2) != 0) 1.0F else scaleY,
        if ((defaults and 4) != 0) 1.0F else alpha, if ((defaults and 0x20) != 0) 0.0F else elevation, v22.b,
        if ((defaults and 0x800) != 0) rectangleShape else shape, false, unspecified, unspecified, 524288
    )
}

fun withOrientedNode(modifier: Modifier, state: DraggableState, interaction: MutableInteractionSource?, orientation: Orientation, enabled: Boolean): Modifier {
    return modifier.d(draggableModifier(state, interaction, orientation, enabled))
}

/**
 * Loads a Typeface for a font resource id. The id is resolved to a path, and the typeface is taken
 * from the y32.b LruCache when present. Otherwise a single font file is loaded, or an XML font
 * family is parsed, and single-file loads are cached. A non-font resource, a path outside res/, or
 * any load that ends with null throws Resources.NotFoundException.
 */
fun loadFontTypeface(font: ResourceFont, context: Context): Typeface {
    val resId = font.a
    val loadingStrategy = FontLoadingStrategies.blocking
    val restricted = context.isRestricted
    var typeface: Typeface? = null
    if (!restricted) {
        val value = TypedValue()
        val resources = context.resources
        // resolveRefs is true, so a reference chain is followed to the final value. value.string
        // holds the file path, and a null string means the id does not name a file-backed
        // resource.
        resources.getValue(resId, value, true)
        val string = value.string
        if (string == null) {
            throw Resources.NotFoundException(
                "Resource \"" + resources.getResourceName(resId) + "\" (" + Integer.toHexString(resId)
                        + ") is not a Font: " + value
            )
        }
        val path = string.toString()
        // Only paths under res/ are loaded. Any other path leaves typeface null and falls through
        // to the NotFoundException below.
        if (path.startsWith("res/")) {
            val assetCookie = value.assetCookie
            val cache: LruCache<String, Typeface> = y32.b
            // The cache key is built by y32.b from resources, id, path and asset cookie, so the
            // same id under another asset cookie gets its own entry.
            typeface = cache.a(y32.b(resources, resId, path, assetCookie)) as Typeface?
            if (typeface == null) {
                try {
                    // The extension test lowercases with the default locale, so a name ending in
                    // .XML also counts as a family file. Non-XML paths are loaded directly and
                    // stored under a key built the same way as the lookup key, so the next call
                    // with the same id finds it.
                    if (!path.lowercase(Locale.getDefault()).endsWith(".xml")) {
                        val cookie = value.assetCookie
                        typeface = y32.a.j(context, resources, resId, path)
                        if (typeface != null) {
                            cache.b(y32.b(resources, resId, path, cookie), typeface)
                        }
                    } else {
                        // An XML resource is parsed as a font family. A null result means no
                        // font-family tag was found; it is logged here, not thrown.
                        val family: FontResourcesParserCompat.FamilyResourceEntry? = FontResourcesParser.parse(resources.getXml(resId), resources)
                        if (family != null) {
                            typeface = y32.a(context, family, resources, resId, path, value.assetCookie, null)
                        } else {
                            Log.e("ResourcesCompat", "Failed to find font-family tag")
                            typeface = null
                        }
                    }
                } catch (e: XmlPullParserException) {
                    // Parse and read failures are logged with the path and become a null typeface.
                    // The check below turns that null into NotFoundException.
                    Log.e("ResourcesCompat", "Failed to parse xml resource " + path, e)
                    typeface = null
                } catch (e: IOException) {
                    Log.e("ResourcesCompat", "Failed to read xml resource " + path, e)
                    typeface = null
                }
            }
        } else {
            typeface = null
        }
        if (typeface == null) {
            throw Resources.NotFoundException(
                "Font resource ID #0x" + Integer.toHexString(resId) + " could not be retrieved."
            )
        }
    }
    return typeface!!
}

/**
 * Returns null when shouldMeasure reports false; otherwise one entry per measurable, in order.
 * Each measurable's data must be a LinkParentData whose pair holds an m02 and an AnnotatedString.Range, or the casts throw. A
 * missing layout or missing range bounds gives a 0×0 placeholder.
 */
fun measureInlinePlaceholders(measurables: List<*>, shouldMeasure: () -> Any?): ArrayList<Any?>? {
    if (shouldMeasure() as Boolean) {
        val result = ArrayList<Any?>(measurables.size)
        val size = measurables.size
        for (index in 0 until size) {
            val measurable = measurables[index] as Measurable
            val data = measurable.k()
            val pair: Pair<Any?, Any?> = (data as LinkParentData).a
            val layoutState = pair.f as m02
            val range = pair.g as AnnotatedString.Range<Any?>
            // layoutState.a.value holds the latest TextLayoutResult. Before any layout exists it
            // is null, and the placeholder becomes 0×0 with OriginPlacement(14).
            val layout = layoutState.a.value as TextLayoutResult?
            val placement: Triple<Int, Int, Any?>
            if (layout == null) {
                val emptyPlacement = OriginPlacement(14.toByte())
                placement = Triple<Int, Int, Any?>(0, 0, emptyPlacement)
            } else {
                val bounds = m02.c(range, layout)
                if (bounds == null) {
                    val emptyPlacement = OriginPlacement(15.toByte())
                    placement = Triple<Int, Int, Any?>(0, 0, emptyPlacement)
                } else {
                    // bounds.b and bounds.c go to layout.h(...).d(), and the result is rounded to
                    // an IntRect; width is c − a and height is d − b. For a rounded rect with
                    // a=10, b=4, c=58, d=20 the placeholder is 48×16, placed by
                    // RectTopLeftPlacement.
                    val rect: IntRect = UiConversions.roundRect(layout.h(bounds.b, bounds.c).d())
                    val width = rect.c - rect.a
                    val height = rect.d - rect.b
                    val placeAction = RectTopLeftPlacement(rect, 22.toByte())
                    placement = Triple<Int, Int, Any?>(width, height, placeAction)
                }
            }
            val width = placement.f
            val height = placement.g
            // Each measurable is measured with jo.w(width, width, height, height) and paired with
            // its placement lambda. Results keep the input order, one per measurable.
            val placeable: Placeable = measurable.e(jo.w(width, width, height, height))
            result.add(Pair<Any?, Any?>(placeable, placement.h as (() -> Any?)))
        }
        return result
    }
    return null
}

fun withPaddingValues(modifier: Modifier, padding: PaddingValues): Modifier {
    return modifier.d(paddingValuesModifier(padding))
}

/**
 * r61 takes its four values in the order paddingEach passes start, top, end and bottom. paddingAll
 * repeats one value in all four positions, and paddingSymmetric pairs horizontal with start and
 * end, and vertical with top and bottom.
 */
fun paddingAll(modifier: Modifier, all: Float): Modifier {
    return modifier.d(r61(all, all, all, all))
}

fun paddingSymmetric(modifier: Modifier, horizontal: Float, vertical: Float): Modifier {
    return modifier.d(r61(horizontal, vertical, horizontal, vertical))
}

/**
 * Bit 1 of defaults zeroes horizontal and bit 2 zeroes vertical. campaignScreen and
 * wordRevealedOverlay call it as (m, 20, 0, 2), giving 20 horizontal and 0 vertical.
 */
fun paddingSymmetricDefaults(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int): Modifier {
    return paddingSymmetric(
        modifier, if ((defaults and 1) != 0) 0.0F else horizontal, if ((defaults and 2) != 0) 0.0F else vertical
    )
}

/**
 * Bits 1, 2, 4 and 8 of defaults zero start, top, end and bottom. The campaign title uses 14
 * (8+4+2), leaving only start = 12. The campaign column uses 5 (4+1), leaving top 18 and bottom
 * 22. levelTile's badge uses 9 (8+1), leaving top 1 and end 3.
 */
fun paddingEach(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, defaults: Int): Modifier {
    val resolvedStart = if ((defaults and 1) != 0) 0.0F else start
    val resolvedTop = if ((defaults and 2) != 0) 0.0F else top
    val resolvedEnd = if ((defaults and 4) != 0) 0.0F else end
    val resolvedBottom = if ((defaults and 8) != 0) 0.0F else bottom
    return modifier.d(r61(resolvedStart, resolvedTop, resolvedEnd, resolvedBottom))
}

/**
 * Places items as one centered block: the leftover space (totalSize minus the sum of sizes) is
 * halved, and items follow each other from there. Positions are rounded with Math.round. totalSize
 * 100 and sizes [20, 30] give 25 and 45; with 101 the start is 25.5, which rounds to 26. When the
 * sizes exceed totalSize, the start is negative.
 */
fun arrangeCenter(totalSize: Int, sizes: IntArray, outPositions: IntArray, reverseInput: Boolean) {
    var index = 0
    var consumed = 0
    for (size in sizes) {
        consumed += size
    }
    var current = (totalSize - consumed) / 2.0F
    if (!reverseInput) {
        val length = sizes.size
        var outIndex = 0
        while (index < length) {
            val size = sizes[index]
            outPositions[outIndex] = Math.round(current)
            current += size.toFloat()
            index++
            outIndex++
        }
    } else {
        // reverseInput walks sizes from the last index but writes each position back at that same
        // index, so the last item comes first. For [20, 30] in 100 this gives out[1]=25 and
        // out[0]=55.
        for (position in sizes.size - 1 downTo 0) {
            val size = sizes[position]
            outPositions[position] = Math.round(current)
            current += size.toFloat()
        }
    }
}

/**
 * Spreads leftover space evenly between items, with the first item at 0 and the last flush with
 * the end. An empty sizes array leaves outPositions untouched. totalSize 100 and [20, 30] give gap
 * 50 and positions 0 and 70.
 */
fun arrangeSpaceBetween(totalSize: Int, sizes: IntArray, outPositions: IntArray, reverseInput: Boolean) {
    if (sizes.size != 0) {
        var index = 0
        var consumed = 0
        for (size in sizes) {
            consumed += size
        }
        // The divisor is at least 1, so a single item gets the whole leftover as its gap. That
        // item sits at 0, or at the gap when reverseInput is set: size 20 in 100 lands at 80.
        val gap = (totalSize - consumed).toFloat() / Math.max(sizes.size - 1, 1)
        var current: Float
        if (reverseInput && sizes.size == 1) {
            current = gap
        } else {
            current = 0.0F
        }
        if (!reverseInput) {
            val length = sizes.size
            var outIndex = 0
            while (index < length) {
                val size = sizes[index]
                outPositions[outIndex] = Math.round(current)
                current += size + gap
                index++
                outIndex++
            }
        } else {
            // Reversed order fills from the last index, so [20, 30] in 100 gives out[1]=0 and
            // out[0]=80.
            for (position in sizes.size - 1 downTo 0) {
                val size = sizes[position]
                outPositions[position] = Math.round(current)
                current += size + gap
            }
        }
    }
}

/**
 * Keeps one ViewBoundHolder per view read from composer.j(u4.f). The holder is rebuilt only when
 * that view differs or nothing is cached yet, and onEvent is captured only then, so a new lambda
 * alone does not reach an existing holder. A ViewBoundEffect for the holder is cached the same way
 * and passed to s4.c together with the holder.
 */
fun rememberViewBound(onEvent: () -> Any?, composer: Composer, changed: Int): ViewBoundHolder {
    val view = composer.j(u4.f) as View
    val viewChanged = composer.f(view)
    var cached = composer.K()
    val empty: Any = to.a
    if (viewChanged || cached === empty) {
        cached = ViewBoundHolder(view, null, onEvent)
        composer.g0(cached)
    }
    val holder = cached as ViewBoundHolder
    val holderChanged = composer.h(holder)
    var cachedEffect = composer.K()
    if (holderChanged || cachedEffect === empty) {
        cachedEffect = ViewBoundEffect(holder, 3.toByte())
        composer.g0(cachedEffect)
    }
    s4.c(holder, cachedEffect as ((Any?) -> Any?), composer)
    return holder
}

/**
 * A FlowAbortedException thrown from the block ends the call normally; any other exception propagates.
 */
suspend fun runUntilAborted(action: () -> Any?, block: (Any?, Any?) -> Any?) {
    try {
        CoroutineScopeRunner.run(RunUntilAbortedBlock(action, block, null, 2.toByte()))
    } catch (aborted: FlowAbortedException) {
    }
}

/**
 * Math.round on a Float rounds half up and clamps to the Int range: 2.5 gives 3, -2.5 gives -2,
 * and 1e10 gives Int.MAX_VALUE. NaN goes to tb.t with a message, and 0 is returned if that call
 * returns.
 */
fun roundToIntChecked(value: Float): Int {
    if (!value.isNaN()) {
        return Math.round(value)
    }
    tb.t("Cannot round NaN value.")
    return 0
}

/**
 * Double variant with the same half-up rounding, clamped here to the Long range.
 */
fun roundToLongChecked(value: Double): Long {
    if (!value.isNaN()) {
        return Math.round(value)
    }
    tb.t("Cannot round NaN value.")
    return 0L
}

/**
 * A v32.t element, built with pd0.c for Vertical or pd0.b for any other orientation, is chained
 * before scrollableOf. scrollableOf receives false as its last argument.
 */
fun scrollableModifier(
    modifier: Modifier, state: ScrollableState, orientation: Orientation, overscroll: Any, enabled: Boolean, flingBehavior: FlingBehavior,
    interaction: MutableInteractionSource, bringIntoView: Any
): Modifier {
    val vertical = Orientation.Vertical
    val base: Modifier.Companion = Modifier.Companion.a
    return modifier.d(if (orientation == vertical) v32.t(base, pd0.c) else v32.t(base, pd0.b))
        .d(scrollableOf(overscroll, bringIntoView, flingBehavior, interaction, orientation, state, enabled, false))
}

/**
 * Maps a JVM class name to a Kotlin simple name. Primitives and their boxes share one name (int
 * and java.lang.Integer both give Int), and the kotlin.jvm.internal companion-object classes give
 * Companion. java.util.Map$Entry gives Entry, and kotlin.jvm.functions.Function0 to Function22
 * keep their own names. Any name not listed gives null.
 */
fun kotlinSimpleName(className: String): String? {
    return when (className) {
        "kotlin.jvm.internal.DoubleCompanionObject" -> "Companion"
        "java.lang.Integer" -> "Int"
        "java.lang.Cloneable" -> "Cloneable"
        "java.lang.annotation.Annotation" -> "Annotation"
        "java.lang.Comparable" -> "Comparable"
        "java.util.Map" -> "Map"
        "java.util.Set" -> "Set"
        "double" -> "Double"
        "kotlin.jvm.internal.ByteCompanionObject" -> "Companion"
        "java.lang.CharSequence" -> "CharSequence"
        "java.util.Collection" -> "Collection"
        "java.lang.Float" -> "Float"
        "java.lang.Short" -> "Short"
        "kotlin.jvm.internal.CharCompanionObject" -> "Companion"
        "kotlin.jvm.internal.LongCompanionObject" -> "Companion"
        "java.util.Map\$Entry" -> "Entry"
        "int" -> "Int"
        "byte" -> "Byte"
        "char" -> "Char"
        "long" -> "Long"
        "boolean" -> "Boolean"
        "java.util.List" -> "List"
        "kotlin.jvm.internal.ShortCompanionObject" -> "Companion"
        "float" -> "Float"
        "short" -> "Short"
        "java.lang.Character" -> "Char"
        "kotlin.jvm.internal.EnumCompanionObject" -> "Companion"
        "java.lang.Boolean" -> "Boolean"
        "java.lang.Byte" -> "Byte"
        "java.lang.Enum" -> "Enum"
        "java.lang.Long" -> "Long"
        "kotlin.jvm.internal.FloatCompanionObject" -> "Companion"
        "java.util.Iterator" -> "Iterator"
        "java.util.ListIterator" -> "ListIterator"
        "kotlin.jvm.internal.StringCompanionObject" -> "Companion"
        "java.lang.Double" -> "Double"
        "java.lang.Number" -> "Number"
        "java.lang.Object" -> "Any"
        "java.lang.String" -> "String"
        "java.lang.Iterable" -> "Iterable"
        "kotlin.jvm.internal.BooleanCompanionObject" -> "Companion"
        "java.lang.Throwable" -> "Throwable"
        "kotlin.jvm.internal.IntCompanionObject" -> "Companion"
        "kotlin.jvm.functions.Function10" -> "Function10"
        "kotlin.jvm.functions.Function11" -> "Function11"
        "kotlin.jvm.functions.Function12" -> "Function12"
        "kotlin.jvm.functions.Function13" -> "Function13"
        "kotlin.jvm.functions.Function14" -> "Function14"
        "kotlin.jvm.functions.Function15" -> "Function15"
        "kotlin.jvm.functions.Function16" -> "Function16"
        "kotlin.jvm.functions.Function17" -> "Function17"
        "kotlin.jvm.functions.Function18" -> "Function18"
        "kotlin.jvm.functions.Function19" -> "Function19"
        "kotlin.jvm.functions.Function20" -> "Function20"
        "kotlin.jvm.functions.Function21" -> "Function21"
        "kotlin.jvm.functions.Function22" -> "Function22"
        "kotlin.jvm.functions.Function0" -> "Function0"
        "kotlin.jvm.functions.Function1" -> "Function1"
        "kotlin.jvm.functions.Function2" -> "Function2"
        "kotlin.jvm.functions.Function3" -> "Function3"
        "kotlin.jvm.functions.Function4" -> "Function4"
        "kotlin.jvm.functions.Function5" -> "Function5"
        "kotlin.jvm.functions.Function6" -> "Function6"
        "kotlin.jvm.functions.Function7" -> "Function7"
        "kotlin.jvm.functions.Function8" -> "Function8"
        "kotlin.jvm.functions.Function9" -> "Function9"
        else -> null
    }
}

/**
 * Chains modifier, then Modifier.Companion.a, then one annotatedTextElement holding every text,
 * layout and callback parameter. annotatedText passes null for the last three arguments;
 * linkedTextLayout passes its placeholder list, placeholder callback and onTextUpdate.
 */
fun textModifier(
    modifier: Modifier, text: AnnotatedString, style: TextStyle, onLayout: ((Any?) -> Any?)?, overflow: Int, softWrap: Boolean, maxLines: Int,
    minLines: Int, resolver: FontFamily.Resolver, placeholders: List<*>?, onPlaceholderLayout: ((Any?) -> Any?)?, onTextUpdate: ((Any?) -> Any?)?
): Modifier {
    val element = annotatedTextElement(
        text, style, resolver, onLayout, overflow, softWrap, maxLines, minLines, placeholders, onPlaceholderLayout,
        onTextUpdate
    )
    return modifier.d(Modifier.Companion.a).d(element)
}

/**
 * Compares model with four packed Long constants through sameColorModel, which is plain equality,
 * and names the first match. Any other value, including 0, gives Unknown.
 */
fun colorModelName(model: Long): String {
    if (sameColorModel(model, 12884901888L)) {
        return "Rgb"
    }
    if (sameColorModel(model, 12884901889L)) {
        return "Xyz"
    }
    if (sameColorModel(model, 12884901890L)) {
        return "Lab"
    }
    if (sameColorModel(model, 17179869187L)) {
        return "Cmyk"
    }
    return "Unknown"
}

/**
 * Renders an AnnotatedString. Text with no inline-content annotation and no links becomes one
 * layout node with EmptyMeasurePolicy and textModifier. Otherwise the text is held in cached
 * state, and linkedTextLayout builds the node.
 */
fun annotatedText(
    text: AnnotatedString, modifier: Modifier, style: TextStyle, onLayout: ((Any?) -> Any?)?, overflow: Int, softWrap: Boolean, maxLines: Int,
    minLines: Int, inlineContent: Map<*, *>?, composer: Composer, changed: Int, changed1: Int
) {
    composer.X(-1343466571)
    var dirty: Int
    // Each parameter owns a 3-bit slot in dirty starting at bit 1: text 1–3, modifier 4–6, style
    // 7–9, onLayout 10–12, overflow 13–15, softWrap 16–18, maxLines 19–21, minLines 22–24,
    // inlineContent 25–27. A slot already set in changed is kept. Otherwise the slot gets its
    // higher bit (4, 32, ...) when the composer check returns true, and its lower bit (2, 16, ...)
    // when it returns false.
    if ((changed and 6) == 0) {
        dirty = (if (composer.f(text)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(modifier)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.f(style)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.h(onLayout)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.d(overflow)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.g(softWrap)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composer.d(maxLines)) 1048576 else 524288)
    }
    if ((0xc00000 and changed) == 0) {
        dirty = dirty or (if (composer.d(minLines)) 8388608 else 4194304)
    }
    // inlineContent fills slot 25–27 the same way. 0x30000000 is ORed in on every call, marking
    // slot 28–30 for a parameter this function does not take; linkedTextLayout later receives that
    // slot in its second flag word.
    val dirtyFull = (if ((0x6000000 and changed) == 0) dirty or (if (composer.h(inlineContent)) 67108864 else 33554432) else dirty) or 0x30000000
    val dirty1: Int
    if ((changed1 and 6) == 0) {
        // dirty1's slot 1–3 is computed for a null value, using composer.f or composer.h depending
        // on bit 8 of changed1.
        dirty1 = changed1 or (if (if ((changed1 and 8) == 0) composer.f(null) else composer.h(null)) 4 else 2)
    } else {
        dirty1 = changed1
    }
    // 0x12492493 picks bit 0 and the lower bit of each slot; 306783378 is 0x12492492, the same
    // mask without bit 0. composer.N's second argument is false only when bit 0 is clear, every
    // slot carries its lower bit, and dirty1's low bits equal 2. Any slot holding its higher bit,
    // such as text reported as 4, makes it true.
    if (composer.N(dirtyFull and 1, (0x12492493 and dirtyFull) != 306783378 || (dirty1 and 3) != 2)) {
        km.S(minLines, maxLines)
        // With a non-null value for SelectionRegistrarLocal.local, SelectableTextUnsupported.fail() runs. The function then returns before the
        // restart lambda is registered.
        if (composer.j(SelectionRegistrarLocal.local) != null) {
            SelectableTextUnsupported.fail()
            return
        }
        composer.W(1588900273)
        composer.p(false)
        val emptyInline: Pair<Any?, Any?> = db.a
        val length = text.g.length
        val annotations: List<*>? = text.f
        var hasInlineContent = false
        if (annotations != null) {
            val size = annotations.size
            for (index in 0 until size) {
                val range = annotations[index] as AnnotatedString.Range<Any?>
                // An annotation counts as inline content only if three things hold: its item is an
                // String, its tag is the inline-content tag string, and RangeOverlap.intersects accepts its start and
                // end against 0..length.
                if (range.a is String && "androidx.compose.foundation.text.inlineContent" == range.d
                    && RangeOverlap.intersects(0, length, range.b, range.c)
                ) {
                    // One qualifying annotation is enough, so the scan stops at the first one
                    // found.
                    hasInlineContent = true
                    break
                }
            }
        }
        val hasLinks = AnnotatedStrings.hasLinks(text)
        val resolver = composer.j(PlatformLocals.localFontFamilyResolver) as FontFamily.Resolver
        // Plain path: the text goes to je.a with a null list. One node is then emitted carrying
        // EmptyMeasurePolicy, the locals, the materialized text modifier and the composite key.
        if (!hasInlineContent && !hasLinks) {
            composer.W(1589148149)
            je.a(text, style, resolver, null, softWrap, composer)
            val layoutModifier = textModifier(
                modifier, text, style, onLayout, overflow, softWrap, maxLines, minLines, resolver, null, null, null
            )
            val measurePolicy: EmptyMeasurePolicy = EmptyMeasurePolicy.f
            val compositeKey = java.lang.Long.hashCode(composer.T)
            val materialized = km.C(composer, layoutModifier)
            val locals: CompositionLocalMap = composer.l()
            // Node setup order, repeated for every node in this file: composer.Z, then
            // composer.k(rk0.U) while composer.S is true or composer.j0 otherwise, then the
            // setters j2.B, j2.A, j2.z and j2.C applied through xm1.x, with xm1.u between them.
            composer.Z()
            if (composer.S) {
                composer.k(rk0.U)
            } else {
                composer.j0()
            }
            xm1.x(j2.B, composer, measurePolicy)
            xm1.x(j2.A, composer, locals)
            xm1.u(composer)
            xm1.x(j2.z, composer, materialized)
            xm1.x(j2.C, composer, compositeKey)
            composer.p(true)
            composer.p(false)
        } else {
            composer.W(1590195670)
            // (dirtyFull and 0xe) == 4 when the text slot reported a change, and the cached state
            // is then recreated from the new text. Otherwise the existing state object is kept,
            // including anything written into it through TextStateSetter.
            val textChanged = (dirtyFull and 0xe) == 4
            var cached = composer.K()
            val empty: Any = to.a
            if (textChanged || cached === empty) {
                cached = nh1.q(text)
                composer.g0(cached)
            }
            val textState = cached as MutableState<Any?>
            val currentText = textState.value as AnnotatedString
            val stateChanged = composer.f(textState)
            var cachedUpdate = composer.K()
            if (stateChanged || cachedUpdate === empty) {
                cachedUpdate = TextStateSetter(textState, 2.toByte())
                composer.g0(cachedUpdate)
            }
            val onTextUpdate = cachedUpdate as ((Any?) -> Any?)
            // Flags are re-slotted for linkedTextLayout's parameter order. shr 3 moves modifier
            // (4–6) to 1–3 and onLayout (10–12) to 7–9; shr 12 moves inlineContent (25–27) to
            // 13–15; shl 9 moves style (7–9) to 16–18; shl 6 moves overflow, softWrap, maxLines
            // and minLines up six bits into 19–30. The text slot is not forwarded, since
            // currentText comes from the state. In the second word, shr 21 moves the always-set
            // 28–30 slot to 7–9, and dirty1's 1–3 slot moves to 13–15.
            val shifted = dirtyFull shl 6
            linkedTextLayout(
                modifier, currentText, onLayout, hasInlineContent, inlineContent, style, overflow, softWrap,
                maxLines, minLines, resolver, onTextUpdate, composer,
                ((dirtyFull shr 3) and 0x38e) or ((dirtyFull shr 12) and 0xe000) or ((dirtyFull shl 9) and 0x70000)
                        or (0x380000 and shifted) or (0x1c00000 and shifted) or (0xe000000 and shifted)
                        or (shifted and 0x70000000),
                ((dirtyFull shr 21) and 0x380) or (0xe000 and (dirty1 shl 12))
            )
            composer.p(false)
        }
    } else {
        composer.Q()
    }
    // The AnnotatedTextRestart receives the original arguments and the incoming changed words, not
    // the computed dirty flags.
    val restartScope: yd1? = composer.r()
    if (restartScope != null) {
        restartScope.d = AnnotatedTextRestart(text, modifier, style, onLayout, overflow, softWrap, maxLines, minLines, inlineContent, changed, changed1)
    }
}

/**
 * Renders a plain String as one node built from plainTextElement. defaults bits choose fixed
 * values: 0x10 sets overflow to 1, 0x20 sets softWrap to true, 0x80 sets minLines to 1; bits 8 and
 * 0x200 only mark slots of parameters this function does not take. maxLines has no default bit.
 * When an executor is available and je.b accepts the length, a ParagraphIntrinsicsTask is also
 * submitted to it.
 */
fun basicText(
    text: String, modifier: Modifier, style: TextStyle, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
    composer: Composer, changed: Int, defaults: Int
) {
    var currentOverflow = overflow
    var currentSoftWrap = softWrap
    var currentMinLines = minLines
    composer.X(-1040751001)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.f(text)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(modifier)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.f(style)) 256 else 128)
    }
    // A defaults bit fills its whole slot (0xc00 sets bits 10 and 11). The skip test reads such a
    // slot as unchanged, because its lower bit is present.
    if ((defaults and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.h(null)) 2048 else 1024)
    }
    val overflowDefault = defaults and 0x10
    if (overflowDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.d(currentOverflow)) 16384 else 8192)
    }
    val softWrapDefault = defaults and 0x20
    if (softWrapDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.g(currentSoftWrap)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composer.d(maxLines)) 1048576 else 524288)
    }
    val minLinesDefault = defaults and 0x80
    if (minLinesDefault != 0) {
        dirty = dirty or 0xc00000
    } else if ((0xc00000 and changed) == 0) {
        dirty = dirty or (if (composer.d(currentMinLines)) 8388608 else 4194304)
    }
    var dirtyFull = 0x6000000 or dirty
    if ((defaults and 0x200) != 0) {
        dirtyFull = dirty or 0x36000000
    } else if ((0x30000000 and changed) == 0) {
        dirtyFull = dirtyFull or (if (if ((0x40000000 and changed) == 0) composer.f(null) else composer.h(null)) 536870912 else 268435456)
    }
    // Same mask test as in annotatedText, applied only to dirtyFull. Default values are resolved
    // only on the run path, so the restart holder gets resolved values when the body ran and the
    // raw arguments when it was skipped.
    if (composer.N(dirtyFull and 1, (0x12492493 and dirtyFull) != 306783378)) {
        if (overflowDefault != 0) {
            currentOverflow = 1
        }
        if (softWrapDefault != 0) {
            currentSoftWrap = true
        }
        if (minLinesDefault != 0) {
            currentMinLines = 1
        }
        km.S(currentMinLines, maxLines)
        if (composer.j(SelectionRegistrarLocal.local) != null) {
            SelectableTextUnsupported.fail()
            return
        }
        composer.W(357055103)
        composer.p(false)
        val resolver = composer.j(PlatformLocals.localFontFamilyResolver) as FontFamily.Resolver
        val executor = composer.j(je.a) as Executor?
        if (executor != null && je.b(text.length)) {
            composer.W(-1250263182)
            val direction = composer.j(PlatformLocals.localLayoutDirection) as LayoutDirection
            val density = composer.j(PlatformLocals.localDensity) as Density
            try {
                // A RejectedExecutionException from the executor is ignored, and composition
                // continues just as it does without an executor.
                executor.execute(ParagraphIntrinsicsTask(style, direction, text, density, resolver, currentSoftWrap))
            } catch (e: RejectedExecutionException) {
            }
            composer.p(false)
        } else {
            composer.W(-1248455541)
            composer.p(false)
        }
        composer.W(358076243)
        composer.p(false)
        val layoutModifier = modifier.d(plainTextElement(text, style, resolver, currentOverflow, currentSoftWrap, maxLines, currentMinLines))
        val measurePolicy: EmptyMeasurePolicy = EmptyMeasurePolicy.f
        val compositeKey = java.lang.Long.hashCode(composer.T)
        val materialized = km.C(composer, layoutModifier)
        val locals: CompositionLocalMap = composer.l()
        composer.Z()
        if (composer.S) {
            composer.k(rk0.U)
        } else {
            composer.j0()
        }
        xm1.x(j2.B, composer, measurePolicy)
        xm1.x(j2.A, composer, locals)
        xm1.u(composer)
        xm1.x(j2.z, composer, materialized)
        xm1.x(j2.C, composer, compositeKey)
        composer.p(true)
    } else {
        composer.Q()
    }
    val restartScope: yd1? = composer.r()
    if (restartScope != null) {
        restartScope.d = BasicTextRestart(text, modifier, style, currentOverflow, currentSoftWrap, maxLines, currentMinLines, changed, defaults)
    }
}

/**
 * Lays out content in a box whose policy comes from BoxMeasurePolicies.boxMeasurePolicy(j2.g,
 * false), so the alignment argument does not feed the policy. A BoxMeasureOrGameContent pairing
 * the policy with content is cached until the policy object changes. It is passed to s4.p with the
 * modifier and the modifier's flag slot.
 */
fun constrainedBox(modifier: Modifier, alignment: Alignment, content: ComposableLambda, composer: Composer, changed: Int) {
    var currentAlignment = alignment
    composer.X(380139498)
    // 0x1b0 sets bits 4–5 and 7–8, so the alignment and content slots never report a change on
    // their own.
    val dirty = (if (composer.f(modifier)) 4 else 2) or changed or 0x1b0
    if (composer.N(dirty and 1, (dirty and 0x493) != 1170)) {
        val topStart: Alignment = j2.g
        currentAlignment = topStart
        val measurePolicy: MeasurePolicy = BoxMeasurePolicies.boxMeasurePolicy(topStart, false)
        val policyChanged = composer.f(measurePolicy)
        var cached = composer.K()
        if (policyChanged || cached === to.a) {
            cached = BoxMeasureOrGameContent(measurePolicy, content, 2.toByte())
            composer.g0(cached)
        }
        s4.p(modifier, cached as ((Any?, Any?) -> Any?), composer, dirty and 0xe)
    } else {
        composer.Q()
    }
    // The restart holder receives j2.g when the body ran, and the caller's alignment when it was
    // skipped.
    val finalAlignment = currentAlignment
    val restartScope: yd1? = composer.r()
    if (restartScope != null) {
        restartScope.d = BoxContentLambda(modifier, finalAlignment, content, changed, 2.toByte())
    }
}

/**
 * Campaign screen for one profile. It observes per-level stars for profileId, finds the first
 * level among 1..300 missing from them, and selects that level's world. It lays out a back button
 * with the title, the world tabs, worldCard, a lazy grid of levels, a hint line and a snackbar
 * host. Three objects persist across recompositions: the selected-world holder (reset when the
 * current level changes), one SnackbarHostState and one coroutine scope. The tab and grid content
 * lambdas share them.
 */
fun campaignScreen(
    container: AppContainer, profileId: String, onBack: () -> Any?, onLevelSelected: (Any?) -> Any?, composer: Composer, changed: Int
) {
    composer.X(1342492990)
    val dirty = changed or (if (composer.h(container)) 4 else 2) or (if (composer.f(profileId)) 32 else 16) or
            (if (composer.h(onBack)) 256 else 128) or (if (composer.h(onLevelSelected)) 2048 else 1024)
    if (composer.N(dirty and 1, (dirty and 0x493) != 1170)) {
        val palette = composer.j(GameTheme.localPalette) as GamePalette
        val progressFlow: ColdFlow = (container.progressRepository as ProgressRepository).dao.observeAll()
        // starsByLevel starts as the empty map and then follows ProgressFlow, built from the dao's
        // observeAll flow and profileId. Its keys are read as completedLevels.
        val starsByLevel: MutableState<Any?> = hh1.h(ProgressFlow(progressFlow, profileId, 12.toByte()), KotlinEmptyMap.value, composer, 48, 2)
        val completedLevels = (starsByLevel.value as Map<Any?, Any?>).keys
        val maxLevel = 300
        // Finds the lowest level from 1 to 300 missing from completedLevels; with {1, 2, 3, 5}
        // completed it is 4. If all 300 are present, the iterator runs out, firstOpen is null, and
        // currentLevel falls back to 300.
        val iterator = intProgression(1, 300, 1).iterator()
        var firstOpen: Any? = null
        do {
            if (!(iterator as IntIterator).hasNext()) {
                firstOpen = null
                break
            }
            firstOpen = (iterator as IntIterator).next()
        } while (completedLevels.contains((firstOpen as Number).toInt()))
        val nextLevel = firstOpen as Int?
        val currentLevel = if (nextLevel != null) nextLevel else maxLevel
        val levelChanged = composer.d(currentLevel)
        var cachedWorld = composer.K()
        val empty: Any = to.a
        if (levelChanged || cachedWorld === empty) {
            // Worlds hold 30 levels: levels 1–30 are world 0, level 31 is world 1, and level 300
            // is world 9. The i71 holder is rebuilt only when currentLevel changes, so worldCard,
            // the tab lambda and the grid lambda keep receiving the same holder object until then.
            val worldIndex = (currentLevel - 1) / 30
            cachedWorld = i71(worldIndex)
            composer.g0(cachedWorld)
        }
        val selectedWorld = cachedWorld as i71
        var cachedSnackbar = composer.K()
        // Created once with no inputs. The snackbar state and the scope from s4.A are shared by
        // the tab and grid content for the life of this call site.
        if (cachedSnackbar === empty) {
            cachedSnackbar = SnackbarHostState()
            composer.g0(cachedSnackbar)
        }
        val snackbarState = cachedSnackbar as SnackbarHostState
        var cachedScope = composer.K()
        if (cachedScope === empty) {
            cachedScope = s4.A(composer)
            composer.g0(cachedScope)
        }
        val effectScope = cachedScope as CoroutineScope
        val fillMax: Modifier = bq1.c
        val background = palette.background
        val shape: pd0 = rectangleShape
        val rootModifier = ib2.f(fillMax, background, shape)
        val insetsCache = ViewWindowInsets.w
        val view = composer.j(u4.f) as View
        val insets: ViewWindowInsets = nh1.j(view)
        // An InsetsAccessEffect for the insets object and the view is cached until either changes,
        // and is passed to s4.c with the insets. The root box is then padded by al.T using
        // insets.l.
        val insetsChanged = composer.h(insets) or composer.h(view)
        var cachedInsetsEffect = composer.K()
        if (insetsChanged || cachedInsetsEffect === empty) {
            cachedInsetsEffect = InsetsAccessEffect(insets, view, 23.toByte())
            composer.g0(cachedInsetsEffect)
        }
        s4.c(insets, cachedInsetsEffect as ((Any?) -> Any?), composer)
        val paddedModifier = al.T(rootModifier, insets.l)
        val boxPolicy: MeasurePolicy = BoxMeasurePolicies.boxMeasurePolicy(j2.g, false)
        val boxKey = java.lang.Long.hashCode(composer.T)
        val boxLocals: CompositionLocalMap = composer.l()
        val boxModifier = km.C(composer, paddedModifier)
        composer.Z()
        val inserting = composer.S
        val factory: () -> Any = rk0.U
        if (inserting) {
            composer.k(factory)
        } else {
            composer.j0()
        }
        val setMeasurePolicy: (Any?, Any?) -> Unit = j2.B
        xm1.x(setMeasurePolicy, composer, boxPolicy)
        val setLocals: (Any?, Any?) -> Unit = j2.A
        xm1.x(setLocals, composer, boxLocals)
        val setKey: (Any?, Any?) -> Unit = j2.C
        xm1.x(setKey, composer, boxKey)
        xm1.u(composer)
        val setModifier: (Any?, Any?) -> Unit = j2.z
        xm1.x(setModifier, composer, boxModifier)
        // The column is padded 20 horizontally, 18 at the top and 22 at the bottom, and spaces its
        // children 15 apart. paddingSymmetricDefaults and paddingEach explain how the defaults
        // bits drop the other sides.
        val columnModifier = paddingEach(paddingSymmetricDefaults(fillMax, 20.0F, 0.0F, 2), 0.0F, 18.0F, 0.0F, 22.0F, 5)
        val columnPolicy: MeasurePolicy = ColumnMeasurePolicies.rememberColumnMeasurePolicy(xb(15.0F, tb(0.toByte())), j2.r, composer, 6)
        val columnKey = java.lang.Long.hashCode(composer.T)
        val columnLocals: CompositionLocalMap = composer.l()
        val columnMaterialized = km.C(composer, columnModifier)
        composer.Z()
        if (composer.S) {
            composer.k(factory)
        } else {
            composer.j0()
        }
        xm1.x(setMeasurePolicy, composer, columnPolicy)
        xm1.x(setLocals, composer, columnLocals)
        ac1.r(columnKey, composer, setKey, composer)
        xm1.x(setModifier, composer, columnMaterialized)
        val verticalCenter: Alignment.Vertical = j2.q
        val rowPolicy: MeasurePolicy = RowMeasurePolicies.rememberRowMeasurePolicy(rowArrangement, verticalCenter, composer, 48)
        val rowKey = java.lang.Long.hashCode(composer.T)
        val rowLocals: CompositionLocalMap = composer.l()
        val base: Modifier.Companion = Modifier.Companion.a
        val rowMaterialized = km.C(composer, base)
        composer.Z()
        if (composer.S) {
            composer.k(factory)
        } else {
            composer.j0()
        }
        xm1.x(setMeasurePolicy, composer, rowPolicy)
        xm1.x(setLocals, composer, rowLocals)
        ac1.r(rowKey, composer, setKey, composer)
        xm1.x(setModifier, composer, rowMaterialized)
        val backModifier = ib2.f(v32.t(bq1.f(base, 38.0F), eh1.a(13.0F)), palette.surface, shape)
        // (dirty and 0x380) == 256 when the onBack slot (bits 7–9) reported a change. The
        // ClickAction is then rebuilt, so the new callback is the one invoked.
        val backChanged = (dirty and 0x380) == 256
        var cachedBack = composer.K()
        if (backChanged || cachedBack === empty) {
            cachedBack = ClickAction(onBack, 0.toByte())
            composer.g0(cachedBack)
        }
        val clickableBack = s4.x(backModifier, false, null, null, cachedBack as (() -> Any?), 15)
        val backPolicy: MeasurePolicy = BoxMeasurePolicies.boxMeasurePolicy(j2.k, false)
        val backKey = java.lang.Long.hashCode(composer.T)
        val backLocals: CompositionLocalMap = composer.l()
        val backMaterialized = km.C(composer, clickableBack)
        composer.Z()
        if (composer.S) {
            composer.k(factory)
        } else {
            composer.j0()
        }
        xm1.x(setMeasurePolicy, composer, backPolicy)
        xm1.x(setLocals, composer, backLocals)
        ac1.r(backKey, composer, setKey, composer)
        xm1.x(setModifier, composer, backMaterialized)
        MaterialIcon.icon(v32.C(), "Voltar", null, palette.textColor, composer, 48, 4)
        composer.p(true)
        val titleFont: FontFamily = GameTheme.titleFont
        val weight: FontWeight = FontWeight.m
        val titleSize = hh1.q(18)
        val titleColor = palette.textColor
        f02.b(
            "Campanha", paddingEach(base, 12.0F, 0.0F, 0.0F, 0.0F, 14), titleColor, titleSize, weight, titleFont, 0L,
            null, null, 0L, 0, false, 0, 0, null, composer, 1597494, 0, 261928
        )
        composer.p(true)
        val tabSpacing = xb(8.0F, tb(0.toByte()))
        // The tab content is rebuilt when the completed set, the selected-world holder, the
        // palette or the scope changes. The snackbar state is not part of the check; it is created
        // once and never replaced.
        val tabsChanged = composer.h(completedLevels) or composer.f(selectedWorld) or composer.f(palette) or composer.h(effectScope)
        var cachedTabs = composer.K()
        if (tabsChanged || cachedTabs === empty) {
            cachedTabs = WorldTabsContent(palette, completedLevels, effectScope, selectedWorld, snackbarState, 2.toByte())
            composer.g0(cachedTabs)
        }
        jo.d(null, null, null, tabSpacing, null, null, false, null, cachedTabs as ((Any?) -> Any?), composer, 24576)
        worldCard(selectedWorld.h(), starsByLevel.value as Map<*, *>, composer, 0)
        val gridCells = levelGridColumns()
        val firstSpacing = xb(8.0F, tb(0.toByte()))
        val secondSpacing = xb(8.0F, tb(0.toByte()))
        val weightModifier = layoutWeight(1.0F, true)
        // (dirty and 0x1c00) == 2048 when the onLevelSelected slot (bits 10–12) reported a change.
        // The grid content captures that callback together with currentLevel, the stars state and
        // the shared holders.
        val gridChanged = composer.f(selectedWorld) or composer.f(starsByLevel) or composer.d(currentLevel) or
                composer.h(completedLevels) or composer.h(effectScope) or ((dirty and 0x1c00) == 2048)
        var cachedGrid = composer.K()
        if (gridChanged || cachedGrid === empty) {
            val gridContent = LevelGridContent(
                currentLevel, completedLevels, effectScope, selectedWorld, onLevelSelected, starsByLevel, snackbarState
            )
            composer.g0(gridContent)
            cachedGrid = gridContent
        }
        LazyVerticalGrids.lazyVerticalGrid(gridCells, weightModifier, null, null, secondSpacing, firstSpacing, null, false, null, cachedGrid as ((Any?) -> Any?), composer, 1769472)
        val bodyFont: FontFamily = GameTheme.bodyFont
        val hintSize = hh1.q(13)
        val hintColor = palette.secondaryTextColor
        // The hint line names the three special positions, 10, 20 and 30, inside each world that
        // levelTile marks with badges.
        f02.b(
            "N\u00edvel 10 cronometrado \u00b7 20 palavra misteriosa \u00b7 30 chefe", bq1.b(base, 1.0F), hintColor,
            hintSize, null, bodyFont, 0L, null, textAlignFromCode(3), 0L, 0, false, 0, 0, null, composer, 24630, 0, 260968
        )
        composer.p(true)
        val bottomCenter: Alignment = j2.n
        // The snackbar host is a child of the root box, not the column. It is positioned by
        // BoxScopes.instance.a with j2.n (bottomCenter) and lifted 22 from the bottom; defaults 7
        // zeroes start, top and end.
        MaterialSnackbarHost.snackbarHost(snackbarState, paddingEach(BoxScopes.instance.a(base, bottomCenter), 0.0F, 0.0F, 0.0F, 22.0F, 7), null, composer, 6)
        composer.p(true)
    } else {
        composer.Q()
    }
    val restartScope: yd1? = composer.r()
    if (restartScope != null) {
        restartScope.d = ScreenLambda(container, profileId, onBack, onLevelSelected, changed)
    }
}

/**
 * World 0 is never locked. Any other world is locked until the last level of the previous world,
 * worldIndex × 30, is in completedLevels; world 2, for example, needs level 60. The result is the
 * lock message, or null when the world is open.
 */
fun worldLockReason(completedLevels: Set<Any?>, worldIndex: Int): String? {
    val worlds = Worlds.all
    if (worldIndex != 0 && !completedLevels.contains(worldIndex * 30)) {
        return "Completa o mundo anterior"
    }
    return null
}

/**
 * Modal bottom sheet with a text state starting at "" and a Float animatable starting at 0, both
 * created once. SheetProgressEffect(targetValue, animatable) is rebuilt when targetValue or the
 * animatable changes, and is passed to s4.g with targetValue. The sheet shape has 35 on the two
 * top corners and 0 on the two bottom ones.
 */
fun levelBottomSheet(
    title: String, score: Int, subtitle: String, targetValue: Int, onDismiss: () -> Any?, onSubmit: (Any?) -> Any?, composer: Composer,
    changed: Int
) {
    composer.X(1752724966)
    val dirty = changed or (if (composer.f(title)) 4 else 2) or (if (composer.d(score)) 32 else 16) or
            (if (composer.f(subtitle)) 256 else 128) or (if (composer.d(targetValue)) 2048 else 1024) or
            (if (composer.h(onDismiss)) 16384 else 8192) or (if (composer.h(onSubmit)) 131072 else 65536)
    // Six slots: title, score, subtitle, targetValue, onDismiss, onSubmit. 74898 is 0x12492, the
    // lower-bit mask without bit 0, as in annotatedText.
    if (composer.N(dirty and 1, (0x12493 and dirty) != 74898)) {
        val palette = composer.j(GameTheme.localPalette) as GamePalette
        var cachedText = composer.K()
        val empty: Any = to.a
        if (cachedText === empty) {
            cachedText = nh1.q("")
            composer.g0(cachedText)
        }
        val textState = cachedText as MutableState<Any?>
        var cachedAnimatable = composer.K()
        if (cachedAnimatable === empty) {
            cachedAnimatable = ib2.a(0.0F)
            composer.g0(cachedAnimatable)
        }
        val animatable = cachedAnimatable as Animatable<Float, AnimationVector1D>
        // (dirty and 0x1c00) == 2048 when the targetValue slot (bits 10–12) reported a change.
        val targetChanged = (dirty and 0x1c00) == 2048
        val effectChanged = composer.h(animatable) or targetChanged
        var cachedEffect = composer.K()
        if (effectChanged || cachedEffect === empty) {
            cachedEffect = SheetProgressEffect(targetValue, animatable, null)
            composer.g0(cachedEffect)
        }
        s4.g(cachedEffect as ((Any?, Any?) -> Any?), composer, targetValue)
        val sheetState: Any = MaterialBottomSheet.rememberSheetState(composer, 6, 2)
        val containerColor = palette.surface
        val defaultShape: RoundedCornerShape = eh1.a
        // The last argument, (dirty shr 12) and 0xe, moves the onDismiss slot (13–15) into the
        // first slot, matching onDismiss's first position in the call.
        MaterialBottomSheet.modalBottomSheet(
            onDismiss, null, sheetState, 0.0F, false, RoundedCornerShape(cornerSize(35.0F), cornerSize(35.0F), cornerSize(0.0F), cornerSize(0.0F)), containerColor,
            0L, 0L, null, null, null,
            hn.X(-1009348152, LevelSheetContent(palette, title, score, onSubmit, subtitle, animatable, textState, onDismiss), composer),
            composer, (dirty shr 12) and 0xe
        )
    } else {
        composer.Q()
    }
    val restartScope: yd1? = composer.r()
    if (restartScope != null) {
        restartScope.d = LevelSheetRestart(title, score, subtitle, targetValue, onDismiss, onSubmit, changed)
    }
}

/**
 * Lays out annotated text that has links or inline content. With links, an m02 link state is
 * cached per text and feeds the text provider, LinkLayoutCallback and ShouldMeasureLinks. With
 * inline content, placeholder ranges are collected, and a cached state is written through
 * onPlaceholderLayout and read by inlineTextMeasurePolicy. After the node, linkState.a(0,
 * composer) runs when links exist, and db.a composes the inline content list when it is non-null.
 */
fun linkedTextLayout(
    modifier: Modifier, text: AnnotatedString, onLayout: ((Any?) -> Any?)?, hasInlineContent: Boolean, inlineContent: Map<*, *>?, style: TextStyle,
    overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, resolver: FontFamily.Resolver, onTextUpdate: (Any?) -> Any?, composer: Composer,
    changed: Int, changed1: Int
) {
    composer.X(-2118572703)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.f(modifier)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(text)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.h(onLayout)) 256 else 128)
    }
    // 1024 and 8192 are the lower bits of slots 10–12 and 13–15. They are reused below for the
    // same slot positions in dirty1.
    val unchangedThird = 1024
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.g(hasInlineContent)) 2048 else 1024)
    }
    val unchangedFourth = 8192
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.h(inlineContent)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.f(style)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composer.d(overflow)) 1048576 else 524288)
    }
    if ((changed and 0xc00000) == 0) {
        dirty = dirty or (if (composer.g(softWrap)) 8388608 else 4194304)
    }
    if ((changed and 0x6000000) == 0) {
        dirty = dirty or (if (composer.d(maxLines)) 67108864 else 33554432)
    }
    if ((changed and 0x30000000) == 0) {
        dirty = dirty or (if (composer.d(minLines)) 536870912 else 268435456)
    }
    var dirty1: Int
    if ((changed1 and 6) == 0) {
        dirty1 = changed1 or (if (composer.h(resolver)) 4 else 2)
    } else {
        dirty1 = changed1
    }
    if ((changed1 and 0x30) == 0) {
        dirty1 = dirty1 or (if (composer.h(null)) 32 else 16)
    }
    if ((changed1 and 0x180) == 0) {
        dirty1 = dirty1 or (if (composer.h(null)) 256 else 128)
    }
    if ((changed1 and 0xc00) == 0) {
        dirty1 = dirty1 or (if (composer.h(onTextUpdate)) 2048 else unchangedThird)
    }
    val dirty1Full = if ((changed1 and 0x6000) == 0) dirty1 or (if (if ((0x8000 and changed1) == 0) composer.f(null) else composer.h(null)) 16384 else unchangedFourth) else dirty1
    // Ten slots in dirty and five in dirty1; 9362 is 0x2492, the dirty1 mask 0x2493 without bit 0.
    // The body runs when either word has a changed slot or a set bit 0.
    if (composer.N(dirty and 1, (dirty and 0x12492493) != 306783378 || (dirty1Full and 0x2493) != 9362)) {
        val hasLinks = AnnotatedStrings.hasLinks(text)
        val empty: Any = to.a
        val linkState: m02?
        if (hasLinks) {
            composer.W(145641571)
            // (dirty and 0x70) == 32 when the text slot (4–6) reported a change, and the m02 is
            // then rebuilt from the new text.
            val textChanged = (dirty and 0x70) == 32
            var cached = composer.K()
            if (textChanged || cached === empty) {
                cached = m02(text)
                composer.g0(cached)
            }
            linkState = cached as m02
            composer.p(false)
        } else {
            composer.W(145707228)
            composer.p(false)
            linkState = null
        }
        val textProvider: () -> Any?
        if (AnnotatedStrings.hasLinks(text)) {
            // hasLinks is evaluated again for the same text, so this choice agrees with the
            // linkState decision above. Links give a StyledTextOrBackLambda over linkState and
            // text; otherwise a TextSupplier over the text alone is used.
            composer.W(145905443)
            val providerChanged = ((dirty and 0x70) == 32) or composer.f(linkState)
            var cached = composer.K()
            if (providerChanged || cached === empty) {
                cached = StyledTextOrBackLambda(linkState, text, 7.toByte())
                composer.g0(cached)
            }
            textProvider = cached as (() -> Any?)
            composer.p(false)
        } else {
            composer.W(146002721)
            val textChanged = (dirty and 0x70) == 32
            var cached = composer.K()
            if (textChanged || cached === empty) {
                cached = TextSupplier(text, 6.toByte())
                composer.g0(cached)
            }
            textProvider = cached as (() -> Any?)
            composer.p(false)
        }
        val placeholders: Pair<Any?, Any?>
        var onPlaceholderLayout: ((Any?) -> Any?)?
        if (hasInlineContent) {
            if (inlineContent != null) {
                val emptyResult: Pair<Any?, Any?> = db.a
                if (!inlineContent.isEmpty()) {
                    val length = text.g.length
                    val annotations: List<*>? = text.f
                    val inlineRanges: List<*>
                    if (annotations != null) {
                        val capacity = annotations.size
                        val collected = ArrayList<Any?>(capacity)
                        inlineRanges = collected
                        val count = annotations.size
                        // Only annotations whose item is a String, whose tag is the inline-content
                        // tag, and which intersect 0..length are kept. Each is re-created from
                        // (item as String).a with its start, end and tag.
                        for (index in 0 until count) {
                            val range = annotations[index] as AnnotatedString.Range<Any?>
                            val item = range.a
                            val end = range.c
                            val start = range.b
                            val tag = range.d
                            if (item is String && "androidx.compose.foundation.text.inlineContent" == tag
                                && RangeOverlap.intersects(0, length, start, end)
                            ) {
                                val annotation = range.a
                                val alternateText: String = (annotation as String).a
                                collected.add(AnnotatedString.Range<Any?>(alternateText, start, end, tag))
                            }
                        }
                    } else {
                        inlineRanges = KotlinEmptyList.value
                    }
                    val placeholderList = ArrayList<Any?>()
                    val contentList = ArrayList<Any?>()
                    val size = inlineRanges.size
                    // If any collected range's a has a non-null entry in inlineContent,
                    // SelectableTextUnsupported.fail() runs and the function returns before any
                    // node or restart holder is set up. Otherwise both lists stay empty.
                    for (index in 0 until size) {
                        if ((inlineContent as Map<Any?, Any?>)[(inlineRanges[index] as AnnotatedString.Range<Any?>).a] != null) {
                            SelectableTextUnsupported.fail()
                            return
                        }
                    }
                    placeholders = Pair<Any?, Any?>(placeholderList, contentList)
                } else {
                    // An empty inlineContent map uses db.a as the placeholder pair, as does a null
                    // one.
                    placeholders = db.a
                }
            } else {
                placeholders = db.a
            }
            onPlaceholderLayout = null
        } else {
            onPlaceholderLayout = null
            placeholders = Pair<Any?, Any?>(null, null)
        }
        // Without inline content, placeholders is Pair(null, null). Both lists are then null, and
        // no inline content is composed after the node.
        val placeholderList = placeholders.f as List<*>?
        val inlineContents = placeholders.g as List<*>?
        val placeholderState: MutableState<Any?>?
        if (hasInlineContent) {
            // The placeholder state starts as null and is created once, with no inputs.
            // TextStateSetter(…, 3) writes into it and StateReadOrClear(…, 2) reads it for the
            // measure policy; both are rebuilt only when the state object changes.
            composer.W(146318828)
            var cached = composer.K()
            if (cached === empty) {
                cached = nh1.q(null)
                composer.g0(cached)
            }
            placeholderState = cached as MutableState<Any?>
            composer.p(false)
        } else {
            composer.W(146406588)
            composer.p(false)
            placeholderState = null
        }
        if (hasInlineContent) {
            composer.W(146499837)
            val stateChanged = composer.f(placeholderState)
            var cached = composer.K()
            if (stateChanged || cached === empty) {
                cached = TextStateSetter(placeholderState, 3.toByte())
                composer.g0(cached)
            }
            onPlaceholderLayout = cached as ((Any?) -> Any?)
            composer.p(false)
        } else {
            composer.W(146571260)
            composer.p(false)
        }
        // Moves the text slot (4–6) into bits 1–3, the form db.a receives as its flags.
        val textDirty = (dirty shr 3) and 0xe
        je.a(text, style, resolver, placeholderList, softWrap, composer)
        val currentText = textProvider() as AnnotatedString
        // (dirty and 0x380) == 256 when the onLayout slot (7–9) reported a change.
        // LinkLayoutCallback wraps onLayout together with linkState, which is null when there are
        // no links.
        val layoutChanged = composer.h(linkState) or ((dirty and 0x380) == 256)
        var cachedLayout = composer.K()
        if (layoutChanged || cachedLayout === empty) {
            cachedLayout = LinkLayoutCallback(linkState, onLayout, 0.toByte())
            composer.g0(cachedLayout)
        }
        val layoutModifier = textModifier(
            modifier, currentText, style, cachedLayout as ((Any?) -> Any?), overflow, softWrap, maxLines, minLines, resolver,
            placeholderList, onPlaceholderLayout, onTextUpdate
        )
        val measurePolicy: Any
        // The two policies take different inputs. Without inline content, only
        // ShouldMeasureLinks(linkState, 0) is given. With it, ShouldMeasureLinks(linkState, 1) is
        // given plus a provider reading the placeholder state.
        if (!hasInlineContent) {
            composer.W(147779703)
            val stateChanged = composer.h(linkState)
            var cached = composer.K()
            if (stateChanged || cached === empty) {
                cached = ShouldMeasureLinks(linkState, 0.toByte())
                composer.g0(cached)
            }
            val provider = cached as (() -> Any?)
            measurePolicy = linksTextMeasurePolicy(provider, 0.toByte())
            composer.p(false)
        } else {
            composer.W(147956465)
            val stateChanged = composer.h(linkState)
            var cached = composer.K()
            if (stateChanged || cached === empty) {
                cached = ShouldMeasureLinks(linkState, 1.toByte())
                composer.g0(cached)
            }
            val provider = cached as (() -> Any?)
            val placeholdersChanged = composer.f(placeholderState)
            var cachedPlaceholders = composer.K()
            if (placeholdersChanged || cachedPlaceholders === empty) {
                cachedPlaceholders = StateReadOrClear(placeholderState, 2.toByte())
                composer.g0(cachedPlaceholders)
            }
            val placeholderProvider = cachedPlaceholders as (() -> Any?)
            val policy = inlineTextMeasurePolicy(provider, placeholderProvider, 1.toByte())
            composer.p(false)
            measurePolicy = policy
        }
        val compositeKey = java.lang.Long.hashCode(composer.T)
        val locals: CompositionLocalMap = composer.l()
        val materialized = km.C(composer, layoutModifier)
        composer.Z()
        if (composer.S) {
            composer.k(rk0.U)
        } else {
            composer.j0()
        }
        xm1.x(j2.B, composer, measurePolicy)
        xm1.x(j2.A, composer, locals)
        xm1.x(j2.C, composer, compositeKey)
        xm1.u(composer)
        xm1.x(j2.z, composer, materialized)
        // The with-link and without-link cases open different W keys, and only the with-link case
        // calls linkState.a(0, composer).
        if (linkState == null) {
            composer.W(-433557001)
        } else {
            composer.W(-291080374)
            linkState.a(0, composer)
        }
        composer.p(false)
        if (inlineContents == null) {
            composer.W(-433506223)
        } else {
            composer.W(-433506222)
            db.a(text, inlineContents, composer, textDirty)
        }
        composer.p(false)
        composer.p(true)
    } else {
        composer.Q()
    }
    val restartScope: yd1? = composer.r()
    if (restartScope != null) {
        restartScope.d = LinkedTextLayoutRestart(
            modifier, text, onLayout, hasInlineContent, inlineContent, style, overflow, softWrap, maxLines, minLines,
            resolver, onTextUpdate, changed, changed1
        )
    }
}

/**
 * One tile of the level grid. Its label is the level's position inside its world, and its fill
 * depends on locked, stars and isCurrent. Earned stars are listed as ★ characters, and positions
 * 10, 20 and 30 of a world show a badge unless the tile is locked. The tile is clickable through a
 * ClickAction cached until onClick changes.
 */
fun levelTile(
    level: Int, colorIndex: Int, stars: Int, isCurrent: Boolean, locked: Boolean, onClick: () -> Any?, composer: Composer,
    changed: Int
) {
    composer.X(811881165)
    val dirty = changed or (if (composer.d(level)) 4 else 2) or (if (composer.d(colorIndex)) 32 else 16) or
            (if (composer.d(stars)) 256 else 128) or (if (composer.g(isCurrent)) 2048 else 1024) or
            (if (composer.g(locked)) 16384 else 8192) or (if (composer.h(onClick)) 131072 else 65536)
    if (composer.N(dirty and 1, (0x12493 and dirty) != 74898)) {
        val palette = composer.j(GameTheme.localPalette) as GamePalette
        // Level numbers are global and 1-based, so (level − 1) % 30 + 1 maps 31 to 1 and 60 to 30.
        val levelInWorld = (level - 1) % 30 + 1
        val tileColor: Long
        // Fill priority: a locked tile uses tileColor even if it has stars. A tile with stars uses
        // wordColors[colorIndex % size], so index 9 with 8 colors picks entry 1. Otherwise the
        // current level uses accentColor and every other tile uses tileColor.
        if (locked) {
            tileColor = palette.tileColor
        } else if (stars > 0) {
            val colors: List<*> = palette.wordColors
            tileColor = (colors[colorIndex % colors.size] as Color).a
        } else {
            tileColor = if (isCurrent) palette.accentColor else palette.tileColor
        }
        val contentColor = if (locked) palette.secondaryTextColor else palette.onColoredText
        // Every 10th, 20th and 30th level of a world gets a marker
        val badge: String? = if (levelInWorld != 10) (if (levelInWorld != 20) (if (levelInWorld != 30) null else "\u265b") else "?") else "\u23f1"
        // s4.u receives 0.7 for locked tiles and 1.0 otherwise.
        val tileModifier = s4.u(ib2.f(v32.t(v32.k(), eh1.a(16.0F)), tileColor, rectangleShape), if (locked) 0.7F else 1.0F)
        val base: Modifier.Companion = Modifier.Companion.a
        val border: Modifier
        // Only a tile that is current, unlocked and starless gets a 3-wide border, built from
        // accentColor passed through Color.b with 0.35 and a 16 rounded shape. Every other tile
        // chains Modifier.Companion.a instead.
        if (isCurrent && !locked && stars == 0) {
            val borderColor = Color.b(palette.accentColor, 0.35F)
            val borderShape: RoundedCornerShape = eh1.a(16.0F)
            val brush = solidColorBrush(borderColor)
            border = borderModifier(3.0F, brush, borderShape)
        } else {
            border = base
        }
        val combined = tileModifier.d(border)
        // (dirty and 0x70000) == 131072 when the onClick slot (16–18) reported a change.
        val clickChanged = (dirty and 0x70000) == 131072
        var cachedClick = composer.K()
        if (clickChanged || cachedClick === to.a) {
            cachedClick = ClickAction(onClick, 1.toByte())
            composer.g0(cachedClick)
        }
        val clickable = s4.x(combined, false, null, null, cachedClick as (() -> Any?), 15)
        val boxPolicy: MeasurePolicy = BoxMeasurePolicies.boxMeasurePolicy(j2.k, false)
        val boxKey = java.lang.Long.hashCode(composer.T)
        val boxLocals: CompositionLocalMap = composer.l()
        val boxMaterialized = km.C(composer, clickable)
        composer.Z()
        val inserting = composer.S
        val factory: () -> Any = rk0.U
        if (inserting) {
            composer.k(factory)
        } else {
            composer.j0()
        }
        val setMeasurePolicy: (Any?, Any?) -> Unit = j2.B
        xm1.x(setMeasurePolicy, composer, boxPolicy)
        val setLocals: (Any?, Any?) -> Unit = j2.A
        xm1.x(setLocals, composer, boxLocals)
        val setKey: (Any?, Any?) -> Unit = j2.C
        xm1.x(setKey, composer, boxKey)
        xm1.u(composer)
        val setModifier: (Any?, Any?) -> Unit = j2.z
        xm1.x(setModifier, composer, boxMaterialized)
        val centerHorizontally: Alignment.Horizontal = j2.s
        val columnPolicy: MeasurePolicy = ColumnMeasurePolicies.rememberColumnMeasurePolicy(columnArrangement, centerHorizontally, composer, 48)
        val columnKey = java.lang.Long.hashCode(composer.T)
        val columnLocals: CompositionLocalMap = composer.l()
        val columnMaterialized = km.C(composer, base)
        composer.Z()
        if (composer.S) {
            composer.k(factory)
        } else {
            composer.j0()
        }
        xm1.x(setMeasurePolicy, composer, columnPolicy)
        xm1.x(setLocals, composer, columnLocals)
        ac1.r(columnKey, composer, setKey, composer)
        xm1.x(setModifier, composer, columnMaterialized)
        val label = levelInWorld.toString()
        val titleFont: FontFamily = GameTheme.titleFont
        val weight: FontWeight = FontWeight.m
        val labelSize = hh1.q(15)
        // Label color: locked tiles use secondaryTextColor. Unlocked, starless, non-current tiles
        // use textColor. Starred or current tiles use contentColor.
        f02.b(
            label, null,
            if (locked) palette.secondaryTextColor else if (stars <= 0 && !isCurrent) palette.textColor else contentColor,
            labelSize, weight, titleFont, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 1597440, 0, 261930
        )
        if (stars > 0) {
            composer.W(280970365)
            f02.b(
                StringRepeat.repeat("\u2605", stars), null, contentColor, hh1.q(9), null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, composer, 24576, 0, 262122
            )
            composer.p(false)
        } else {
            composer.W(281034225)
            composer.p(false)
        }
        composer.p(true)
        // The badge is a second child of the tile box, emitted after the column, so it does not
        // join the number and stars. It is positioned by BoxScopes.instance.a with j2.i (topEnd).
        if (badge != null && !locked) {
            composer.W(-793161661)
            val badgeSize = hh1.q(11)
            val topEnd: Alignment = j2.i
            f02.b(
                badge, paddingEach(BoxScopes.instance.a(base, topEnd), 0.0F, 1.0F, 3.0F, 0.0F, 9), contentColor, badgeSize, null,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 24576, 0, 262120
            )
            composer.p(false)
        } else {
            composer.W(-793036421)
            composer.p(false)
        }
        composer.p(true)
    } else {
        composer.Q()
    }
    val restartScope: yd1? = composer.r()
    if (restartScope != null) {
        restartScope.d = LevelTileRestart(level, colorIndex, stars, isCurrent, locked, onClick, changed)
    }
}

/**
 * WrappedValue receives s4.k in place of null.
 */
fun wrapState(value: Any?): WrappedValue {
    return WrappedValue(if (value == null) s4.k else value)
}

/**
 * Card showing "Pista · " plus the hint, above a row of letterCount tiles. When revealed is true
 * and answer is non-null, tile i shows answer[i]; tiles past the end of answer stay empty, and so
 * does every tile otherwise. letterCount 0 gives an empty row, and a letterCount shorter than
 * answer leaves the tail of answer unshown.
 */
fun hintRow(hint: String, letterCount: Int, revealed: Boolean, answer: String?, composer: Composer, changed: Int) {
    val setModifier: (Any?, Any?) -> Unit = j2.z
    val setKey: (Any?, Any?) -> Unit = j2.C
    val setLocals: (Any?, Any?) -> Unit = j2.A
    val setMeasurePolicy: (Any?, Any?) -> Unit = j2.B
    composer.X(1405064626)
    val dirty = changed or (if (composer.f(hint)) 4 else 2) or (if (composer.d(letterCount)) 32 else 16) or
            (if (composer.g(revealed)) 256 else 128) or (if (composer.f(answer)) 2048 else 1024)
    // Four slots: hint, letterCount, revealed, answer. 1170 is 0x492, the 0x493 mask without bit
    // 0.
    if (composer.N(dirty and 1, (dirty and 0x493) != 1170)) {
        val palette = composer.j(GameTheme.localPalette) as GamePalette
        val fontScale = (composer.j(PlatformLocals.localDensity) as Density).m()
        val base: Modifier.Companion = Modifier.Companion.a
        val cardModifier = v32.t(bq1.b(base, 1.0F), eh1.a(22.0F))
        val surface = palette.surface
        val shape: pd0 = rectangleShape
        val paddedCard = paddingSymmetric(ib2.f(cardModifier, surface, shape), 12.0F, 10.0F)
        val columnPolicy: MeasurePolicy = ColumnMeasurePolicies.rememberColumnMeasurePolicy(xb(10.0F, tb(0.toByte())), j2.r, composer, 6)
        val columnKey = java.lang.Long.hashCode(composer.T)
        val columnLocals: CompositionLocalMap = composer.l()
        val columnMaterialized = km.C(composer, paddedCard)
        composer.Z()
        val inserting = composer.S
        val factory: () -> Any = rk0.U
        if (inserting) {
            composer.k(factory)
        } else {
            composer.j0()
        }
        xm1.x(setMeasurePolicy, composer, columnPolicy)
        xm1.x(setLocals, composer, columnLocals)
        ac1.r(columnKey, composer, setKey, composer)
        xm1.x(setModifier, composer, columnMaterialized)
        val hintLabel = "Pista \u00b7 " + hint
        val bodyFont: FontFamily = GameTheme.bodyFont
        val hintSize = hh1.q(15)
        f02.b(
            hintLabel, null, palette.textColor, hintSize, null, bodyFont, 0L, null, null, 0L, 0, false, 0, 0, null,
            composer, 24576, 0, 261994
        )
        val rowPolicy: MeasurePolicy = RowMeasurePolicies.rememberRowMeasurePolicy(xb(4.0F, tb(0.toByte())), j2.p, composer, 6)
        val rowKey = java.lang.Long.hashCode(composer.T)
        val rowLocals: CompositionLocalMap = composer.l()
        val rowMaterialized = km.C(composer, base)
        composer.Z()
        if (composer.S) {
            composer.k(factory)
        } else {
            composer.j0()
        }
        xm1.x(setMeasurePolicy, composer, rowPolicy)
        xm1.x(setLocals, composer, rowLocals)
        ac1.r(rowKey, composer, setKey, composer)
        xm1.x(setModifier, composer, rowMaterialized)
        composer.W(-2119559091)
        // Each tile is its own box node inside the row, emitted within the W(-2119559091) group.
        // The tile count comes from letterCount, not from answer.
        for (index in 0 until letterCount) {
            var letter = ""
            if (revealed && answer != null) {
                val character: Char?
                if (index >= 0 && index < answer.length) {
                    character = answer[index]
                } else {
                    character = null
                }
                if (character != null) {
                    val characterText: String? = character.toString()
                    if (characterText != null) {
                        letter = characterText
                    }
                }
            }
            val boxModifier = ib2.f(v32.t(bq1.c(bq1.i(base, 30.0F), 35.0F), eh1.a(10.0F)), palette.tileColor, shape)
            val boxPolicy: MeasurePolicy = BoxMeasurePolicies.boxMeasurePolicy(j2.k, false)
            val boxKey = java.lang.Long.hashCode(composer.T)
            val boxLocals: CompositionLocalMap = composer.l()
            val boxMaterialized = km.C(composer, boxModifier)
            composer.Z()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.j0()
            }
            xm1.x(setMeasurePolicy, composer, boxPolicy)
            xm1.x(setLocals, composer, boxLocals)
            ac1.r(boxKey, composer, setKey, composer)
            xm1.x(setModifier, composer, boxMaterialized)
            val titleFont: FontFamily = GameTheme.titleFont
            val weight: FontWeight = FontWeight.m
            val baseSize = hh1.q(18)
            hh1.g(baseSize)
            // Keep the letter size independent of the user's font scale
            val scaledSize = hh1.w(0xff00000000L and baseSize, TextUnitValue.of(baseSize) / fontScale)
            f02.b(
                letter, null, palette.accentColor, scaledSize, weight, titleFont, 0L, null, null, 0L, 0, false, 0, 0,
                null, composer, 1572864, 0, 261930
            )
            composer.p(true)
        }
        composer.p(false)
        composer.p(true)
        composer.p(true)
    } else {
        composer.Q()
    }
    val restartScope: yd1? = composer.r()
    if (restartScope != null) {
        restartScope.d = WordRowRestart(hint, letterCount, revealed, answer, changed)
    }
}

/**
 * Main play screen for one level. It follows viewModel.uiState and derives the board, the grid and
 * found-word progress. It starts effects for win or loss results, completion, found-word feedback,
 * highlight pulses, back presses and lifecycle changes. Six content lambdas built from this state
 * are wrapped with hn.X and passed together to xh0.a.
 */
fun gameScreen(
    viewModel: GameViewModel, title: String, subtitle: String, onNext: () -> Any?, onMap: () -> Any?, onResult: (Any?, Any?) -> Any?,
    nextLabel: String?, mapLabel: String?, hapticsEnabled: Boolean, boardWeight: Float, highlightWords: Boolean,
    feedback: FeedbackPlayer, soundEnabled: Boolean, composer: Composer, changed: Int, defaults: Int
) {
    composer.X(-1040875263)
    // viewModel, subtitle, onNext, onResult, hapticsEnabled and boardWeight are checked without
    // consulting changed. title, onMap and the two labels respect slots already set in changed.
    val dirtyFirst = (if (composer.h(viewModel)) 4 else 2) or changed
    val dirtySecond = (if ((changed and 0x30) == 0) dirtyFirst or (if (composer.f(title)) 32 else 16) else dirtyFirst) or
            (if (composer.f(subtitle)) 256 else 128) or (if (composer.h(onNext)) 2048 else 1024)
    var dirty = (if ((changed and 0x6000) == 0) dirtySecond or (if (composer.h(onMap)) 16384 else 8192) else dirtySecond) or
            (if (composer.h(onResult)) 131072 else 65536)
    // Bit 0x40 of defaults makes nextLabel resolve to "Próximo", and bit 0x80 makes mapLabel
    // resolve to "Mapa". As in basicText, the resolution happens only on the run path.
    val nextDefault = defaults and 0x40
    if (nextDefault != 0) {
        dirty = dirty or 0x180000
    } else if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composer.f(nextLabel)) 1048576 else 524288)
    }
    val mapDefault = defaults and 0x80
    val mapLabelArg: String?
    if (mapDefault != 0) {
        dirty = dirty or 0xc00000
        mapLabelArg = mapLabel
    } else {
        mapLabelArg = mapLabel
        if ((changed and 0xc00000) == 0) {
            dirty = dirty or (if (composer.f(mapLabel)) 8388608 else 4194304)
        }
    }
    val dirtyFull = dirty or (if (composer.g(hapticsEnabled)) 67108864 else 33554432) or
            (if (composer.c(boardWeight)) 536870912 else 268435456)
    val dirty1 = 0x40 or (if (composer.g(highlightWords)) 4 else 2) or (if (composer.h(feedback)) 32 else 16) or
            (if (composer.g(soundEnabled)) 256 else 128)
    val resolvedNext: String?
    val resolvedMap: String?
    if (composer.N(dirtyFull and 1, (dirtyFull and 0x12492493) != 306783378 || (dirty1 and 0x93) != 146)) {
        val next = if (nextDefault != 0) "Pr\u00f3ximo" else nextLabel
        val map = if (mapDefault != 0) "Mapa" else mapLabelArg
        val palette = composer.j(GameTheme.localPalette) as GamePalette
        val context = composer.j(u4.b) as Context
        val view = composer.j(u4.f) as View
        var cachedAnimations = composer.K()
        val empty: Any = to.a
        if (cachedAnimations === empty) {
            // Animations count as enabled unless the global animator_duration_scale is exactly 0,
            // with 1.0 assumed when the setting is missing. The value is cached with no inputs, so
            // a later change to the setting is seen only when this slot is created again.
            cachedAnimations = !(Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1.0F) == 0.0F)
            composer.g0(cachedAnimations)
        }
        val animationsEnabled = cachedAnimations as Boolean
        // uiState follows viewModel.uiState through hh1.i. Every later read takes its current
        // value, cast to GameUiState.
        val uiState: MutableState<Any?> = hh1.i(viewModel.uiState, composer)
        val board: WordBoard = (uiState.value as GameUiState).board
        val grid: LetterGrid = board.grid
        val words = board.words
        val progress: Float
        // Progress is found words over board words: 3 of 8 gives 0.375, and an empty word list
        // gives 0 instead of dividing by zero.
        if (words.isEmpty()) {
            progress = 0.0F
        } else {
            progress = (uiState.value as GameUiState).foundWords.size.toFloat() / words.size
        }
        var cachedHighlights = composer.K()
        if (cachedHighlights === empty) {
            // Created once each: the highlight set state starting at EmptySets.intSet, the pulse
            // animatable at 0, two Boolean flags at false, and a scope from s4.A. The two flags
            // are shared by the result effect, both completion effects and the bottom-bar content.
            cachedHighlights = nh1.q(EmptySets.intSet)
            composer.g0(cachedHighlights)
        }
        val highlightState = cachedHighlights as MutableState<Any?>
        var cachedPulse = composer.K()
        if (cachedPulse === empty) {
            cachedPulse = ib2.a(0.0F)
            composer.g0(cachedPulse)
        }
        val pulse = cachedPulse as Animatable<Float, AnimationVector1D>
        var cachedFirstFlag = composer.K()
        if (cachedFirstFlag === empty) {
            cachedFirstFlag = nh1.q(java.lang.Boolean.FALSE)
            composer.g0(cachedFirstFlag)
        }
        val firstFlag = cachedFirstFlag as MutableState<Any?>
        var cachedSecondFlag = composer.K()
        if (cachedSecondFlag === empty) {
            cachedSecondFlag = nh1.q(java.lang.Boolean.FALSE)
            composer.g0(cachedSecondFlag)
        }
        val secondFlag = cachedSecondFlag as MutableState<Any?>
        var cachedScope = composer.K()
        if (cachedScope === empty) {
            cachedScope = s4.A(composer)
            composer.g0(cachedScope)
        }
        val effectScope = cachedScope as CoroutineScope
        val won = (uiState.value as GameUiState).levelWon
        val lost = (uiState.value as GameUiState).levelLost
        val stateChanged = composer.f(uiState)
        val viewModelDirty = dirtyFull and 0xe
        // The result effect is rebuilt when any of these changes: uiState, viewModel, onResult
        // (bits 16–18), feedback (dirty1 bits 4–6), soundEnabled (dirty1 bits 7–9), the view, the
        // context, or hapticsEnabled (bits 25–27). It is then passed to s4.h together with won and
        // lost.
        val changedWithModel = stateChanged or (composer.h(viewModel) || viewModelDirty == 4)
        val feedbackDirty = dirty1 and 0x70
        val changedWithFeedback = changedWithModel or ((dirtyFull and 0x70000) == 131072) or (composer.h(feedback) || feedbackDirty == 32)
        val soundDirty = dirty1 and 0x380
        val changedWithSound = changedWithFeedback or (soundDirty == 256) or composer.h(view) or composer.h(context)
        val hapticsDirty = dirtyFull and 0xe000000
        val resultChanged = changedWithSound or (hapticsDirty == 67108864)
        val cachedResult = composer.K()
        val resultEffect: Any?
        val effectContext: Context
        val effectView: View
        if (!resultChanged && cachedResult !== empty) {
            resultEffect = cachedResult
            effectContext = context
            effectView = view
        } else {
            effectView = view
            effectContext = context
            resultEffect = GameResultEffect(
                viewModel, onResult, feedback, soundEnabled, effectView, effectContext, hapticsEnabled, uiState,
                secondFlag, firstFlag, null
            )
            composer.g0(resultEffect)
        }
        s4.h(won, lost, resultEffect as ((Any?, Any?) -> Any?), composer)
        val completed = (uiState.value as GameUiState).completed
        val completionChanged = composer.f(uiState)
        var cachedCompletion = composer.K()
        if (completionChanged || cachedCompletion === empty) {
            // Two CompletionEffect objects, with selectors 0 and 1, take the same inputs and are
            // both rebuilt when uiState changes. Each is passed to s4.g with the completed flag.
            cachedCompletion = CompletionEffect(uiState, firstFlag, secondFlag, null, 0.toByte())
            composer.g0(cachedCompletion)
        }
        s4.g(cachedCompletion as ((Any?, Any?) -> Any?), composer, completed)
        val completedAgain = (uiState.value as GameUiState).completed
        val secondCompletionChanged = composer.f(uiState)
        var cachedSecondCompletion = composer.K()
        if (secondCompletionChanged || cachedSecondCompletion === empty) {
            cachedSecondCompletion = CompletionEffect(uiState, firstFlag, secondFlag, null, 1.toByte())
            composer.g0(cachedSecondCompletion)
        }
        s4.g(cachedSecondCompletion as ((Any?, Any?) -> Any?), composer, completedAgain)
        // lastCount starts as i71(0) and is created once. FoundWordEffect receives it, and s4.g
        // receives the current selection size alongside the effect.
        var cachedCount = composer.K()
        if (cachedCount === empty) {
            cachedCount = i71(0)
            composer.g0(cachedCount)
        }
        val lastCount = cachedCount as i71
        val selectionSize = (uiState.value as GameUiState).selection.size
        val foundChanged = composer.f(uiState) or composer.h(effectView) or composer.h(effectContext) or
                (hapticsDirty == 67108864) or (composer.h(feedback) || feedbackDirty == 32) or (soundDirty == 256)
        var cachedFound = composer.K()
        if (foundChanged || cachedFound === empty) {
            val foundEffect = FoundWordEffect(
                effectView, effectContext, hapticsEnabled, feedback, soundEnabled, uiState, lastCount, null, 1.toByte()
            )
            composer.g0(foundEffect)
            cachedFound = foundEffect
        }
        s4.g(cachedFound as ((Any?, Any?) -> Any?), composer, selectionSize)
        val highlights = highlightState.value as Set<*>
        val pulseChanged = composer.h(pulse)
        var cachedSelection = composer.K()
        if (pulseChanged || cachedSelection === empty) {
            cachedSelection = SelectionEffect(animationsEnabled, pulse, highlightState, null, 1.toByte())
            composer.g0(cachedSelection)
        }
        // SelectionEffect receives the animations flag, the pulse and the highlight state. It is
        // rebuilt only when the pulse object changes, so it keeps the animationsEnabled value it
        // first captured.
        s4.g(cachedSelection as ((Any?, Any?) -> Any?), composer, highlights)
        // The back handler is enabled only while the level is not completed. Its action is a
        // StyledTextOrBackLambda over viewModel and uiState.
        val backEnabled = !(uiState.value as GameUiState).completed
        val backChanged = composer.f(uiState) or (composer.h(viewModel) || viewModelDirty == 4)
        var cachedBack = composer.K()
        if (backChanged || cachedBack === empty) {
            cachedBack = StyledTextOrBackLambda(viewModel, uiState, 25.toByte())
            composer.g0(cachedBack)
        }
        BackHandlerCall.backHandler(backEnabled, cachedBack as (() -> Any?), composer, 0)
        val lifecycle: Lifecycle = (composer.j(LocalLifecycleOwnerHolder.local) as LifecycleOwner).lifecycle
        val lifecycleChanged = (composer.h(viewModel) || viewModelDirty == 4) or composer.h(lifecycle)
        var cachedLifecycle = composer.K()
        if (lifecycleChanged || cachedLifecycle === empty) {
            cachedLifecycle = LifecycleEffect(lifecycle, viewModel, 25.toByte())
            composer.g0(cachedLifecycle)
        }
        // LifecycleEffect is cached per lifecycle and viewModel, and is passed to s4.c with the
        // lifecycle.
        s4.c(lifecycle, cachedLifecycle as ((Any?) -> Any?), composer)
        val boardGrid: LetterGrid = grid
        val gridContent: ComposableLambda = hn.X(1572160292, BoxMeasureOrGameContent(boardGrid, uiState, 14.toByte()), composer)
        val boardRef: WordBoard = board
        val wordsContent: ComposableLambda = hn.X(616159728, WordListContent(boardRef, highlightWords, uiState, 1.toByte()), composer)
        // Each content lambda is wrapped by hn.X with its own fixed key. The grid and word-list
        // lambdas are built first and then combined into the fourth slot.
        xh0.a(
            hn.X(-659440020, ScreenLambda(palette, title, subtitle, uiState), composer),
            hn.X(-536536083, ProgressBarContent(progress, 0.toByte()), composer),
            hn.X(
                -413632146,
                BoardContent(
                    pulse, viewModel, boardGrid, boardRef, animationsEnabled, effectView, effectContext, hapticsEnabled,
                    feedback, soundEnabled, effectScope, boardWeight, highlightWords, uiState, highlightState
                ),
                composer
            ),
            hn.X(-290728209, BoxMeasureOrGameContent(gridContent, wordsContent, 15.toByte()), composer),
            hn.X(-167824272, BoxMeasureOrGameContent(viewModel, uiState, 16.toByte()), composer),
            hn.X(-259407416, BottomBarContent(title, viewModel, onNext, boardGrid, uiState, firstFlag, next, map, onMap), composer),
            composer, 224694
        )
        // The restart holder receives the resolved labels when the body ran, and the raw arguments
        // when it was skipped.
        resolvedNext = next
        resolvedMap = map
    } else {
        composer.Q()
        resolvedNext = nextLabel
        resolvedMap = mapLabelArg
    }
    val restartScope: yd1? = composer.r()
    if (restartScope != null) {
        restartScope.d = GameScreenRestart(
            viewModel, title, subtitle, onNext, onMap, onResult, resolvedNext, resolvedMap, hapticsEnabled, boardWeight,
            highlightWords, feedback, soundEnabled, changed, defaults
        )
    }
}

/**
 * Overlay box over fillMax with the background color passed through Color.b with 0.88. It centers
 * a column holding a title, the stars from s4.o, a caption, one tile per character of word, the
 * elapsed time from UiConversions.formatSeconds, and a primary and a secondary button.
 */
fun wordRevealedOverlay(
    stars: Int, word: String, elapsed: Int, primaryLabel: String, secondaryLabel: String, onPrimary: () -> Any?,
    onSecondary: () -> Any?, composer: Composer, changed: Int
) {
    val setModifier: (Any?, Any?) -> Unit = j2.z
    val setKey: (Any?, Any?) -> Unit = j2.C
    val setLocals: (Any?, Any?) -> Unit = j2.A
    val setMeasurePolicy: (Any?, Any?) -> Unit = j2.B
    val center: Alignment = j2.k
    composer.X(822229791)
    val dirty = changed or (if (composer.d(stars)) 4 else 2) or (if (composer.f(word)) 32 else 16) or
            (if (composer.d(elapsed)) 256 else 128) or (if (composer.f(primaryLabel)) 2048 else 1024) or
            (if (composer.f(secondaryLabel)) 16384 else 8192) or (if (composer.h(onPrimary)) 131072 else 65536) or
            (if (composer.h(onSecondary)) 1048576 else 524288)
    // Seven slots; 599186 is 0x92492, the 0x92493 mask without bit 0.
    if (composer.N(dirty and 1, (dirty and 0x92493) != 599186)) {
        val palette = composer.j(GameTheme.localPalette) as GamePalette
        val fillMax: Modifier = bq1.c
        val scrim = Color.b(palette.background, 0.88F)
        val shape: pd0 = rectangleShape
        val overlayModifier = paddingSymmetricDefaults(ib2.f(fillMax, scrim, shape), 20.0F, 0.0F, 2)
        val boxPolicy: MeasurePolicy = BoxMeasurePolicies.boxMeasurePolicy(center, false)
        val boxKey = java.lang.Long.hashCode(composer.T)
        val boxLocals: CompositionLocalMap = composer.l()
        val boxMaterialized = km.C(composer, overlayModifier)
        composer.Z()
        val inserting = composer.S
        val factory: () -> Any = rk0.U
        if (inserting) {
            composer.k(factory)
        } else {
            composer.j0()
        }
        xm1.x(setMeasurePolicy, composer, boxPolicy)
        xm1.x(setLocals, composer, boxLocals)
        ac1.r(boxKey, composer, setKey, composer)
        xm1.x(setModifier, composer, boxMaterialized)
        val spacing = xb(10.0F, tb(0.toByte()))
        val centerHorizontally: Alignment.Horizontal = j2.s
        val base: Modifier.Companion = Modifier.Companion.a
        val columnModifier = bq1.b(base, 1.0F)
        val columnPolicy: MeasurePolicy = ColumnMeasurePolicies.rememberColumnMeasurePolicy(spacing, centerHorizontally, composer, 54)
        val columnKey = java.lang.Long.hashCode(composer.T)
        val columnLocals: CompositionLocalMap = composer.l()
        val columnMaterialized = km.C(composer, columnModifier)
        composer.Z()
        if (composer.S) {
            composer.k(factory)
        } else {
            composer.j0()
        }
        xm1.x(setMeasurePolicy, composer, columnPolicy)
        xm1.x(setLocals, composer, columnLocals)
        ac1.r(columnKey, composer, setKey, composer)
        xm1.x(setModifier, composer, columnMaterialized)
        val titleFont: FontFamily = GameTheme.titleFont
        val weight: FontWeight = FontWeight.m
        val titleSize = hh1.q(32)
        f02.b(
            "Palavra descoberta", null, palette.textColor, titleSize, weight, titleFont, 0L, null, null, 0L, 0, false,
            0, 0, null, composer, 1597446, 0, 261930
        )
        s4.o(stars, dirty and 0xe, composer, null)
        val bodyFont: FontFamily = GameTheme.bodyFont
        val captionSize = hh1.q(14)
        f02.b(
            "A palavra era", null, palette.secondaryTextColor, captionSize, null, bodyFont, 0L, null, null, 0L, 0,
            false, 0, 0, null, composer, 24582, 0, 261994
        )
        val rowPolicy: MeasurePolicy = RowMeasurePolicies.rememberRowMeasurePolicy(xb(4.0F, tb(0.toByte())), j2.p, composer, 6)
        val rowKey = java.lang.Long.hashCode(composer.T)
        val rowLocals: CompositionLocalMap = composer.l()
        val rowMaterialized = km.C(composer, base)
        composer.Z()
        if (composer.S) {
            composer.k(factory)
        } else {
            composer.j0()
        }
        xm1.x(setMeasurePolicy, composer, rowPolicy)
        xm1.x(setLocals, composer, rowLocals)
        ac1.r(rowKey, composer, setKey, composer)
        xm1.x(setModifier, composer, rowMaterialized)
        composer.W(994226569)
        var index = 0
        // One box per Char of word, so a surrogate pair yields two tiles and an empty word yields
        // an empty row.
        while (index < word.length) {
            val letter = word[index]
            val letterModifier = ib2.f(v32.t(bq1.c(bq1.i(base, 30.0F), 35.0F), eh1.a(10.0F)), palette.tileColor, shape)
            val letterPolicy: MeasurePolicy = BoxMeasurePolicies.boxMeasurePolicy(center, false)
            val letterKey = java.lang.Long.hashCode(composer.T)
            val letterLocals: CompositionLocalMap = composer.l()
            val letterMaterialized = km.C(composer, letterModifier)
            composer.Z()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.j0()
            }
            xm1.x(setMeasurePolicy, composer, letterPolicy)
            xm1.x(setLocals, composer, letterLocals)
            ac1.r(letterKey, composer, setKey, composer)
            xm1.x(setModifier, composer, letterMaterialized)
            val letterText = letter.toString()
            val letterFont: FontFamily = GameTheme.titleFont
            val letterWeight: FontWeight = FontWeight.m
            val baseSize = hh1.q(18)
            // fontScale is read inside the loop, once per letter, and divides the base size the
            // same way as in hintRow.
            val fontScale = (composer.j(PlatformLocals.localDensity) as Density).m()
            hh1.g(baseSize)
            // Keep the letter size independent of the user's font scale
            val scaledSize = hh1.w(baseSize and 0xff00000000L, TextUnitValue.of(baseSize) / fontScale)
            f02.b(
                letterText, null, palette.accentColor, scaledSize, letterWeight, letterFont, 0L, null, null, 0L, 0,
                false, 0, 0, null, composer, 1572864, 0, 261930
            )
            composer.p(true)
            index++
        }
        composer.p(false)
        composer.p(true)
        val elapsedText = UiConversions.formatSeconds(elapsed)
        val elapsedFont: FontFamily = GameTheme.bodyFont
        val elapsedSize = hh1.q(14)
        f02.b(
            elapsedText, null, palette.secondaryTextColor, elapsedSize, null, elapsedFont, 0L, null, null, 0L, 0,
            false, 0, 0, null, composer, 24576, 0, 261994
        )
        val shifted = dirty shr 12
        // Flags are re-slotted for the buttons. (dirty shr 9) and 0xe moves primaryLabel (10–12)
        // to 1–3, and shifted and 0x70 moves onPrimary (16–18) to 4–6. For the second button,
        // shifted and 0xe moves secondaryLabel (13–15) to 1–3, and (dirty shr 15) and 0x70 moves
        // onSecondary (19–21) to 4–6.
        xm1.b(primaryLabel, onPrimary, null, false, composer, ((dirty shr 9) and 0xe) or (shifted and 0x70), 12)
        xm1.c(secondaryLabel, onSecondary, null, false, composer, (shifted and 0xe) or ((dirty shr 15) and 0x70), 12)
        composer.p(true)
        composer.p(true)
    } else {
        composer.Q()
    }
    val restartScope: yd1? = composer.r()
    if (restartScope != null) {
        restartScope.d = WordRevealedRestart(stars, word, elapsed, primaryLabel, secondaryLabel, onPrimary, onSecondary, changed)
    }
}

/**
 * With a colorIndex, the chip is a colored row that shows label, preceded by a color name from
 * ColorNames.all when showColorName is set. Without one, it shows count bullet characters on
 * palette.surface, with WordCountSemantics(count) attached through
 * SemanticsModifiers.withSemantics.
 */
fun wordChip(count: Int, label: String, colorIndex: Int?, showColorName: Boolean, composer: Composer, changed: Int) {
    composer.X(-2085730079)
    val dirty = changed or (if (composer.d(count)) 4 else 2) or (if (composer.f(label)) 32 else 16) or
            (if (composer.f(colorIndex)) 256 else 128) or (if (composer.g(showColorName)) 2048 else 1024)
    if (composer.N(dirty and 1, (dirty and 0x493) != 1170)) {
        val palette = composer.j(GameTheme.localPalette) as GamePalette
        val shape: pd0 = rectangleShape
        val base: Modifier.Companion = Modifier.Companion.a
        if (colorIndex != null) {
            composer.W(-692719311)
            // colorIndex wraps with %, so 9 with 8 colors uses entry 1. The same index picks the
            // name from ColorNames.all, wrapped by that list's own size.
            val chipColor = (palette.wordColors[colorIndex.toInt() % palette.wordColors.size] as Color).a
            val verticalCenter: Alignment.Vertical = j2.q
            val chipModifier = paddingSymmetric(ib2.f(v32.t(base, eh1.a), chipColor, shape), 11.0F, 5.0F)
            val rowPolicy: MeasurePolicy = RowMeasurePolicies.rememberRowMeasurePolicy(rowArrangement, verticalCenter, composer, 48)
            val rowKey = java.lang.Long.hashCode(composer.T)
            val rowLocals: CompositionLocalMap = composer.l()
            val rowMaterialized = km.C(composer, chipModifier)
            composer.Z()
            if (composer.S) {
                composer.k(rk0.U)
            } else {
                composer.j0()
            }
            xm1.x(j2.B, composer, rowPolicy)
            xm1.x(j2.A, composer, rowLocals)
            xm1.x(j2.C, composer, rowKey)
            xm1.u(composer)
            xm1.x(j2.z, composer, rowMaterialized)
            if (showColorName) {
                composer.W(-176278851)
                val index: Int = colorIndex
                val names: List<*> = ColorNames.all
                val name = names[index % names.size] as String
                val nameSize = hh1.q(13)
                f02.b(
                    name, null, Color.b(palette.onColoredText, 0.55F), nameSize, null, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, composer, 24576, 0, 262122
                )
                hh1.a(composer, bq1.i(base, 4.0F))
                composer.p(false)
            } else {
                composer.W(-175999200)
                composer.p(false)
            }
            val bodyFont: FontFamily = GameTheme.bodyFont
            val weight: FontWeight = FontWeight.l
            val labelSize = hh1.p(13.5)
            val letterSpacing = hh1.q(1)
            f02.b(
                label, null, palette.onColoredText, labelSize, weight, bodyFont, letterSpacing, null, null, 0L, 0, false,
                0, 0, null, composer, ((dirty shr 3) and 0xe) or 0x6186000, 0, 261674
            )
            composer.p(true)
            composer.p(false)
        } else {
            composer.W(-691781065)
            val dots = StringRepeat.repeat("\u2022", count)
            val bodyFont: FontFamily = GameTheme.bodyFont
            val labelSize = hh1.p(13.5)
            val letterSpacing = hh1.q(1)
            val textColor = palette.textColor
            val chipModifier = paddingSymmetric(ib2.f(v32.t(base, eh1.a), palette.surface, shape), 11.0F, 5.0F)
            // (dirty and 0xe) == 4 when the count slot reported a change, and the semantics lambda
            // is then rebuilt.
            val countChanged = (dirty and 0xe) == 4
            var cachedSemantics = composer.K()
            if (countChanged || cachedSemantics === to.a) {
                cachedSemantics = WordCountSemantics(count, 7.toByte())
                composer.g0(cachedSemantics)
            }
            f02.b(
                dots, SemanticsModifiers.withSemantics(chipModifier, false, cachedSemantics as ((Any?) -> Any?)), textColor, labelSize, null, bodyFont,
                letterSpacing, null, null, 0L, 0, false, 0, 0, null, composer, 100687872, 0, 261736
            )
            composer.p(false)
        }
    } else {
        composer.Q()
    }
    val restartScope: yd1? = composer.r()
    if (restartScope != null) {
        restartScope.d = WordRowRestart(count, label, colorIndex, showColorName, changed)
    }
}

/**
 * Bit 2 of defaults zeroes the vertical padding; otherwise top and bottom are 14. Start and end
 * are 0 in both cases.
 */
fun verticalContentPadding(defaults: Int): PaddingValues {
    val vertical: Float
    if ((defaults and 2) != 0) {
        vertical = 0.0F
    } else {
        vertical = 14.0F
    }
    return paddingValues(0.0F, vertical, 0.0F, vertical)
}

/**
 * Forwards to hostedContentWithState, whose middle slot is for a null value. The flag word keeps
 * the modifier slot, moves content from 4–6 to 7–9 with (dirty shl 3) and 0x380, and ORs in 0x30
 * to fill the middle slot.
 */
fun hostedContent(modifier: Modifier, content: ComposableLambda, composer: Composer, changed: Int) {
    composer.X(2064964257)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.f(modifier)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(content)) 32 else 16)
    }
    if (composer.N(dirty and 1, (dirty and 0x13) != 18)) {
        hostedContentWithState(modifier, content, composer, ((dirty shl 3) and 0x380) or ((dirty and 0xe) or 0x30))
    } else {
        composer.Q()
    }
    val restartScope: yd1? = composer.r()
    if (restartScope != null) {
        restartScope.d = HostedContentRestart(modifier, content, changed, 0.toByte())
    }
}

/**
 * Keeps a MutableState created once with null and policy j2.Y, plus a StateReadOrClear callback
 * over it. The callback goes to rememberViewBound, and the resulting ViewBoundHolder is provided
 * through ViewBoundLocal.local.a. Content is wrapped with the modifier and the state in
 * BoxContentLambda.
 */
fun hostedContentWithState(modifier: Modifier, content: ComposableLambda, composer: Composer, changed: Int) {
    composer.X(771959668)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.f(modifier)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.h(null)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.h(content)) 256 else 128)
    }
    // Three slots: modifier, the null value, and content. 146 is 0x92, the 0x93 mask without bit
    // 0.
    if (composer.N(dirty and 1, (dirty and 0x93) != 146)) {
        var cached = composer.K()
        val empty: Any = to.a
        if (cached === empty) {
            val policy = j2.Y
            val state = mutableStateWithPolicy(null, policy)
            composer.g0(state)
            cached = state
        }
        val holder = cached as MutableState<Any?>
        var cachedCallback = composer.K()
        if (cachedCallback === empty) {
            cachedCallback = StateReadOrClear(holder, 0.toByte())
            composer.g0(cachedCallback)
        }
        val bound: ViewBoundHolder = rememberViewBound(cachedCallback as (() -> Any?), composer, 0)
        hn.a(ViewBoundLocal.local.a(bound), hn.X(-291176396, BoxContentLambda(modifier, holder, content, 1.toByte()), composer), composer, 56)
    } else {
        composer.Q()
    }
    val restartScope: yd1? = composer.r()
    if (restartScope != null) {
        restartScope.d = HostedContentRestart(modifier, content, changed, 1.toByte())
    }
}

/**
 * Summary card for one world, computed from starsByLevel. It shows a header with the 1-based world
 * number and theme, the world name, grid and word-count details, a progress bar over the world's
 * 30 levels, and a completed and stars summary.
 */
fun worldCard(worldIndex: Int, starsByLevel: Map<*, *>, composer: Composer, changed: Int) {
    composer.X(-156349269)
    val dirty = changed or (if (composer.d(worldIndex)) 4 else 2) or (if (composer.f(starsByLevel)) 32 else 16)
    if (composer.N(dirty and 1, (dirty and 0x13) != 18)) {
        val palette = composer.j(GameTheme.localPalette) as GamePalette
        val world = Worlds.all[worldIndex] as WorldSpec
        // World n covers levels n×30+1 to n×30+30, so world 1 is 31..60. Completion counts the
        // levels present as keys; stars add up the Int values, with a missing level counting as 0.
        val firstLevel = worldIndex * 30
        val levels: IntProgression = intProgression(firstLevel + 1, firstLevel + 30, 1)
        val stars = starsByLevel as Map<Any?, Any?>
        var completedCount: Int
        if (levels is Collection<*> && (levels as Collection<*>).isEmpty()) {
            completedCount = 0
        } else {
            val iterator = levels.iterator()
            completedCount = 0
            while ((iterator as IntIterator).hasNext()) {
                if (stars.containsKey((iterator as IntIterator).nextInt()) && ++completedCount < 0) {
                    throw ArithmeticException("Count overflow has happened.")
                }
            }
        }
        val starsIterator = levels.iterator()
        var totalStars = 0
        while ((starsIterator as IntIterator).hasNext()) {
            val levelStars = stars[(starsIterator as IntIterator).nextInt()] as Int?
            totalStars += if (levelStars != null) levelStars else 0
        }
        val themes: List<*> = WorldThemes.all
        val themeName = CollectionOps.getOrNull(world.themeIndex, themes) as String?
        val themeLabel: String
        if (themeName != null) {
            themeLabel = themeName.uppercase(Locale.ROOT)
        } else {
            // When CollectionOps.getOrNull yields null for world.themeIndex, "EM BREVE" is shown instead.
            themeLabel = "EM BREVE"
        }
        val cardModifier = paddingAll(
            ib2.f(v32.t(bq1.b(Modifier.Companion.a, 1.0F), eh1.a(22.0F)), palette.surface, rectangleShape), 14.0F
        )
        val columnPolicy: MeasurePolicy = ColumnMeasurePolicies.rememberColumnMeasurePolicy(xb(6.0F, tb(0.toByte())), j2.r, composer, 6)
        val columnKey = java.lang.Long.hashCode(composer.T)
        val columnLocals: CompositionLocalMap = composer.l()
        val columnMaterialized = km.C(composer, cardModifier)
        composer.Z()
        if (composer.S) {
            composer.k(rk0.U)
        } else {
            composer.j0()
        }
        xm1.x(j2.B, composer, columnPolicy)
        xm1.x(j2.A, composer, columnLocals)
        xm1.x(j2.C, composer, columnKey)
        xm1.u(composer)
        xm1.x(j2.z, composer, columnMaterialized)
        val header = "MUNDO " + (worldIndex + 1) + " \u00b7 " + themeLabel
        val bodyFont: FontFamily = GameTheme.bodyFont
        val headerSize = hh1.q(12)
        f02.b(
            header, null, palette.secondaryTextColor, headerSize, null, bodyFont, 0L, null, null, 0L, 0, false, 0, 0,
            null, composer, 24576, 0, 261994
        )
        val worldName = world.name
        val titleFont: FontFamily = GameTheme.titleFont
        val weight: FontWeight = FontWeight.m
        val nameSize = hh1.q(18)
        f02.b(
            worldName, null, palette.textColor, nameSize, weight, titleFont, 0L, null, null, 0L, 0, false, 0, 0, null,
            composer, 1597440, 0, 261930
        )
        val gridSize = world.gridSize
        // gridSize, minWords, maxWords and directions go through toInt() before formatting, and
        // the same gridSize appears on both sides of the ×.
        val details = "${gridSize.toInt()}\u00d7${gridSize.toInt()} \u00b7 ${world.minWords.toInt()} a ${world.maxWords.toInt()} palavras \u00b7 ${world.directions.toInt()} dire\u00e7\u00f5es"
        val detailsSize = hh1.q(13)
        f02.b(
            details, null, palette.secondaryTextColor, detailsSize, null, bodyFont, 0L, null, null, 0L, 0, false, 0,
            0, null, composer, 24576, 0, 261994
        )
        // Progress is completedCount / 30, so 12 completed levels give 0.4.
        LinearProgress.linearProgressIndicator(completedCount / 30.0F, null, composer, 0)
        val summary = "$completedCount de 30 \u00b7 \u2605 $totalStars de 90"
        val summarySize = hh1.q(13)
        f02.b(
            summary, null, palette.secondaryTextColor, summarySize, null, bodyFont, 0L, null, null, 0L, 0, false, 0,
            0, null, composer, 24576, 0, 261994
        )
        composer.p(true)
    } else {
        composer.Q()
    }
    val restartScope: yd1? = composer.r()
    if (restartScope != null) {
        restartScope.d = WorldCardRestart(worldIndex, starsByLevel, changed)
    }
}

fun withLayoutCallback(modifier: Modifier, callback: BoxMeasureOrGameContent): Modifier {
    return modifier.d(h2(callback))
}

/**
 * In Ltr the result is padding.b(direction); any other direction uses padding.a(direction).
 * leftPadding is the mirror, so for the same direction the two functions read opposite sides.
 */
fun rightPadding(padding: PaddingValues, direction: LayoutDirection): Float {
    if (direction == LayoutDirection.Ltr) {
        return padding.b(direction)
    }
    return padding.a(direction)
}

fun leftPadding(padding: PaddingValues, direction: LayoutDirection): Float {
    if (direction == LayoutDirection.Ltr) {
        return padding.a(direction)
    }
    return padding.b(direction)
}

/**
 * Decides whether value may go into a saved-state bundle. A plain value must be an instance of one
 * of bundleableClasses. A SnapshotMutableState must use one of three policies and hold a value
 * that passes the same test. A referential-policy state holding a String passes; one holding a
 * Serializable Function fails.
 */
fun canBeSaved(value: Any?): Boolean {
    if (value !is SnapshotMutableState<*>) {
        // A Function is rejected even when it is Serializable, before the class list is consulted.
        if (value is Function<*> && value is Serializable) {
            return false
        }
        // The loop bound 7 equals the length of bundleableClasses. A class added to that array
        // stays unchecked unless this bound is raised too.
        for (index in 0 until 7) {
            if (bundleableClasses[index].isInstance(value)) {
                return true
            }
        }
        return false
    }
    val state: SnapshotMutableState<*> = value
    // A state qualifies only when e() is the structural, referential or never-equal policy. Its
    // value is then checked the same way, and a state holding null qualifies.
    if (state.policy !== j2.Y && state.policy !== referentialEqualityPolicy<Any?>() && state.policy !== j2.c0) {
        return false
    }
    val inner = state.value
    if (inner != null) {
        return canBeSaved(inner)
    }
    return true
}

/**
 * fromIndex < 0 or toIndex > size throws IndexOutOfBoundsException with all three values, for
 * example (2, 5, 4). Only after that is fromIndex > toIndex checked; that case goes to tb.t with
 * both indices, for example (3, 1, 4). Equal indices, such as (2, 2, 4), pass as an empty range.
 */
fun validateRange(fromIndex: Int, toIndex: Int, size: Int) {
    if (fromIndex < 0 || toIndex > size) {
        throw IndexOutOfBoundsException(
            ac1.n("fromIndex: ", fromIndex, ", toIndex: ", toIndex, ", size: ").append(size).toString()
        )
    }
    if (fromIndex <= toIndex) {
        return
    }
    tb.t(ac1.i("fromIndex: ", fromIndex, " > toIndex: ", toIndex))
}

/**
 * Same keys as kotlinSimpleName, mapped to fully qualified Kotlin names. Companion classes give
 * kotlin.X.Companion, java.util collection types give kotlin.collections names, and FunctionN
 * becomes kotlin.FunctionN. Names not listed give null.
 */
fun kotlinQualifiedName(className: String): String? {
    return when (className) {
        "kotlin.jvm.internal.DoubleCompanionObject" -> "kotlin.Double.Companion"
        "java.lang.Integer" -> "kotlin.Int"
        "java.lang.Cloneable" -> "kotlin.Cloneable"
        "java.lang.annotation.Annotation" -> "kotlin.Annotation"
        "java.lang.Comparable" -> "kotlin.Comparable"
        "java.util.Map" -> "kotlin.collections.Map"
        "java.util.Set" -> "kotlin.collections.Set"
        "double" -> "kotlin.Double"
        "kotlin.jvm.internal.ByteCompanionObject" -> "kotlin.Byte.Companion"
        "java.lang.CharSequence" -> "kotlin.CharSequence"
        "java.util.Collection" -> "kotlin.collections.Collection"
        "java.lang.Float" -> "kotlin.Float"
        "java.lang.Short" -> "kotlin.Short"
        "kotlin.jvm.internal.CharCompanionObject" -> "kotlin.Char.Companion"
        "kotlin.jvm.internal.LongCompanionObject" -> "kotlin.Long.Companion"
        "java.util.Map\$Entry" -> "kotlin.collections.Map.Entry"
        "int" -> "kotlin.Int"
        "byte" -> "kotlin.Byte"
        "char" -> "kotlin.Char"
        "long" -> "kotlin.Long"
        "boolean" -> "kotlin.Boolean"
        "java.util.List" -> "kotlin.collections.List"
        "kotlin.jvm.internal.ShortCompanionObject" -> "kotlin.Short.Companion"
        "float" -> "kotlin.Float"
        "short" -> "kotlin.Short"
        "java.lang.Character" -> "kotlin.Char"
        "kotlin.jvm.internal.EnumCompanionObject" -> "kotlin.Enum.Companion"
        "java.lang.Boolean" -> "kotlin.Boolean"
        "java.lang.Byte" -> "kotlin.Byte"
        "java.lang.Enum" -> "kotlin.Enum"
        "java.lang.Long" -> "kotlin.Long"
        "kotlin.jvm.internal.FloatCompanionObject" -> "kotlin.Float.Companion"
        "java.util.Iterator" -> "kotlin.collections.Iterator"
        "java.util.ListIterator" -> "kotlin.collections.ListIterator"
        "kotlin.jvm.internal.StringCompanionObject" -> "kotlin.String.Companion"
        "java.lang.Double" -> "kotlin.Double"
        "java.lang.Number" -> "kotlin.Number"
        "java.lang.Object" -> "kotlin.Any"
        "java.lang.String" -> "kotlin.String"
        "java.lang.Iterable" -> "kotlin.collections.Iterable"
        "kotlin.jvm.internal.BooleanCompanionObject" -> "kotlin.Boolean.Companion"
        "java.lang.Throwable" -> "kotlin.Throwable"
        "kotlin.jvm.internal.IntCompanionObject" -> "kotlin.Int.Companion"
        "kotlin.jvm.functions.Function10" -> "kotlin.Function10"
        "kotlin.jvm.functions.Function11" -> "kotlin.Function11"
        "kotlin.jvm.functions.Function12" -> "kotlin.Function12"
        "kotlin.jvm.functions.Function13" -> "kotlin.Function13"
        "kotlin.jvm.functions.Function14" -> "kotlin.Function14"
        "kotlin.jvm.functions.Function15" -> "kotlin.Function15"
        "kotlin.jvm.functions.Function16" -> "kotlin.Function16"
        "kotlin.jvm.functions.Function17" -> "kotlin.Function17"
        "kotlin.jvm.functions.Function18" -> "kotlin.Function18"
        "kotlin.jvm.functions.Function19" -> "kotlin.Function19"
        "kotlin.jvm.functions.Function20" -> "kotlin.Function20"
        "kotlin.jvm.functions.Function21" -> "kotlin.Function21"
        "kotlin.jvm.functions.Function22" -> "kotlin.Function22"
        "kotlin.jvm.functions.Function0" -> "kotlin.Function0"
        "kotlin.jvm.functions.Function1" -> "kotlin.Function1"
        "kotlin.jvm.functions.Function2" -> "kotlin.Function2"
        "kotlin.jvm.functions.Function3" -> "kotlin.Function3"
        "kotlin.jvm.functions.Function4" -> "kotlin.Function4"
        "kotlin.jvm.functions.Function5" -> "kotlin.Function5"
        "kotlin.jvm.functions.Function6" -> "kotlin.Function6"
        "kotlin.jvm.functions.Function7" -> "kotlin.Function7"
        "kotlin.jvm.functions.Function8" -> "kotlin.Function8"
        "kotlin.jvm.functions.Function9" -> "kotlin.Function9"
        else -> null
    }
}

fun withKeyedElement(modifier: Modifier, key: Any, block: (Any?, Any?) -> Any?): Modifier {
    return modifier.d(kz<Any?>(key, block))
}

fun sameColorModel(first: Long, second: Long): Boolean {
    return first == second
}

/**
 * Walks the chain of Segments linked through the field at ConcurrentLinkedListNode.a, starting at start. Returns the
 * first segment whose d is at least id and whose c() is false. Returns closedSymbol as soon as a
 * next link holds it. Missing segments are created on the way, each numbered one past its
 * predecessor.
 */
fun findSegmentOrClosed(start: Segment, id: Long, createNext: (Any?, Any?) -> Any?): Any {
    var candidate: Segment? = start
    while (true) {
        var segment: Segment = candidate as Segment
        while (true) {
            // A segment with c() true is passed over even when its d is already at or past id.
            if (segment.d >= id && !segment.c()) {
                return segment
            }
            val next = jc.a.getObjectVolatile(segment, ConcurrentLinkedListNode.a)
            val closed: o10 = closedSymbol
            if (next === closed) {
                return closed
            }
            // An existing next segment breaks out to the outer loop, which restarts the scan from
            // that segment.
            candidate = (next as ConcurrentLinkedListNode?) as Segment?
            if (candidate != null) {
                break
            }
            // createNext receives segment.d + 1 and segment, so from d = 4 the created segment is
            // number 5.
            val created = createNext.invoke(segment.d + 1L, segment) as Segment
            var unsafe: Unsafe
            var offset: Long
            do {
                unsafe = jc.a
                offset = ConcurrentLinkedListNode.a
                // The created segment is linked only if next is still null. On success,
                // segment.d() runs when segment.c() now reports true, and the walk moves on to the
                // created segment. If the swap fails because another link appeared, the do-while
                // ends without moving. The inner loop then re-reads next, so the created segment
                // is dropped and the linked one is used.
                if (unsafe.compareAndSwapObject(segment, offset, null, created)) {
                    if (segment.c()) {
                        segment.d()
                    }
                    segment = created
                    break
                }
            } while (unsafe.getObjectVolatile(segment, offset) == null)
        }
    }
}
