/*
 * Supplies the logic and Compose rendering for a letter-grid word search, plus general helpers for
 * navigation arguments, text input, time arithmetic, coroutines and 4 by 4 matrices. Puzzle
 * generation runs generateWordSearch, which seeds a RandomSource for each attempt and passes words
 * through placeWord into a shared nullable char array. When it fails, it falls back to a smaller
 * grid or to generateWordSearchWithConfig, whose configuration createDifficultyConfig also builds.
 * Drag input becomes cell lists through selectionPath, while wordSearchBoard and letterCell work
 * out per-cell colors, scales and borders and store restart objects that hold their arguments.
 * ComposeHelpers is an abstract GridNavigator whose skip moves use only the subclass's nextIndex
 * and previousIndex, and the static TextLayoutCache.h slot is shared by every cachedTextLayout
 * call and replaced on each miss.
 */
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package unnamed

import android.graphics.Rect
import android.graphics.RectF
import android.os.Parcelable
import android.view.DragEvent
import android.view.inputmethod.ExtractedText
import java.io.Serializable
import java.util.Arrays
import java.util.Objects
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min
import java.lang.Math.rint
import kotlin.math.sin
import kotlin.math.sqrt
import androidx.compose.ui.Modifier
import android.content.Context
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import kotlin.coroutines.CoroutineContext
import kotlin.properties.ReadOnlyProperty
import kotlin.time.DurationUnit
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.geometry.Rect as ComposeRect
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.LayoutDirection

/**
 * The four GridNavigator moves are answered from the two abstract index functions. As the skip
 * moves read them, -1 from either function means there is no index in that direction.
 */
abstract class ComposeHelpers : GridNavigator {

    override fun previous(index: Int): Int {
        return previousIndex(index)
    }

    override fun next(index: Int): Int {
        return nextIndex(index)
    }

    /**
     * Checks two steps ahead but returns the first step. With nextIndex(5)=6 and nextIndex(6)=7
     * the result is 6, while nextIndex(6)=-1 makes it -1 even though 6 exists. When the first step
     * succeeds, nextIndex runs twice per call.
     */
    override fun skipNext(index: Int): Int {
        val first: Int = nextIndex(index)
        return if (first == -1 || nextIndex(first) == -1) -1 else first
    }

    /**
     * Mirror of skipNext using previousIndex: with previousIndex(5)=4 the result is 4 only when
     * previousIndex(4) is not -1.
     */
    override fun skipPrevious(index: Int): Int {
        val first: Int = previousIndex(index)
        return if (first == -1 || previousIndex(first) == -1) -1 else first
    }

    abstract fun nextIndex(index: Int): Int

    abstract fun handleFailure(throwable: Throwable)

    abstract fun handleValue(value: Any)

    abstract fun previousIndex(index: Int): Int

    abstract fun bounds(): ComposeRect

