@file:Suppress("ClassName", "FunctionName")

package unnamed

import android.content.Context
import android.os.Parcelable
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.toAndroidDragEvent
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.IntRect
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.navigation.NavArgument
import androidx.navigation.NavType
import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.properties.ReadOnlyProperty
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.job
import java.util.concurrent.CancellationException
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.LayoutDirection

// The library pieces ComposeHelpers' other public functions stand on: navigation arguments and
// options, durations, coroutine contexts, channels and flows, text field values, rects.

/** Moves through indices: a step forward or back, -1 when there is none. */
interface GridNavigator {
    /**
     * Each returns the neighbouring index, or -1 when there is none in that direction.
     */
    fun previous(index: Int): Int
    fun next(index: Int): Int
    fun skipNext(index: Int): Int
    fun skipPrevious(index: Int): Int
}

/** Compose's float Rect and IntRect: a left, b top, c right, d bottom. */
val Rect.a: Float get() = left
val Rect.b: Float get() = top
val Rect.c: Float get() = right
val Rect.d: Float get() = bottom
/**
 * The IntRect forms use the same letters as the Rect ones above.
 */
val IntRect.a: Int get() = left
val IntRect.b: Int get() = top
val IntRect.c: Int get() = right
val IntRect.d: Int get() = bottom

/** Two measurements packed in one Long (r): one axis in the high 32 bits, the other in the low. */
class PackedMeasure(@JvmField val r: Long)

/** A measurable's intrinsic sizes and a placeable's measured size. */
fun Measurable.O(height: Int): Int = minIntrinsicWidth(height)
/**
 * Despite the letter, this is the minimum intrinsic height for the given width.
 */
fun Measurable.a0(width: Int): Int = minIntrinsicHeight(width)
fun Placeable.f0(): Int = measuredWidth

/** Measures with constraints given as their packed Long. */
fun Measurable.e(constraints: Long): Placeable =
    measure(Constraints::class.java.getDeclaredMethod("box-impl", Long::class.javaPrimitiveType).invoke(null, constraints) as Constraints)
/**
 * The measured height; f0 is the measured width.
 */
fun Placeable.e0(): Int = measuredHeight

/** A one-argument function invoked as k. */
fun ConfigBlock.k(value: Any?): Any? = invoke(value)

/** A HashMap of the capacity, and a read-only copy of a map. */
fun mapWithCapacity(capacity: Int): LinkedHashMap<Int, Int> = LinkedHashMap(capacity)

/**
 * Returns a new map in the same entry order, not the passed one.
 */
object MapUtils {
    @JvmStatic fun <K, V> toMap(map: Map<K, V>): Map<K, V> = map.toMap()
}

/** A game screen's navigator finishes by going back. */
fun Navigator.finish() = goBack()

object RequireUtils {
    // Returns Nothing, so a call never comes back normally.
    @JvmStatic fun a(message: String): Nothing = Failure.illegalArgument(message)
}

// ---- Navigation ------------------------------------------------------------------------------

/** A navigation argument being built: its type (c, null when not set), default value (d), nullability (b). */
class NavArgumentSpec {
    /**
     * While null, NavArgumentValues never calls setType.
     */
    @JvmField var c: NavType<*>? = null
    /**
     * A null default is treated as no default at all.
     */
    @JvmField var d: Any? = null
    @JvmField var b: Boolean = false
}

/** The block receiver of a navigation argument: a holds what the block sets. */
class NavArgumentScope {
    @JvmField val a = NavArgumentSpec()
}

/** NavType's built-in types, in the order NavType declares them. */
@Suppress("UNCHECKED_CAST") val NavType.Companion.b: NavType<Any?> get() = NavType.IntArrayType as NavType<Any?>
/**
 * Each is cast to NavType<Any?> so all fit one parameter type; the cast is unchecked at runtime.
 */
@Suppress("UNCHECKED_CAST") val NavType.Companion.d: NavType<Any?> get() = NavType.LongArrayType as NavType<Any?>
@Suppress("UNCHECKED_CAST") val NavType.Companion.f: NavType<Any?> get() = NavType.FloatArrayType as NavType<Any?>
@Suppress("UNCHECKED_CAST") val NavType.Companion.g: NavType<Any?> get() = NavType.BoolType as NavType<Any?>
@Suppress("UNCHECKED_CAST") val NavType.Companion.h: NavType<Any?> get() = NavType.BoolArrayType as NavType<Any?>
@Suppress("UNCHECKED_CAST") val NavType.Companion.i: NavType<Any?> get() = NavType.StringType as NavType<Any?>
@Suppress("UNCHECKED_CAST") val NavType.Companion.j: NavType<Any?> get() = NavType.StringArrayType as NavType<Any?>