    companion object {

        const val SIZE_SMALL: Int = 9

        const val SIZE_MEDIUM: Int = 10

        const val SIZE_LARGE: Int = 12

        @JvmField
        var cachedInstance: Any? = null

        /**
         * Piecewise-linear lookup that is odd-symmetric: the magnitude of input is looked up and
         * the sign is reapplied at the end. inputs must be sorted ascending for the binary search,
         * and outputs must be at least as long. Traced with inputs [1,2,4] and outputs [10,20,30]:
         * -3 gives -(20 + 0.5*10) = -25, 0.5 gives 5 by interpolating from the origin, and 8 gives
         * 30/4*8 = 60 by extrapolation.
         */
        @JvmStatic
        fun lookupInterpolated(input: Float, inputs: FloatArray, outputs: FloatArray): Float {
            val value: Float = Math.abs(input)
            val sign: Float = Math.signum(input)
            // A hit returns the stored output directly. A miss returns -(insertionPoint)-1, which
            // inv() turns back into the index of the first larger input.
            val exactIndex: Int = Arrays.binarySearch(inputs, value)
            if (exactIndex >= 0) {
                return outputs[exactIndex] * sign
            }
            val insertionPoint: Int = exactIndex.inv()
            val leftIndex: Int = insertionPoint - 1
            // Beyond the last input, the line through the origin and the last point is used.
            // Multiplying by the signed input keeps the sign without reapplying it, and a last
            // input of 0 returns 0 instead of dividing by it.
            if (leftIndex >= inputs.size - 1) {
                val extrapolatedRightInput: Float = inputs[inputs.size - 1]
                val extrapolatedRightOutput: Float = outputs[inputs.size - 1]
                if (extrapolatedRightInput == 0.0f) {
                    return 0.0f
                }
                return extrapolatedRightOutput / extrapolatedRightInput * input
            }
            val leftInput: Float
            val leftOutput: Float
            val rightInput: Float
            val rightOutput: Float
            // Below the first input, the left end is pinned to (0, 0), so small magnitudes scale
            // toward zero.
            if (leftIndex == -1) {
                leftInput = 0.0f
                leftOutput = 0.0f
                rightInput = inputs[0]
                rightOutput = outputs[0]
            } else {
                leftInput = inputs[leftIndex]
                rightInput = inputs[insertionPoint]
                leftOutput = outputs[leftIndex]
                rightOutput = outputs[insertionPoint]
            }
            // Equal neighbouring inputs give fraction 0 to avoid dividing by zero. The clamp keeps
            // the result between the two outputs.
            val fraction: Float = if (leftInput == rightInput) 0.0f else (value - leftInput) / (rightInput - leftInput)
            return (leftOutput + max(0.0f, min(1.0f, fraction)) * (rightOutput - leftOutput)) * sign
        }

        /**
         * When every element passes NotComposedPredicate, the chain is returned untouched and no
         * composer calls are made. Only otherwise is it folded with MaterializingFold.
         */
        @JvmStatic
        fun resolveModifier(composer: Composer, modifier: Modifier): Modifier {
            if (modifier.all(NotComposedPredicate(27.toByte()))) {
                return modifier
            }
            // The fold runs between the call with key 1219399079 and p(false).
            // resolveModifierGrouped adds a second, outer bracket of the same shape around this
            // whole function.
            composer.R(1219399079, 0, null, null)
            // The fold starts from Modifier.Companion.a and passes the composer to
            // MaterializingFold for each element. The result is then cast back to Modifier.
            val merged: Modifier = modifier.a(MaterializingFold(composer, 5.toByte()), Modifier.Companion.a) as Modifier
            composer.p(false)
            return merged
        }

        /**
         * letterCell and flowRowImpl call this just before their node setup calls. The
         * W(439770924) call and p(false) enclose the whole resolution.
         */
        @JvmStatic
        fun resolveModifierGrouped(composer: Composer, modifier: Modifier): Modifier {
            composer.W(439770924)
            val resolved: Modifier = resolveModifier(composer, modifier)
            composer.p(false)
            return resolved
        }

        /**
         * The path is chosen by whether TextComposable.p applied to TextComposable.n(measureScope)
         * is exactly 0.0f. In the zero case it measures with the given constraints, hands the
         * result to builder.k, then calls f0 and e0 on it. Otherwise it calls a0 with
         * O(Int.MAX_VALUE) and does not use builder.
         */
        @JvmStatic
        fun measureAndPlace(measureScope: Measurable, placementRunner: PlacementRunner, constraints: Long, builder: ConfigBlock) {
            if (TextComposable.p(TextComposable.n(measureScope)) == 0.0f) {
                TextComposable.n(measureScope)
                val measurable = measureScope.e(constraints)
                builder.k(measurable)
                measurable.f0()
                measurable.e0()
                return
            }
            measureScope.a0(measureScope.O(Int.MAX_VALUE))
        }

        /**
         * The block configures a NavArgumentScope, and an explicit type from it wins. Otherwise
         * the type is inferred from the default value. The argument carries that type, the default
         * and the builder's b value.
         */
        @JvmStatic
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        fun buildNavArgument(name: String, block: ConfigBlock): NamedNavArgument {
            val builder = NavArgumentScope()
            block.k(builder)
            val argumentBuilder = builder.a
            var type: NavType<Any?>? = argumentBuilder.c as NavType<Any?>?
            if (type == null) {
                val defaultValue = argumentBuilder.d
                // Checked in this order: primitive arrays, Boolean, then String or null, so a null
                // default gets the same type as a String default. Other values fall through to the
                // checks below.
                type = when {
                    defaultValue is IntArray -> NavType.b
                    defaultValue is LongArray -> NavType.d
                    defaultValue is FloatArray -> NavType.f
                    defaultValue is Boolean -> NavType.g
                    defaultValue is BooleanArray -> NavType.h
                    defaultValue is String || defaultValue == null -> NavType.i
                    else -> null
                }
                if (type == null) {
                    // String arrays are matched before the component-type checks because String is
                    // Serializable. Without this order, an array of strings would get the
                    // serializable array type instead of NavType.j.
                    if (defaultValue is Array<*> && defaultValue.isArrayOf<String>()) {
                        type = NavType.j
                    } else {
                        // The !! cannot fail here because a null default was already matched by
                        // the String branch above.
                        val valueClass = defaultValue!!.javaClass
                        // Arrays dispatch on component type: Parcelable elements get the
                        // parcelable array type, and Serializable elements get the serializable
                        // array type. A non-array Parcelable default gets parcelableNavType, and
                        // every remaining value gets serializableNavType for its class.
                        if (valueClass.isArray && Parcelable::class.java.isAssignableFrom(valueClass.componentType!!)) {
                            type = parcelableArrayNavType(Objects.requireNonNull(valueClass.componentType))
                        } else if (valueClass.isArray && Serializable::class.java.isAssignableFrom(valueClass.componentType!!)) {
                            type = serializableArrayNavType(Objects.requireNonNull(valueClass.componentType))
                        } else {
                            type = if (defaultValue is Parcelable) {
                                parcelableNavType(valueClass)
                            } else {
                                serializableNavType(valueClass)
                            }
                        }
                    }
                }
            }
            return NamedNavArgument(name, NavArgumentValues(type, argumentBuilder.d, argumentBuilder.b))
        }

        /**
         * Runs block on a NavOptionsScope and turns its settings into NavOptionsValues. A route,
         * when set, takes precedence over the numeric destination id.
         */
        @JvmStatic
        fun buildRouteDestination(block: ConfigBlock): NavOptionsValues {
            val builder = NavOptionsScope()
            block.k(builder)
            val route = builder.c
            val optionsBuilder = builder.a
            val saveState: Boolean
            val destinationId: Int
            val inclusive: Boolean
            // With a route, the numeric id becomes -1 and the route is copied into the options
            // builder. Without one, the builder's stored route is cleared, so the check below
            // succeeds only on the route path.
            if (route != null) {
                inclusive = builder.d
                saveState = builder.e
                optionsBuilder.h = route
                destinationId = -1
            } else {
                destinationId = builder.b
                inclusive = builder.d
                saveState = builder.e
                optionsBuilder.h = null
            }
            val popUpToRoute = optionsBuilder.h as String?
            val enterAnim = optionsBuilder.f
            // A route becomes an integer id by hashing it appended to a fixed prefix string, so
            // equal routes always produce equal ids. The route text is also kept on the result's
            // h.
            if (popUpToRoute != null) {
                val exitAnim = optionsBuilder.g
                val hash = "android-app://androidx.navigation/".plus(popUpToRoute).hashCode()
                val options = NavOptionsValues(false, false, hash, inclusive, saveState, enterAnim, exitAnim)
                options.h = popUpToRoute
                return options
            }
            val exitAnim = optionsBuilder.g
            // The first two arguments are false in both return paths; only the id differs between
            // them.
            return NavOptionsValues(false, false, destinationId, inclusive, saveState, enterAnim, exitAnim)
        }

        /**
         * Two 32-bit ints are packed into one Long: Vertical returns the low half and any other
         * orientation the high half. For r = (5 shl 32) or 3, the result is 3 for Vertical and 5
         * for Horizontal.
         */
        @JvmStatic
        fun getPackedAxisValue(packedMeasurements: PackedMeasure, orientation: Orientation): Int {
            return if (orientation == Orientation.Vertical) packedMeasurements.r.toInt() else (packedMeasurements.r ushr 32).toInt()
        }

        /**
         * Each call builds a new scope from AppDispatchers.io and a fresh supervisorJob(null). It
         * hands that scope, the name and NoPreferenceMigrations(13) to preferencesStoreDelegate.
         */
        @JvmStatic
        fun createLazyScope(name: String): ReadOnlyProperty<Context, DataStore<Preferences>> {
            val serializer = NoPreferenceMigrations(13.toByte())
            val dispatcher = AppDispatchers.io
            val job = supervisorJob(null)
            val scope: CoroutineScope = CollectionUtils.g(jo.L(dispatcher, job))
            return preferencesStoreDelegate(name, serializer, scope)
        }

        /**
         * Subtracts two raw nanosecond counts and wraps the difference with TimeUtils.X. The
         * overflow test is true when result's sign bit differs from a's and matches b's. For a - b
         * that happens only when a and b have opposite signs and the true difference does not fit
         * in a Long.
         */
        @JvmStatic
        fun minusSaturated(a: Long, b: Long): Long {
            val result: Long = a - b
            val unit: DurationUnit = DurationUnit.NANOSECONDS
            if (((result xor a) and (result xor b).inv()) < 0L) {
                val millis: DurationUnit = DurationUnit.MILLISECONDS
                // NANOSECONDS orders before MILLISECONDS in DurationUnit, so this comparison is
                // true for the fixed unit chosen above.
                if (unit.compareTo(millis) < 0) {
                    // On overflow, the operands are split into whole milliseconds and remaining
                    // nanoseconds, each part is subtracted separately, and RawDurations.plus
                    // recombines them. For a = Long.MAX_VALUE and b = -1 this gives 9223372036854
                    // milliseconds and 775807 - (-1) = 775808 nanoseconds, since % keeps the
                    // dividend's sign.
                    val millisResult: Long = a / 1000000L - b / 1000000L
                    val remainderResult: Long = a % 1000000L - b % 1000000L
                    return RawDurations.plus(TimeUtils.X(millisResult, millis), TimeUtils.X(remainderResult, unit))
                }
                val sign: Long = signedInfinity(result)
                return (-(sign shr 1) shl 1) + (sign.toInt() and 1)
            }
            return TimeUtils.X(result, unit)
        }

        @JvmStatic
        fun toAndroidRect(rect: IntRect): Rect {
            return Rect(rect.a, rect.b, rect.c, rect.d)
        }

        @JvmStatic
        fun toAndroidRectF(rect: ComposeRect): RectF {
            return RectF(rect.a, rect.b, rect.c, rect.d)
        }

        /**
         * Mirror of toAndroidRectF: reads left, top, right and bottom in the order ComposeRect's
         * constructor takes them.
         */
        @JvmStatic
        fun fromAndroidRectF(rect: RectF): ComposeRect {
            return ComposeRect(rect.left, rect.top, rect.right, rect.bottom)
        }

        /**
         * Reports the whole text as one block. startOffset 0 with partialStartOffset -1 tells the
         * input method that the full text is being sent, and partialEndOffset is the text's
         * length.
         */
        @JvmStatic
        fun toExtractedText(textFieldValue: TextFieldValue): ExtractedText {
            val extractedText = ExtractedText()
            val text = textFieldValue.a.g
            extractedText.text = text
            extractedText.startOffset = 0
            extractedText.partialEndOffset = text.length
            extractedText.partialStartOffset = -1
            val selection = textFieldValue.b
            // min and max put a selection made backwards, such as (5, 2), into ascending order (2,
            // 5).
            extractedText.selectionStart = TextRangeEnds.min(selection)
            extractedText.selectionEnd = TextRangeEnds.max(selection)
            // Flag value 1 is ExtractedText.FLAG_SINGLE_LINE, set only when the text has no
            // newline; any text containing a line break gets 0.
            extractedText.flags = if (!textFieldValue.a.g.contains('\n')) 1 else 0
            return extractedText
        }

        // Tries random starts and directions; letters already in the grid must match the word
        @JvmStatic
        fun placeWord(grid: Array<Char?>, gridSize: Int, word: String, selectedWords: List<Direction>, randomSource: RandomSource): ArrayList<Int>? {
            // Makes up to 300 independent tries and returns null when none fits, leaving grid
            // untouched. Each try draws one direction plus a start row and column from
            // randomSource.
            attempts@ for (attempt in 0 until 300) {
                val direction = selectedWords[(randomSource.a() * selectedWords.size).toInt()]
                val size = gridSize.toDouble()
                val startRow = (randomSource.a() * size).toInt()
                val startColumn = (randomSource.a() * size).toInt()
                val rowStep = direction.a
                val columnStep = direction.b
                // Only the last letter's position is bounds-checked, since cells step linearly
                // from the start. With gridSize 8, a 5-letter word heading (1, 1) from row 5 ends
                // at row 9, so the try is discarded.
                val endRow = (word.length - 1) * rowStep + startRow
                val endColumn = (word.length - 1) * columnStep + startColumn
                if (endRow >= 0 && endRow < gridSize && endColumn >= 0 && endColumn < gridSize) {
                    val coordinates = ArrayList<Int>(word.length)
                    for (i in 0 until word.length) {
                        // Row-major cell index: row startRow + rowStep*i, times gridSize, plus
                        // column startColumn + columnStep*i.
                        val cell = columnStep * i + ((direction.a * i + startRow) * gridSize + startColumn)
                        val existing = grid[cell]
                        // A clashing letter abandons the try before anything is written. An equal
                        // letter is allowed, so words may cross on a shared letter.
                        if (existing != null && existing != word[i]) {
                            continue@attempts
                        }
                        coordinates.add(cell)
                    }
                    // Letters are written only after every cell has passed. The returned list
                    // holds the cells in letter order.
                    coordinates.forEachIndexed { index, coord ->
                        grid[coord] = word[index]
                    }
                    return coordinates
                }
            }
            return null
        }

        /**
         * Checks positivity before order, so (0, 5) reports the first message and (4, 2) the
         * second. RequireUtils.a receives the message text.
         */
        @JvmStatic
        fun requireValidLineRange(minLines: Int, maxLines: Int) {
            if (minLines <= 0 || maxLines <= 0) {
                RequireUtils.a("both minLines $minLines and maxLines $maxLines must be greater than zero")
            }
            if (minLines > maxLines) {
                RequireUtils.a("minLines $minLines must be less than or equal to maxLines $maxLines")
            }
        }

        /**
         * Renders one grid letter as a box with a background, an optional border, an animated
         * scale, the letter text and an optional marker label. The dirty masks pack one 3-bit slot
         * per parameter starting at bit 1. Each slot takes a low code (2 for letter, then 16, 128
         * and so on up to 268435456) or a code twice as large, depending on the probe result.
         * cornerRadius and fontSize are held in dirty1.
         */
        @JvmStatic
        fun letterCell(
            letter: Char,
            isSelected: Boolean,
            colorIndex: Int?,
            animatePulse: Boolean,
            highlighted: Boolean,
            isHint: Boolean,
            showMarker: Boolean,
            pulseProgress: Float,
            scaleEnabled: Boolean,
            cellSize: Float,
            cornerRadius: Float,
            fontSize: Long,
            composer: Composer,
            changed: Int
        ) {
            composer.X(-551199390)
            val previous = composer.C()
            val letterChanged: Int
            // letterChanged is 2 when the value read back from the composer is a Char equal to
            // letter. Otherwise letter is written back with h0 and the code is 4.
            if (previous is Char && letter == previous) {
                letterChanged = 2
            } else {
                composer.h0(letter)
                letterChanged = 4
            }
            val dirty0 = changed or letterChanged
            val dirty = dirty0 or (if (composer.g(isSelected)) 32 else 16) or (if (composer.f(colorIndex)) 256 else 128) or
                (if (composer.g(animatePulse)) 2048 else 1024) or (if (composer.g(highlighted)) 16384 else 8192) or
                (if (composer.g(isHint)) 131072 else 65536) or (if (composer.g(showMarker)) 1048576 else 524288) or
                (if (composer.c(pulseProgress)) 8388608 else 4194304) or (if (composer.g(scaleEnabled)) 67108864 else 33554432) or
                (if (composer.c(cellSize)) 536870912 else 268435456)
            val dirty1 = (if (!composer.c(cornerRadius)) 2 else 4) or (if (composer.e(fontSize)) 32 else 16)
            // The second argument is false only when every slot of dirty holds its low code and
            // dirty1 holds 2 and 16. If only isSelected's probe gives 32, bit 4 is missing from
            // dirty and 0x12492493, so the comparison with 306783378 differs and the body runs.
            // Otherwise Q() is called.
            if (composer.N(dirty and 1, (0x12492493 and dirty) != 306783378 || (dirty1 and 0x13) != 18)) {
                val colors = composer.j(GameTheme.c) as GameColors
                // A found word's color wins over selection. colorIndex cycles through colors.h by
                // remainder, so index 7 with 5 entries uses entry 2. Otherwise a selected cell
                // uses colors.f and other cells colors.c.
                val background: Long = if (colorIndex != null) {
                    (colors.h[colorIndex % colors.h.size] as Color).a
                } else if (isSelected) {
                    colors.f
                } else {
                    colors.c
                }
                // The text uses colors.g on any colored or selected cell. Plain cells use colors.f
                // when they are hints and colors.d otherwise.
                val textColor: Long = if (colorIndex == null && !isSelected) (if (isHint) colors.f else colors.d) else colors.g
                // The pulse follows 1 + 0.12 * sin(pi * progress): progress 0 gives 1.0, 0.5 gives
                // 1.12, and 1 returns to about 1.0.
                var scale: Float = if (animatePulse) {
                    sin(pulseProgress * 3.141592653589793).toFloat() * 0.12f + 1.0f
                } else {
                    1.0f
                }
                // scaleEnabled false forces 1.0 even while pulsing; when enabled without a pulse,
                // a selected cell shrinks to 0.92. The chosen target is animated under the label
                // cellScale, and both scale axes read the same animated value.
                if (scaleEnabled) {
                    if (!animatePulse) {
                        scale = if (isSelected) 0.92f else 1.0f
                    }
                } else {
                    scale = 1.0f
                }
                val animatedScale: State<Any?> = FloatStateAnimator.animateFloatAsState(scale, s4.V(150, 6, null), "cellScale", composer, 3120, 20)
                // The marker text size is 16% of cellSize, converted through the current Density.
                val markerSize = (composer.j(PlatformLocals.localDensity) as Density).w(0.16f * cellSize)
                val base = Modifier.Companion.a
                val cellModifier: Modifier = ib2.f(
                    v32.t(
                        du0.E(
                            bq1.f(base, cellSize), (animatedScale.value as Number).toFloat(),
                            (animatedScale.value as Number).toFloat(), 0.0f, 0.0f, 0L, null, false, 0L, 0L, 1048572
                        ),
                        eh1.a(cornerRadius)
                    ),
                    background,
                    du0.r
                )
                val border: Modifier
                // Highlighted or hint cells get a 2.0 border in colors.f with the same corner
                // shape as the background. Other cells add Modifier.Companion.a instead.
                if (!highlighted && !isHint) {
                    border = base
                } else {
                    val borderColor = colors.f
                    val shape = eh1.a(cornerRadius)
                    val brush = solidColorBrush(borderColor)
                    border = borderModifier(2.0f, brush, shape)
                }
                val modifier = cellModifier.d(border)
                // The box policy, the hash of composer.T and the result of l() are captured before
                // the modifier is resolved. They are then written through xm1.x under
                // ComposableKeys B, A and C, with xm1.u called before the resolved modifier goes
                // under z.
                val measurePolicy = BoxMeasurePolicies.boxMeasurePolicy(ComposableKeys.k, false)
                val hash = composer.T.hashCode()
                val locals = composer.l()
                val materialized = resolveModifierGrouped(composer, modifier)
                composer.Z()
                if (composer.S) {
                    composer.k(rk0.U)
                } else {
                    composer.j0()
                }
                xm1.x(ComposableKeys.B, composer, measurePolicy)
                xm1.x(ComposableKeys.A, composer, locals)
                xm1.x(ComposableKeys.C, composer, hash)
                xm1.u(composer)
                xm1.x(ComposableKeys.z, composer, materialized)
                // (dirty1 shl 9) and 0xe000 moves the fontSize slot into the text call's flags: 16
                // becomes 8192 and 32 becomes 16384. cornerRadius's 2 or 4 land at 1024 or 2048
                // and are masked out, and 0x180000 is ORed in.
                f02.b(
                    letter.toString(), null, textColor, fontSize, FontWeight.m, GameTheme.a, 0L, null, null, 0L, 0, false, 0, 0,
                    textStyleOf(0L, 0L, null, null, 0L, 0, 0L, noFontPaddingStyle(), lineHeightStyleOf(LineHeightAlignments.center, 17, 0), 15204351), composer,
                    ((dirty1 shl 9) and 0xe000) or 0x180000, 0, 130858
                )
                // The marker appears only on a colored cell with showMarker set. Its label cycles
                // through MarkerLabels.a by the same remainder as the color and is drawn in
                // colors.g at 0.55, aligned with ComposableKeys.i through BoxScopes.instance. Each
                // branch calls W with its own key and then p(false).
                if (showMarker && colorIndex != null) {
                    composer.W(-274058859)
                    val labels = MarkerLabels.a
                    val label = labels[colorIndex % labels.size] as String
                    val markerColor = Color.b(colors.g, 0.55f)
                    val alignment = ComposableKeys.i
                    f02.b(
                        label, du0.N(BoxScopes.instance.a(base, alignment), 0.0f, 1.0f, 3.0f, 0.0f, 9), markerColor, markerSize, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262120
                    )
                    composer.p(false)
                } else {
                    composer.W(-273755834)
                    composer.p(false)
                }
                composer.p(true)
            } else {
                composer.Q()
            }
            // The restart object receives the caller's changed value rather than the computed
            // dirty masks, with every other argument as passed.
            val scope = composer.r()
            if (scope != null) {
                scope.d = LetterCellRestart(
                    letter, isSelected, colorIndex, animatePulse, highlighted, isHint, showMarker, pulseProgress,
                    scaleEnabled, cellSize, cornerRadius, fontSize, changed
                )
            }
        }

        /**
         * The job returned has already had P(null) called on it.
         */
        @JvmStatic
        fun createJob(): CompletableJob {
            val job = newJob(true)
            job.P(null)
            return job
        }

        /**
         * Emits a flow-row layout node. Its measure policy is built from the two arrangements, the
         * fixed item alignment ComposableKeys.p and Int.MAX_VALUE for both counts.
         */
        @JvmStatic
        fun flowRowImpl(
            modifier: Modifier,
            horizontalArrangement: Arrangement.Horizontal,
            verticalArrangement: Arrangement.Vertical,
            overflow: androidx.compose.foundation.layout.FlowRowOverflow,
            content: ComposableLambda,
            composer: Composer,
            changed: Int
        ) {
            val itemAlignment = ComposableKeys.p
            composer.X(-1956591841)
            // A slot is probed only when the caller's changed bits for it are zero; otherwise the
            // caller's bits are kept. flowRow passes 14380470, which is 0xDB6DB6 with both low
            // bits of every slot set. So no argument is probed, the skip test below sees 4793490,
            // and overflowChanged is false.
            var dirty: Int = if ((changed and 6) == 0) (if (composer.f(modifier)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.f(horizontalArrangement)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.f(verticalArrangement)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.f(itemAlignment)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.d(Int.MAX_VALUE)) 16384 else 8192)
            }
            if ((changed and 0x30000) == 0) {
                dirty = dirty or (if (composer.d(Int.MAX_VALUE)) 131072 else 65536)
            }
            if ((changed and 0x180000) == 0) {
                dirty = dirty or (if (composer.f(overflow)) 1048576 else 524288)
            }
            val dirty2 = if ((changed and 0xc00000) == 0) dirty or (if (composer.h(content)) 8388608 else 4194304) else dirty
            if (composer.N(dirty2 and 1, (dirty2 and 0x492493) != 4793490)) {
                // A slot counts as changed only when it holds exactly the high code, so here the
                // overflow slot must equal 1048576. Each remembered value is also rebuilt when the
                // read returns the empty marker to.a.
                val overflowBits = dirty2 and 0x380000
                val overflowChanged = overflowBits == 1048576
                var overflowState = composer.K()
                val empty = to.a
                if (overflowChanged || overflowState === empty) {
                    overflowState = FlowRowItemCount()
                    composer.g0(overflowState)
                }
                val state = overflowState as FlowRowItemCount
                val shifted = dirty2 shr 3
                // After shifting right by 3, code 4 in a slot means changed, code 2 unchanged, and
                // code 0 (caller gave nothing) forces a fresh probe through (code xor 6) > 4.
                // Traced: 4 xor 6 = 2 and 2 xor 6 = 4 skip the probe, while 0 xor 6 = 6 runs it.
                val arrangementsChanged =
                    ((((shifted and 0xe) xor 6) > 4 && composer.f(horizontalArrangement)) || (shifted and 6) == 4) or
                        ((((shifted and 0x70) xor 0x30) > 32 && composer.f(verticalArrangement)) || (shifted and 0x30) == 32)
                val policyChanged =
                    ((((shifted and 0x380) xor 0x180) > 256 && composer.f(itemAlignment)) || (shifted and 0x180) == 256) or
                        arrangementsChanged or
                        ((((shifted and 0x1c00) xor 0xc00) > 2048 && composer.d(Int.MAX_VALUE)) || (shifted and 0xc00) == 2048) or
                        ((((shifted and 0xe000) xor 0x6000) > 16384 && composer.d(Int.MAX_VALUE)) || (shifted and 0x6000) == 16384) or
                        composer.f(state)
                // Remembered values are read in a fixed sequence: overflow state, runner, content
                // list, measure policy. The runner is rebuilt when the overflow state's identity
                // changes, and the measure policy when the runner's does.
                var policyState = composer.K()
                if (policyChanged || policyState === empty) {
                    val mainSpacing = horizontalArrangement.a()
                    val crossAxis = `is`()
                    val crossSpacing = verticalArrangement.a()
                    val runner = PlacementRunner(horizontalArrangement, verticalArrangement, mainSpacing, crossAxis, crossSpacing, state)
                    composer.g0(runner)
                    policyState = runner
                }
                val runner = policyState as PlacementRunner
                // The content list is rebuilt when overflow changed, when content's slot is
                // 8388608, or when the slot at 0x70000 is 131072. It holds a single composable
                // lambda wrapping FlowRowItemContent, which FlowRowCombinedContent later wraps.
                val contentChanged = overflowChanged or ((dirty2 and 0x1c00000) == 8388608) or ((dirty2 and 0x70000) == 131072)
                var contentsState = composer.K()
                if (contentChanged || contentsState === empty) {
                    val list = ArrayList<Any>()
                    contentsState = list
                    val itemContent = FlowRowItemContent(content)
                    list.add(composableLambdaOf(-1192950673, true, itemContent))
                    composer.g0(contentsState)
                }
                val contents = contentsState as List<*>
                val combinedContent = FlowRowCombinedContent(contents, 0.toByte())
                val combined = composableLambdaOf(1271844412, true, combinedContent)
                val runnerChanged = composer.f(runner)
                var measurePolicyState = composer.K()
                if (runnerChanged || measurePolicyState === empty) {
                    measurePolicyState = FlowRowPolicy(runner)
                    composer.g0(measurePolicyState)
                }
                val measurePolicy = measurePolicyState as MeasurePolicy
                val hash = composer.T.hashCode()
                val locals = composer.l()
                val materialized = resolveModifierGrouped(composer, modifier)
                composer.Z()
                if (composer.S) {
                    composer.k(rk0.U)
                } else {
                    composer.j0()
                }
                xm1.x(ComposableKeys.B, composer, measurePolicy)
                xm1.x(ComposableKeys.A, composer, locals)
                xm1.x(ComposableKeys.C, composer, hash)
                xm1.u(composer)
                xm1.x(ComposableKeys.z, composer, materialized)
                // The combined content lambda is invoked after the node setup calls and before
                // p(true).
                combined.g(composer, 0)
                composer.p(true)
            } else {
                composer.Q()
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = FlowRowImplRestart(modifier, horizontalArrangement, verticalArrangement, overflow, content, changed, 0.toByte())
            }
        }

        @JvmStatic
        fun flowRow(
            modifier: Modifier,
            horizontalArrangement: Arrangement.Horizontal,
            verticalArrangement: Arrangement.Vertical,
            itemAlignment: Alignment.Vertical,
            maxItemsInEachRow: Int,
            maxLines: Int,
            content: ComposableLambda,
            composer: Composer,
            changed: Int
        ) {
            composer.X(-1303174015)
            // 0x36c06 is ORed into changed before the skip test, which compares the value under
            // mask 0x92493 with 599186.
            val dirty = changed or 0x36c06
            val usedModifier: Modifier
            val usedAlignment: Alignment.Vertical
            var usedMaxItems = maxItemsInEachRow
            var usedMaxLines = maxLines
            if (composer.N(dirty and 1, (0x92493 and dirty) != 599186)) {
                usedAlignment = ComposableKeys.p
                val overflow = ComposableKeys.P
                val base = Modifier.Companion.a
                // The flags 14380470 mark every slot of flowRowImpl as already known, so that
                // function probes none of the arguments passed here.
                flowRowImpl(base, horizontalArrangement, verticalArrangement, overflow, content, composer, 14380470)
                usedModifier = base
                usedMaxItems = Int.MAX_VALUE
                usedMaxLines = Int.MAX_VALUE
            } else {
                composer.Q()
                usedModifier = modifier
                usedAlignment = itemAlignment
            }
            // When the body ran, the restart keeps Modifier.Companion.a, ComposableKeys.p and
            // Int.MAX_VALUE for both counts. When it was skipped, the restart keeps the caller's
            // modifier, alignment and counts.
            val scope = composer.r()
            if (scope != null) {
                scope.d = FlowRowRestart(usedModifier, horizontalArrangement, verticalArrangement, usedAlignment, usedMaxItems, usedMaxLines, content, changed)
            }
        }