/** The types built for a class: Parcelable array, Serializable array, Parcelable, Serializable. */
@Suppress("UNCHECKED_CAST")
fun parcelableArrayNavType(type: Class<*>): NavType<Any?> = NavType.ParcelableArrayType(type as Class<Parcelable>) as NavType<Any?>
/**
 * Throws ClassCastException when given a class object that is not a Parcelable one.
 */
@Suppress("UNCHECKED_CAST")
fun serializableArrayNavType(type: Class<*>): NavType<Any?> = NavType.SerializableArrayType(type as Class<Serializable>) as NavType<Any?>
@Suppress("UNCHECKED_CAST")
fun parcelableNavType(type: Class<*>): NavType<Any?> = NavType.ParcelableType(type) as NavType<Any?>
@Suppress("UNCHECKED_CAST")
fun serializableNavType(type: Class<*>): NavType<Any?> = NavType.SerializableType(type as Class<Serializable>) as NavType<Any?>

/** A NavArgument of the type, default value (present when not null) and nullability. */
@Suppress("UNCHECKED_CAST")
fun NavArgumentValues(type: NavType<*>?, defaultValue: Any?, nullable: Boolean): NavArgument {
    val builder = NavArgument.Builder().setIsNullable(nullable)
    if (type != null) builder.setType(type as NavType<Any?>)
    // Only a non-null default is set, so an explicit null default cannot be given here.
    if (defaultValue != null) builder.setDefaultValue(defaultValue)
    return builder.build()
}

/** Navigation options being built: h the popUpTo route, f and g the enter and exit animations. */
class NavOptionsSpec {
    /**
     * f and g stay -1 until an animation is set.
     */
    @JvmField var h: Any? = null
    @JvmField var f: Int = -1
    @JvmField var g: Int = -1
}

/** The block receiver of a navigation: options (a), popUpTo id (b) or route (c), inclusive (d), saveState (e). */
class NavOptionsScope {
    @JvmField val a = NavOptionsSpec()
    /**
     * -1 until a popUpTo id is given; c holds the route form instead.
     */
    @JvmField var b: Int = -1
    @JvmField var c: String? = null
    @JvmField var d: Boolean = false
    @JvmField var e: Boolean = false
}

/** Built navigation options; h is the popUpTo route when one was given. */
class NavOptionsValues(
    @JvmField val singleTop: Boolean,
    @JvmField val restoreState: Boolean,
    @JvmField val popUpToId: Int,
    @JvmField val popUpToInclusive: Boolean,
    @JvmField val popUpToSaveState: Boolean,
    @JvmField val enterAnim: Int,
    @JvmField val exitAnim: Int,
) {
    /**
     * Stays null unless popUpTo was given as a route.
     */
    @JvmField var h: String? = null
}

// ---- Durations (kotlin.time.Duration as its raw Long) -----------------------------------------

private val durationBox = Duration::class.java.getDeclaredMethod("box-impl", Long::class.javaPrimitiveType)
/**
 * Reflection reaches the Long inside Duration. A raw Long is a duration only when passed back
 * through durationOfRaw, not a plain count of any unit.
 */
private val durationUnbox = Duration::class.java.getDeclaredMethod("unbox-impl")

internal fun Duration.raw(): Long = durationUnbox.invoke(this) as Long
internal fun durationOfRaw(raw: Long): Duration = durationBox.invoke(null, raw) as Duration

/**
 * Every value here is in the raw form; plus unwraps both, adds them as Durations and wraps the sum
 * again.
 */
object RawDurations {
    /** The sum of two durations. */
    @JvmStatic fun plus(first: Long, second: Long): Long = (durationOfRaw(first) + durationOfRaw(second)).raw()

    /** Duration.INFINITE and its negation. */
    @JvmField val infinite: Long = Duration.INFINITE.raw()
    /**
     * The negation of INFINITE, kept in raw form like the rest.
     */
    @JvmField val negativeInfinite: Long = (-Duration.INFINITE).raw()
}