        /**
         * LazyLayoutContent receives the value nh1.r returns for content, not the raw lambda,
         * together with state, modifier and layoutState. The skip test compares dirty under 0x493
         * with 1170, one slot per argument.
         */
        @JvmStatic
        fun updatingContent(content: () -> Any?, modifier: Modifier, state: LazyLayoutPrefetchState, layoutState: Function2<LazyLayoutMeasureScope, Constraints, MeasureResult>, composer: Composer, changed: Int) {
            composer.X(1055276397)
            val dirty = (if (composer.h(content)) 4 else 2) or changed or (if (composer.f(modifier)) 32 else 16) or
                (if (composer.f(state)) 256 else 128) or (if (composer.f(layoutState)) 2048 else 1024)
            if (composer.N(dirty and 1, (dirty and 0x493) != 1170)) {
                val currentContent = nh1.r(content, composer)
                jo.e(hn.X(-933153643, LazyLayoutContent(state, modifier, layoutState, currentContent, 0.toByte()), composer), composer, 6)
            } else {
                composer.Q()
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = UpdatingContentRestart(content, modifier, state, layoutState, changed)
            }
        }

        /**
         * Composes the board. It derives letter sizing from the grid's a and remembers the word
         * set and a cell-to-color map. It then hands these, the callbacks and the remaining
         * arguments to WordSearchBoardContent inside a box given bq1.b(base, 1.0f).
         */
        @JvmStatic
        fun wordSearchBoard(
            grid: WordSearchGrid,
            words: List<String>,
            foundWords: Map<String, Int>,
            selectedCells: Set<Int>,
            cellSpacing: Float,
            interactive: Boolean,
            showHiddenWord: Boolean,
            onSelection: ConfigBlock,
            onWordFound: ConfigBlock,
            modifier: Modifier,
            highlightedIndex: Int?,
            hintCells: Set<Int>,
            boardPadding: Float,
            animateHints: Boolean,
            composer: Composer,
            changed: Int,
            defaults: Int
        ) {
            composer.X(1834938430)
            val dirtyWords = changed or (if (composer.f(grid)) 4 else 2) or (if (composer.f(words)) 32 else 16) or
                (if (composer.f(foundWords)) 256 else 128)
            val selectionChanged = composer.f(selectedCells)
            val dirty = dirtyWords or (if (selectionChanged) 2048 else 1024) or (if (composer.c(cellSpacing)) 16384 else 8192) or
                (if (composer.g(interactive)) 131072 else 65536) or (if (composer.h(onSelection)) 8388608 else 4194304) or
                (if (composer.h(onWordFound)) 67108864 else 33554432) or 0x30000000
            val dirtyIndex = if (composer.f(highlightedIndex)) 4 else 2
            // Bit 0x800 of defaults marks hintCells as defaulted. Its slot is then fixed at 0x30
            // without probing, and inside the body the set is replaced by EmptySets.intSet, which
            // the restart then also receives.
            val hintsDefaulted = defaults and 0x800
            val dirtyHints: Int
            var hints: Set<Int>
            if (hintsDefaulted != 0) {
                dirtyHints = dirtyIndex or 0x30
                hints = hintCells
            } else {
                hints = hintCells
                dirtyHints = dirtyIndex or (if (composer.f(hintCells)) 32 else 16)
            }
            val dirty1 = dirtyHints or (if (composer.c(boardPadding)) 256 else 128) or (if (!composer.g(animateHints)) 1024 else 2048)
            val usedModifier: Modifier
            if (composer.N(dirty and 1, (dirty and 0x12492493) != 306783378 || (dirty1 and 0x493) != 1170)) {
                if (hintsDefaulted != 0) {
                    hints = EmptySets.intSet
                }
                val colors = composer.j(GameTheme.c) as GameColors
                val density = composer.j(PlatformLocals.localDensity) as Density
                val size = grid.a
                // Sizing follows the side length: 8 or less gets inset 4 and larger sides 3.
                // Letter size is 12 for sides 6 and 8, 10 for side 10 and 9 for every other side,
                // so a 7 by 7 board uses 9 with inset 4.
                val cellInset = if (size <= 8) 4.0f else 3.0f
                val letterSize = if (size != 6 && size != 8) (if (size != 10) 9.0f else 10.0f) else 12.0f
                val currentOnSelection = nh1.r(onSelection, composer)
                val currentOnWordFound = nh1.r(onWordFound, composer)
                // The word set is rebuilt only when the words slot holds 32, or when nothing has
                // been stored yet.
                val wordsChanged = (dirty and 0x70) == 32
                var wordSetState = composer.K()
                val empty = to.a
                if (wordsChanged || wordSetState === empty) {
                    wordSetState = CollectionOps.toSet(words)
                    composer.g0(wordSetState)
                }
                val wordSet = wordSetState as Set<*>
                // The color map depends on grid (slot value 4) and foundWords (slot value 256),
                // and is rebuilt when either holds that value.
                val colorsChanged = ((dirty and 0xe) == 4) or ((dirty and 0x380) == 256)
                var cellColorState = composer.K()
                if (colorsChanged || cellColorState === empty) {
                    // Every cell of a found word gets that word's color index
                    val byWord = grid.c.associateBy { it.a }
                    // Placements are matched by word text; when a word repeats, the last placement
                    // is kept, and found words without a placement add nothing. Shared cells take
                    // the color of the later found word in iteration order. So CAT at cells 0, 1,
                    // 2 with color 0, followed by TOP at 2, 10, 18 with color 1, leaves cell 2 at
                    // 1.
                    val cellColors = mapWithCapacity(8)
                    for ((word, color) in foundWords) {
                        val placement = byWord[word]
                        if (placement != null) {
                            for (cell in placement.b) {
                                cellColors.put(cell, color)
                            }
                        }
                    }
                    cellColorState = MapUtils.toMap(cellColors)
                    composer.g0(cellColorState)
                }
                val cellColorMap = cellColorState as Map<*, *>
                val base = Modifier.Companion.a
                du0.c(
                    bq1.b(base, 1.0f), null,
                    hn.X(
                        -1595511640,
                        WordSearchBoardContent(
                            density, size, colors, cellInset, boardPadding, interactive, currentOnSelection, currentOnWordFound,
                            grid, wordSet, cellColorMap, showHiddenWord, selectedCells, highlightedIndex, hints, animateHints,
                            cellSpacing, letterSize
                        ),
                        composer
                    ),
                    composer,
                    3072
                )
                usedModifier = base
            } else {
                composer.Q()
                usedModifier = modifier
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = WordSearchBoardRestart(
                    grid, words, foundWords, selectedCells, cellSpacing, interactive, showHiddenWord, onSelection, onWordFound,
                    usedModifier, highlightedIndex, hints, boardPadding, animateHints, changed, defaults
                )
            }
        }

        // Cells covered by a drag from startCell to the pointer, either along a straight grid line or snapped to one of eight directions
        @JvmStatic
        fun selectionPath(
            snapToDirection: Boolean,
            gridSize: Int,
            cellSize: Float,
            cellExtent: Float,
            startCell: Int,
            x: Float,
            y: Float
        ): List<Int> {
            // Free mode: the pointer cell comes from x and y divided by cellSize, each index
            // passed through hn.w with bounds 0 and gridSize-1. A path exists only for a
            // horizontal, vertical or exact diagonal line.
            if (!snapToDirection) {
                val last = gridSize - 1
                val column = hn.w((x / cellSize).toInt(), 0, last)
                val endCell = hn.w((y / cellSize).toInt(), 0, last) * gridSize + column
                if (startCell == endCell) {
                    return al.w(startCell)
                }
                val startRow = startCell / gridSize
                val startColumn = startCell % gridSize
                val endRow = endCell / gridSize
                val endColumn = endCell % gridSize
                val rowDelta = endRow - startRow
                val columnDelta = endColumn - startColumn
                // Traced on an 8-wide grid from cell 9 (row 1, column 1): end cell 27 (row 3,
                // column 3) gives 2 steps and cells 9, 18, 27. End cell 26 (row 3, column 2) has
                // deltas 2 and 1, so only the al.w(startCell) result comes back.
                if (rowDelta != 0 && columnDelta != 0 && abs(rowDelta) != abs(columnDelta)) {
                    return al.w(startCell)
                }
                val steps = max(abs(rowDelta), abs(columnDelta))
                val rowSign = Math.signum(rowDelta.toDouble()).toInt()
                val columnSign = Math.signum(columnDelta.toDouble()).toInt()
                return (0..steps).map { step ->
                    step * columnSign + ((rowSign * step + startRow) * gridSize + startColumn)
                }
            }
            val startColumn = startCell % gridSize
            val half = cellExtent / 2.0f
            val startRow = startCell / gridSize
            // Snap mode measures the pointer from the start cell's centre in cell units, using
            // half of cellExtent as the offset inside the cell. A pointer within 0.6 cells of that
            // centre yields only the start.
            val dx: Double = ((x - (startColumn * cellSize + half)) / cellSize).toDouble()
            val dy: Double = ((y - (startRow * cellSize + half)) / cellSize).toDouble()
            if (sqrt(dy * dy + dx * dx) < 0.6) {
                return al.w(startCell)
            }
            // atan2 is divided by pi/4, rounded with rint, then normalised into 0..7. Traced: dx
            // 2, dy 1 gives 0.46 rad, then 0.59, so octant 1. dx 1, dy -1 gives -1, which (-1 % 8
            // + 8) % 8 turns into 7.
            val octant = (rint(atan2(dy, dx) / 0.7853981633974483).toInt() % 8 + 8) % 8
            val direction = CompassDirections.a[octant] as Direction
            val columnStep = direction.b
            val rowStep = direction.a
            // The step count is the pointer's projection onto the direction, divided by the
            // direction's squared length and rounded with rint, which sends halves to even. For a
            // step of (1, 1) with dx 2 and dy 1 this is 3 / 2 = 1.5, rounded to 2.
            val steps = rint((dy * rowStep + dx * columnStep) / (columnStep * columnStep + rowStep * rowStep)).toInt()
            if (steps <= 0) {
                return al.w(startCell)
            }
            val path: ArrayList<Int> = al.y(arrayOf(startCell))
            // The walk stops at the first cell off the grid and returns the cells gathered so far,
            // so a drag past the edge keeps the in-bounds part.
            for (step in 1..steps) {
                val row = rowStep * step + startRow
                val column = direction.b * step + startColumn
                if (row < 0 || row >= gridSize || column < 0 || column >= gridSize) {
                    return path
                }
                path.add(row * gridSize + column)
            }
            return path
        }