/** A value in a unit as a duration. */
fun TimeUtils.X(value: Long, unit: DurationUnit): Long = value.toDuration(unit).raw()

// ---- Coroutines ------------------------------------------------------------------------------

fun CoroutineExceptionHandler.l(context: CoroutineContext, exception: Throwable) = handleException(context, exception)

object AppDispatchers {
    @JvmField val io: CoroutineDispatcher = Dispatchers.IO
}

/**
 * A supervisor job: a failing child does not cancel its siblings or this job.
 */
fun supervisorJob(parent: Job?): CompletableJob = SupervisorJob(parent)

/** A job of its own; P links it to a parent, which cancels it when the parent completes. */
@Suppress("UNUSED_PARAMETER")
fun newJob(active: Boolean): CompletableJob = Job()

fun CompletableJob.P(parent: Job?) {
    // Any completion of the parent, whether normal, failed or cancelled, cancels this job. A cause
    // that is not a CancellationException is replaced by "Parent completed". A null parent links
    // nothing.
    parent?.invokeOnCompletion { cause -> cancel(cause as? CancellationException ?: CancellationException("Parent completed")) }
}

/** The job of a scope, and cancelling a job. */
fun TimeUtils.S(scope: CoroutineScope): Job = scope.coroutineContext.job
/**
 * Cancels with no cause.
 */
fun Job.F() = cancel()

/** The preferences DataStore delegate of a name: no migrations, on the given scope. */
@Suppress("UNCHECKED_CAST")
fun preferencesStoreDelegate(name: String, produceMigrations: (Context) -> List<*>, scope: CoroutineScope): ReadOnlyProperty<Context, DataStore<Preferences>> =
    preferencesDataStore(name, null, { context -> produceMigrations(context) as List<DataMigration<Preferences>> }, scope)

/** The migrations a preferences store starts with: none. */
class NoPreferenceMigrations(private val variant: Byte) : (Context) -> List<*> {
    override fun invoke(context: Context): List<*> = emptyList<Any?>()
}

/** Flows and channels: emit, the channel's iterator steps, cancel. */
suspend fun FlowCollector<Any?>.m(value: Any?) = emit(value)
/**
 * Suspends until an element arrives or the channel closes; false once it is closed and drained.
 */
suspend fun ChannelIterator<Any?>.b(): Boolean = hasNext()
fun ChannelIterator<Any?>.c(): Any? = next()
fun ReceiveChannel<Any?>.a(cause: CancellationException?) = cancel(cause)

/** A collector that failed: it carries the failure (f) and rethrows it on any emit. */
class m12(@JvmField val f: Throwable) : FlowCollector<Any?> {
    // The first emit throws f, so collecting into this fails on the first value.
    override suspend fun emit(value: Any?) = throw f
}

// ---- Text ------------------------------------------------------------------------------------

val TextFieldValue.a: AnnotatedString get() = annotatedString
val TextFieldValue.b: TextRange get() = selection
val AnnotatedString.g: String get() = text

/** A text range's smaller and larger end. */
object TextRangeEnds {
    /**
     * For a range selected backwards the ends swap: TextRange(5, 2) gives min 2 and max 5.
     */
    @JvmStatic fun min(range: TextRange): Int = range.min
    @JvmStatic fun max(range: TextRange): Int = range.max
}

/** A density (f) and font scale as a layout was made for. */
class ConstraintSize(@JvmField val f: Float, @JvmField val fontScale: Float)

/**
 * The inputs a text layout was made for: layout direction (a), resolved style (b), density (c),
 * font resolver (d). [h] keeps the most recent one.
 */
class TextLayoutCache(
    @JvmField val a: LayoutDirection,
    @JvmField val b: androidx.compose.ui.text.TextStyle,
    @JvmField val c: ConstraintSize,
    @JvmField val d: FontFamily.Resolver,
) {
    companion object {
        /**
         * A single slot shared across the process, null until something stores a layout's inputs
         * there.
         */
        @JvmField var h: TextLayoutCache? = null
    }
}

/** A drag and drop event, whose platform event is g. */
val DragAndDropEvent.g: android.view.DragEvent get() = toAndroidDragEvent()