        /**
         * Traced for start 2 and end 6: not reversed, offset 5 gives 3 and offset 1 gives 1;
         * reversed, offset 3 gives 3, offset 4 gives 2 and offset 5 gives 3. For start 5 and end
         * 7, offset 3 gives 0 when not reversed and 2 when reversed. When start >= end, reversed
         * returns 0; otherwise the result is end - start, which is zero or negative.
         */
        @JvmStatic
        fun clampedOffset(offset: Int, start: Int, end: Int, reversed: Boolean): Int {
            if (start >= end) {
                if (reversed) {
                    return 0
                }
                return end - start
            }
            if (if (!reversed) start <= offset else end - start > offset) {
                if (!reversed) {
                    return offset - start
                }
            } else {
                if (if (reversed) start > offset else end - start <= offset) {
                    if (!reversed) {
                        return 0
                    }
                    return end - start
                }
                if (reversed) {
                    return offset - start
                }
            }
            return offset
        }

        @JvmStatic
        fun withLayoutModifier(modifier: Modifier, block: TernaryFunction): Modifier {
            return modifier.d(customLayoutModifier(block))
        }

        /**
         * Returns -1 when itemCount equals chunkSize, and chunkSize plays no other part. Otherwise
         * step is weighted by min(itemCount - 1, 1) and minimum by max(itemCount - 2, 0). So
         * itemCount 5 passes step + 3 * minimum + value to du0.S, and itemCount 1 passes value
         * alone.
         */
        @JvmStatic
        fun calculateStepIndex(value: Float, minimum: Float, step: Float, itemCount: Int, chunkSize: Int): Int {
            if (itemCount == chunkSize) return -1
            val adjustedItemCount = if (itemCount - 1 <= 1) itemCount - 1 else 1
            val adjustedStep = if (itemCount - 2 < 0) 0 else itemCount - 2
            val integerPart = du0.S(step * adjustedItemCount + (minimum * adjustedStep + value))
            return integerPart
        }

        /**
         * The state starts at Unit, with ComposableKeys.Y passed as the policy argument.
         */
        @JvmStatic
        fun defaultProvider(): MutableState<Any?> {
            val key = ComposableKeys.Y
            return mutableStateWithPolicy(Unit, key)
        }

        /**
         * The first GridConfig argument becomes config.a, which generateWordSearchWithConfig uses
         * as the grid's side length. The second is the placed-word count at which placement stops,
         * the third the direction list placeWord picks from, and the fourth the decoy factor.
         */
        @JvmStatic
        fun createDifficultyConfig(wordCount: Int, difficulty: Difficulty): GridConfig {
            val mediumCount = DifficultyTables.a(wordCount)
            when (difficulty) {
                // EASY places one word fewer than the table value but never fewer than 3, and
                // switches direction table at 10.
                Difficulty.EASY -> {
                    val easyCount = Math.max(3, mediumCount - 1)
                    return GridConfig(
                        wordCount,
                        easyCount,
                        if (wordCount >= 10) DifficultyTables.b else DifficultyTables.a,
                        0.0
                    )
                }
                Difficulty.NORMAL -> {
                    return GridConfig(
                        wordCount,
                        mediumCount,
                        DifficultyTables.c(wordCount),
                        0.2
                    )
                }
                // HARD adds up to two words, capped by DifficultyTables.b, and uses table d, which
                // the uniqueness check also searches. With 8 words placed, the factor 0.8 gives
                // rint(8 * 0.8 * 0.5) = 3 decoy attempts, NORMAL's 0.2 gives 1, and EASY's 0.0
                // gives none.
                Difficulty.HARD -> {
                    val hardCount = Math.min(DifficultyTables.b(wordCount), mediumCount + 2)
                    return GridConfig(
                        wordCount,
                        hardCount,
                        DifficultyTables.d,
                        0.8
                    )
                }
            }
        }

        /**
         * Forwards every element from the channel's iterator to the collector in order. When
         * shouldCancel is set, the channel is cancelled once on either exit: with null after
         * normal completion, or after a failure. In the failure case it is cancelled with the
         * failure itself if that is a CancellationException, else with a new CancellationException
         * whose cause is the failure.
         */
        @JvmStatic
        suspend fun collectFlowInternal(flowCollector: FlowCollector<Any?>, channel: ReceiveChannel<Any?>, shouldCancel: Boolean) {
            // A collector of type m12 fails at once by throwing its stored f, before the channel
            // is read or cancelled.
            if (flowCollector is m12) {
                throw flowCollector.f
            }
            try {
                val iterator = channel.iterator()
                while (iterator.b()) {
                    flowCollector.m(iterator.c())
                }
            } catch (originalException: Throwable) {
                // Rethrowing inside try with a finally lets the cancellation run while the
                // original throwable still reaches the caller unchanged.
                try {
                    throw originalException
                } finally {
                    if (shouldCancel) {
                        var throwable = originalException as? CancellationException
                        if (throwable == null) {
                            throwable = CancellationException("Channel was consumed, consumer had failed")
                            throwable.initCause(originalException)
                        }
                        channel.a(throwable)
                    }
                }
            }
            if (shouldCancel) {
                channel.a(null)
            }
        }

        @JvmStatic
        fun cachedTextLayout(previousCache: TextLayoutCache?, layoutDirection: LayoutDirection, style: TextStyle, density: Density, fontFamilyResolver: FontFamily.Resolver): TextLayoutCache {
            // The caller's cache is reused when the layout direction and font resolver are the same instances
            // and the style and density are equal.
            if (previousCache != null && layoutDirection === previousCache.a && TextComposable.v(style, layoutDirection) == previousCache.b && density.b() == previousCache.c.f && fontFamilyResolver === previousCache.d) {
                return previousCache
            }
            // The second level is the single shared TextLayoutCache.h slot, matched on the same
            // four conditions. A miss builds a new cache and overwrites the slot, so two
            // configurations used in turn rebuild on every call.
            val cached: TextLayoutCache? = TextLayoutCache.h
            if (cached != null && layoutDirection === cached.a && TextComposable.v(style, layoutDirection) == cached.b && density.b() == cached.c.f && fontFamilyResolver === cached.d) {
                return cached
            }
            val newCache: TextLayoutCache = TextLayoutCache(
                layoutDirection,
                TextComposable.v(style, layoutDirection),
                ConstraintSize(density.b(), density.m()),
                fontFamilyResolver
            )
            TextLayoutCache.h = newCache
            return newCache
        }

        /**
         * Each of up to 400 attempts reseeds with seed + attempt, so the same inputs always give
         * the same grid. Words outside 3..size letters are dropped, and the rest are placed in the
         * order CollectionUtils.R gives for that attempt's RandomSource.
         */
        @JvmStatic
        fun generateWordSearch(size: Int, words: List<String>, targetCounts: Map<Int, WordSearchSpec>, seed: Long, alphabet: String): WordSearchGrid {
            for (attempt in 0 until 400) {
                val currentSeed = seed + attempt
                val randomSource = RandomSource(currentSeed)
                val selectedWords = DifficultyTables.c(size)
                val gridSize: Int = size * size
                val gridArray = arrayOfNulls<Char>(gridSize)
                val placedWords = ArrayList<WordPlacement>()
                val validWords = ArrayList<String>()
                for (word in words) {
                    if (3 <= word.length && word.length <= size) {
                        validWords.add(word)
                    }
                }
                val blockedCount = 4
                var isFilled = false
                for (word in CollectionUtils.R(validWords, randomSource)) {
                    if (isFilled) break
                    // placeWord writes directly into gridArray, so a copy is taken first in case
                    // the placement leaves fewer than 4 free cells and must be undone.
                    val backup = gridArray.copyOf()
                    val path = placeWord(gridArray, size, word, selectedWords, randomSource)
                    if (path != null) {
                        var emptyCells = 0
                        for (i in 0 until gridSize) {
                            if (gridArray[i] == null) emptyCells++
                        }
                        // Too few free cells would remain for the hidden word: undo this placement
                        if (emptyCells < blockedCount) {
                            backup.copyInto(gridArray)
                        } else {
                            placedWords.add(WordPlacement(word, path))
                            // Placement stops once 8 or fewer cells are free, so a successful
                            // attempt ends with between 4 and 8 free cells.
                            if (emptyCells <= 8) isFilled = true
                        }
                    }
                }
                var result: WordSearchGrid? = null
                if (isFilled) {
                    val emptyPositions = (0..gridSize - 1).filter { gridArray[it] == null }
                    // targetCounts is keyed by the exact number of free cells, and the attempt
                    // fails when that count has no entry. On a 6 by 6 board with 6 cells left, the
                    // entry for 6 must name a word of at least 6 letters, because its letters are
                    // indexed by position.
                    val spec = targetCounts[emptyPositions.size]
                    if (spec != null) {
                        val hiddenWord = spec.a
                        // The hidden word's letters fill the remaining free cells in order
                        emptyPositions.forEachIndexed { index, pos ->
                            gridArray[pos] = hiddenWord[index]
                        }
                        val finalGrid = ArrayList<Char>(gridSize)
                        for (i in 0 until gridSize) {
                            finalGrid.add(gridArray[i] ?: alphabet[(randomSource.a() * alphabet.length).toInt()])
                        }
                        // The hidden-word placement records the word, the spec's b and the free
                        // positions in ascending order. The grid also keeps the seed of the
                        // attempt that succeeded.
                        result = WordSearchGrid(size, finalGrid, placedWords, HiddenWordPlacement(hiddenWord, spec.b, emptyPositions), currentSeed)
                    }
                }
                if (result != null) {
                    return result
                }
            }
            // After 400 failures, a board larger than 8 retries once at side 8 with the original
            // seed. At side 8 or below, it falls back to generateWordSearchWithConfig with a
            // NORMAL-style config, whose grid has no hidden word.
            if (size > 8) {
                return generateWordSearch(8, words, targetCounts, seed, alphabet)
            } else {
                return generateWordSearchWithConfig(GridConfig(size, DifficultyTables.a(size), DifficultyTables.c(size), 0.2), words, seed, alphabet)
            }
        }

        /**
         * Makes 8 seeded attempts and returns the first one whose placed words each occur exactly
         * once; otherwise it returns the attempt with the most placed words. Attempt n uses seed n
         * * 977 + targetCount, so targetCount 42 yields 42, 1019, 1996 and so on.
         */
        @JvmStatic
        fun generateWordSearchWithConfig(config: GridConfig, words: List<String>, targetCount: Long, alphabet: String): WordSearchGrid {
            val selectedWords = config.c
            val stopCount = config.b
            var fewestErrors: WordSearchGrid? = null

            for (attempt in 0 until 8) {
                val seed = attempt * 977L + targetCount
                val gridArray = config.a
                val randomSource = RandomSource(seed)
                val gridSize: Int = gridArray * gridArray
                val gridArrayData = arrayOfNulls<Char>(gridSize)
                val placedWords = ArrayList<WordPlacement>()
                val validWords = ArrayList<String>()
                for (word in words) {
                    if (3 <= word.length && word.length <= gridArray) {
                        validWords.add(word)
                    }
                }
                for (word in CollectionUtils.R(validWords, randomSource)) {
                    // Words are placed until stopCount is reached, and words that placeWord cannot
                    // fit are skipped.
                    if (placedWords.size >= stopCount) break
                    val path = placeWord(gridArrayData, gridArray, word, selectedWords, randomSource)
                    if (path != null) {
                        placedWords.add(WordPlacement(word, path))
                    }
                }
                // Decoys are shortened copies of already placed words
                val decoysToPlace = rint(placedWords.size * config.d * 0.5).toInt()
                for (i in 0 until decoysToPlace) {
                    if (placedWords.isNotEmpty()) {
                        val placement = placedWords[(placedWords.size * randomSource.a()).toInt()]
                        val word = placement.a
                        // Only words of 5 or more letters yield a decoy, which is the word minus
                        // its last two letters, so PLANET gives PLAN. The result of placeWord is
                        // discarded, so a decoy that does not fit is simply absent.
                        if (word.length >= 5) {
                            val decoyLength = (word.length - 2).coerceAtLeast(0)
                            placeWord(gridArrayData, gridArray, word.substring(0, decoyLength), selectedWords, randomSource)
                        }
                    }
                }
                val finalGrid = ArrayList<Char>(gridSize)
                for (i in 0 until gridSize) {
                    finalGrid.add(gridArrayData[i] ?: alphabet[(randomSource.a() * alphabet.length).toInt()])
                }
                val candidate = WordSearchGrid(gridArray, finalGrid, placedWords, null, seed)
                // Accepted only when enough words were placed and each occurs exactly once in the grid
                if (placedWords.size >= stopCount) {
                    // For each placed word, every start cell and every direction in
                    // DifficultyTables.d is tried. The first index x steps by direction.a and
                    // selects the row, matching placeWord's row-major layout.
                    val allUnique = placedWords.all { wordPlacement ->
                        var hits = 0
                        val length = candidate.a
                        for (x in 0 until length) {
                            for (y in 0 until length) {
                                for (direction in DifficultyTables.d) {
                                    var fits = true
                                    for (i in 0 until wordPlacement.a.length) {
                                        val nextX = x + direction.a * i
                                        val nextY = y + direction.b * i
                                        if (nextX < 0 || nextX >= length || nextY < 0 || nextY >= length || candidate.b[nextX * length + nextY] != wordPlacement.a[i]) {
                                            fits = false
                                            break
                                        }
                                    }
                                    if (fits) hits++
                                }
                            }
                        }
                        hits == 1
                    }
                    if (allUnique) {
                        return candidate
                    }
                }
                // Only a strictly larger placed-word list replaces the best, so ties keep the
                // earlier attempt. The !! below holds because the first attempt always sets it.
                if (fewestErrors == null || candidate.c.size > fewestErrors.c.size) {
                    fewestErrors = candidate
                }
            }
            return fewestErrors!!
        }

        /**
         * Packs the drag position: x's float bits go in the high 32 bits and y's in the low 32
         * bits. Masking y's bits stops sign extension: y = -1.0f has bits 0xBF800000, which
         * toLong() would extend, filling the high half with ones and overwriting x.
         */
        @JvmStatic
        fun packDragOffset(dragEventState: DragAndDropEvent): Long {
            val event = dragEventState.g as DragEvent
            val x = event.x
            val y = event.y
            return x.toRawBits().toLong().shl(32) or y.toRawBits().toLong().and(0xFFFFFFFFL)
        }

        /**
         * Looks up a CoroutineExceptionHandler under ComposableKeys.I and lets it handle the
         * exception. If there is none, or the handler throws, CoroutineExceptions.C receives the
         * context and the exception. A handler that throws something other than the original has
         * its exception wrapped in a RuntimeException, with the original added as suppressed.
         */
        @JvmStatic
        fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
            var primary = exception
            try {
                val handler = context.get(ComposableKeys.I) as CoroutineExceptionHandler?
                if (handler != null) {
                    handler.l(context, primary)
                    return
                }
            } catch (handleException: Throwable) {
                if (primary !== handleException) {
                    val exceptionWrapper = RuntimeException("Exception while trying to handle coroutine exception", handleException)
                    exceptionWrapper.addSuppressed(primary)
                    primary = exceptionWrapper
                }
                CoroutineExceptions.C(context, primary)
                return
            }
            CoroutineExceptions.C(context, primary)
        }

        /**
         * Zero counts as non-negative and maps to RawDurations.infinite.
         */
        @JvmStatic
        fun signedInfinity(result: Long): Long {
            return if (result < 0L) RawDurations.negativeInfinite else RawDurations.infinite
        }

        @JvmStatic
        fun cancelJob(job: CoroutineScope) {
            TimeUtils.S(job).F()
        }

        /**
         * Inverts a 4 by 4 matrix stored in 16 floats by cofactors: twelve 2 by 2 determinants,
         * from elements 0-7 and 8-15, give the determinant and every cofactor. Returns false and
         * leaves output untouched when either array is shorter than 16 or the determinant is
         * exactly 0.0f; tiny nonzero determinants are still inverted.
         */
        @JvmStatic
        fun invertMatrix4x4(a: FloatArray, output: FloatArray): Boolean {
            if (a.size < 16 || output.size < 16) {
                return false
            }
            // All inputs are copied into locals before output is written, so a and output may be
            // the same array.
            val m00 = a[0]
            val m01 = a[1]
            val m02 = a[2]
            val m03 = a[3]
            val m04 = a[4]
            val m05 = a[5]
            val m06 = a[6]
            val m07 = a[7]
            val m08 = a[8]
            val m09 = a[9]
            val m10 = a[10]
            val m11 = a[11]
            val m12 = a[12]
            val m13 = a[13]
            val m14 = a[14]
            val m15 = a[15]

            val subFactor00 = m00 * m05 - m04 * m01
            val subFactor01 = m00 * m06 - m04 * m02
            val subFactor02 = m00 * m07 - m04 * m03
            val subFactor03 = m01 * m06 - m05 * m02
            val subFactor04 = m01 * m07 - m05 * m03
            val subFactor05 = m02 * m07 - m06 * m03

            val subFactor06 = m08 * m13 - m12 * m09
            val subFactor07 = m08 * m14 - m12 * m10
            val subFactor08 = m08 * m15 - m12 * m11
            val subFactor09 = m09 * m14 - m13 * m10
            val subFactor10 = m09 * m15 - m13 * m11
            val subFactor11 = m10 * m15 - m14 * m11

            // Expansion over the first eight and last eight elements pairs each upper 2 by 2
            // factor with its complementary lower one, with alternating signs. For the identity,
            // subFactor00 and subFactor11 are 1 and the rest 0, so the determinant is 1.
            val determinant = subFactor00 * subFactor11 - subFactor01 * subFactor10 +
                subFactor02 * subFactor09 + subFactor03 * subFactor08 -
                subFactor04 * subFactor07 + subFactor05 * subFactor06

            if (determinant != 0.0f) {
                // Each output element is its cofactor sum multiplied by 1/determinant, which is
                // computed once.
                val inverseDet = 1.0f / determinant
                output[0] = (m05 * subFactor11 - m06 * subFactor10 + m07 * subFactor09) * inverseDet
                output[1] = (-m01 * subFactor11 + m02 * subFactor10 - m03 * subFactor09) * inverseDet
                output[2] = (m13 * subFactor05 - m14 * subFactor04 + m15 * subFactor03) * inverseDet
                output[3] = (-m09 * subFactor05 + m10 * subFactor04 - m11 * subFactor03) * inverseDet
                output[4] = (-m04 * subFactor11 + m06 * subFactor08 - m07 * subFactor07) * inverseDet
                output[5] = (m00 * subFactor11 - m02 * subFactor08 + m03 * subFactor07) * inverseDet
                output[6] = (-m12 * subFactor05 + m14 * subFactor02 - m15 * subFactor01) * inverseDet
                output[7] = (m08 * subFactor05 - m10 * subFactor02 + m11 * subFactor01) * inverseDet
                output[8] = (m04 * subFactor10 - m05 * subFactor08 + m07 * subFactor06) * inverseDet
                output[9] = (-m00 * subFactor10 + m01 * subFactor08 - m03 * subFactor06) * inverseDet
                output[10] = (m12 * subFactor04 - m13 * subFactor02 + m15 * subFactor00) * inverseDet
                output[11] = (-m08 * subFactor04 + m09 * subFactor02 - m11 * subFactor00) * inverseDet
                output[12] = (-m04 * subFactor09 + m05 * subFactor07 - m06 * subFactor06) * inverseDet
                output[13] = (m00 * subFactor09 - m01 * subFactor07 + m02 * subFactor06) * inverseDet
                output[14] = (-m12 * subFactor03 + m13 * subFactor01 - m14 * subFactor00) * inverseDet
                output[15] = (m08 * subFactor03 - m09 * subFactor01 + m10 * subFactor00) * inverseDet
            }
            return determinant != 0.0f
        }
    }
}
