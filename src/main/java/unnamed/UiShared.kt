@file:Suppress(
    "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE",
    "EXPOSED_PROPERTY_TYPE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE",
)

@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

// Compose names that several files use (ComposeHelpers, DelayedNotifier, GameScreenLambda,
// WordSearchEmitter).

/** A composable called in its compiled form from ordinary code: see [compose]. */
private val invokeContent: @Composable (@Composable () -> Unit) -> Unit = { content -> content() }

/**
 * Runs [content] in this composer's current group, as a hand-compiled composable calls a real
 * composable: through a composable lambda's compiled invoke.
 */
fun Composer.compose(content: @Composable () -> Unit) {
    (invokeContent as ComposableLambda).invoke(content, this, 0)
}

/** Runs [content] and hands back what it returned: for the composables that return a value. */
fun <T> Composer.composeValue(content: @Composable () -> T): T {
    // The lambda runs inside compose before compose returns, so result is already set when it is
    // read here. The cast is unchecked and takes whatever content returned.
    var result: Any? = null
    compose { result = content() }
    return result as T
}

/** The modifier chain's start. */
val Modifier.Companion.a: Modifier.Companion get() = this

/** mutableStateOf with its policy. */
fun mutableStateWithPolicy(value: Any?, policy: SnapshotMutationPolicy<Any?>): MutableState<Any?> = mutableStateOf(value, policy)

/** An int state: Compose's mutableIntStateOf; h reads it. */
class i71(value: Int) : MutableIntState by mutableIntStateOf(value) {
    // h is the same read as intValue. Reading it during composition records the read, so a later
    // write recomposes the reader.
    fun h(): Int = intValue
}

/** The Color of a packed value. */
fun color(value: Long): Color = Color(value.toULong())

val FontWeight.Companion.m: FontWeight get() = Bold
val FontWeight.Companion.l: FontWeight get() = SemiBold

/** The empty collections of the Kotlin library. */
object KotlinEmptyList {
    /**
     * JvmField on an object member makes value a static field, so Java callers read it without a
     * getter.
     */
    @JvmField
    val value: List<Any?> = emptyList()
}

object KotlinEmptyMap {
    @JvmField
    val value: Map<Any?, Any?> = emptyMap()
}

/** The failures that Kotlin's library raises. */
class tb(val variant: Byte) {
    companion object {
        /** require(false): IllegalArgumentException with the message. */
        @JvmStatic
        fun t(message: String): Nothing = throw IllegalArgumentException(message)

        /** error(message + value): IllegalStateException. */
        @JvmStatic
        fun g(value: Any?, message: String): Nothing = throw IllegalStateException(message + value)

        @JvmStatic
        fun o(message: String): Nothing = Failure.raise(message)

        /** A when without a matching branch. */
        @JvmStatic
        fun m(): Nothing = throw NoWhenBranchMatchedException()
    }
}

/** Kotlin's Intrinsics. */
object xh0 {
    /** The game screen's layout of its six parts. */
    @JvmStatic
    fun a(header: ComposableLambda, progress: ComposableLambda, board: ComposableLambda, words: ComposableLambda, overlay: ComposableLambda, bottomBar: ComposableLambda, composer: Composer, changed: Int) =
        gameLayout(header, progress, board, words, overlay, bottomBar, composer, changed)

    /** The marker a reusable continuation's slot holds while it is claimed. */
    @JvmField
    val j: o10 = o10("REUSABLE_CLAIMED", 1.toByte())

    /**
     * == checks for null before calling equals. Two nulls are equal, and a null against a non-null
     * value is not.
     */
    @JvmStatic
    fun l(first: Any?, second: Any?): Boolean = first == second
}

/** Compose's alignments, node setters and state policies. */
object j2 {
    val g: Alignment = Alignment.TopStart
    val i: Alignment = Alignment.TopEnd
    val k: Alignment = Alignment.Center
    val n: Alignment = Alignment.BottomCenter
    val p: Alignment.Vertical = Alignment.Top
    val q: Alignment.Vertical = Alignment.CenterVertically
    val r: Alignment.Horizontal = Alignment.Start
    val s: Alignment.Horizontal = Alignment.CenterHorizontally
    /**
     * Each setter is a ComposeUiNode extension, so on the JVM its first argument is the node and
     * its second the value. The cast is unchecked, so wrong argument types fail only when the
     * setter is invoked.
     */
    val z: (Any?, Any?) -> Unit = ComposeUiNode.SetModifier as (Any?, Any?) -> Unit
    val A: (Any?, Any?) -> Unit = ComposeUiNode.SetResolvedCompositionLocals as (Any?, Any?) -> Unit
    val B: (Any?, Any?) -> Unit = ComposeUiNode.SetMeasurePolicy as (Any?, Any?) -> Unit
    val C: (Any?, Any?) -> Unit = ComposeUiNode.SetCompositeKeyHash as (Any?, Any?) -> Unit
    /**
     * Y skips a write whose value equals the current one, and readers stay valid. c0 counts every
     * write as a change, even a write of the same value.
     */
    val Y: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()
    val c0: SnapshotMutationPolicy<Any?> = neverEqualPolicy()
}

/**
 * align comes from BoxScope, so it takes effect only on a child of a Box.
 */
fun BoxScopeInstance.a(modifier: Modifier, alignment: Alignment): Modifier = with(this) { modifier.align(alignment) }

/** Text units as packed longs, and Spacer, collectAsState. */
object hh1 {
    /**
     * The packed long carries the sp unit type and the value together. TextUnit(value) unpacks it,
     * as f02.b does.
     */
    @JvmStatic
    fun q(value: Int): Long = value.sp.packedValue

    @JvmStatic
    fun p(value: Double): Long = value.sp.packedValue

    /** A text unit of a unit type and a value (TextUnit's pack). */
    @JvmStatic
    fun w(unitType: Long, value: Float): Long = androidx.compose.ui.unit.pack(unitType, value).packedValue

    /** The arithmetic check of a text unit: it must not be unspecified. */
    @JvmStatic
    fun g(unit: Long) {
        // Arithmetic on TextUnit.Unspecified has no meaning, so this throws
        // IllegalArgumentException with that message for an unspecified unit.
        require(!TextUnit(unit).isUnspecified) { "Cannot perform operation for Unspecified type." }
    }

    /** Spacer(modifier). */
    @JvmStatic
    fun a(composer: Composer, modifier: Modifier) = composer.compose { Spacer(modifier) }

    /** collectAsState of a state flow. */
    @JvmStatic
    fun i(flow: StateFlow<Any?>, composer: Composer): MutableState<Any?> = hh1i(flow, composer)

    /** collectAsState of a flow with its initial value (defaults bit 1: the composition's context). */
    @JvmStatic
    fun h(flow: Flow<Any?>, initial: Any?, composer: Composer, changed: Int, defaults: Int): MutableState<Any?> =
        composer.composeValue { flow.collectAsState(initial) } as MutableState<Any?>
}

/** Material3's Text in the files' compiled order; see [UiText.text]. */
object f02 {
    @JvmStatic
    fun b(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontWeight: FontWeight?, fontFamily: FontFamily?,
        letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?, lineHeight: Long, overflow: Int,
        softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?, composer: Composer, changed: Int, changed1: Int,
        defaults: Int,
    ) {
        // The defaults mask counts 18 parameters: text, modifier, color, autoSize, fontSize,
        // fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration, textAlign, lineHeight,
        // overflow, softWrap, maxLines, minLines, onTextLayout, style.
        fun default(bit: Int) = defaults and (1 shl bit) != 0
        // Bit n of defaults is set when parameter n of the list above keeps its default. For
        // example, defaults 0b110 (6) gives Modifier and Color.Unspecified, whatever modifier and
        // color hold.
        val resolvedModifier = if (default(1) || modifier == null) Modifier else modifier
        val resolvedColor = if (default(2)) Color.Unspecified else color(color)
        // Bits 3 (autoSize) and 5 (fontStyle) have no parameter here. fontStyle is passed to Text
        // as null.
        val resolvedSize = if (default(4)) TextUnit.Unspecified else TextUnit(fontSize)
        val resolvedWeight = if (default(6)) null else fontWeight
        val resolvedFamily = if (default(7)) null else fontFamily
        val resolvedSpacing = if (default(8)) TextUnit.Unspecified else TextUnit(letterSpacing)
        val resolvedDecoration = if (default(9)) null else textDecoration
        val resolvedAlign = if (default(10)) null else textAlign
        val resolvedHeight = if (default(11)) TextUnit.Unspecified else TextUnit(lineHeight)
        // overflow arrives in its int form and is mapped by overflowOf. When the default bit is
        // set, the result is Clip and overflow is never read.
        val resolvedOverflow = if (default(12)) TextOverflow.Clip else overflowOf(overflow)
        val resolvedWrap = if (default(13)) true else softWrap
        // Int.MAX_VALUE lines means no line limit.
        val resolvedMax = if (default(14)) Int.MAX_VALUE else maxLines
        val resolvedMin = if (default(15)) 1 else minLines
        // A null style is resolved inside the composable, so Text takes the LocalTextStyle of the
        // composition it runs in.
        val givenStyle = if (default(17)) null else style
        composer.compose {
            Text(
                text, resolvedModifier, resolvedColor, resolvedSize, null, resolvedWeight, resolvedFamily, resolvedSpacing,
                resolvedDecoration, resolvedAlign, resolvedHeight, resolvedOverflow, resolvedWrap, resolvedMax, resolvedMin,
                style = givenStyle ?: androidx.compose.material3.LocalTextStyle.current,
            )
        }
    }
}

/** TextOverflow of its compiled value: 1 Clip, 2 Ellipsis, 3 Visible. */
fun overflowOf(value: Int): TextOverflow = when (value) {
    // Any value other than 2 or 3, 1 included, gives Clip.
    2 -> TextOverflow.Ellipsis
    3 -> TextOverflow.Visible
    else -> TextOverflow.Clip
}

/** A suspending block in its compiled form: invoke(receiver, continuation) runs [run]. */
abstract class SuspendBlock : (Any?, Any?) -> Any? {
    /**
     * invoke starts the block on the calling thread with no dispatcher. It returns the block's
     * result, or COROUTINE_SUSPENDED when the block suspends. continuation must be a Continuation,
     * or the cast throws.
     */
    abstract suspend fun run(scope: Any?): Any?

    override fun invoke(scope: Any?, continuation: Any?): Any? =
        suspend { run(scope) }.startCoroutineUninterceptedOrReturn(continuation as kotlin.coroutines.Continuation<Any?>)
}

/** The game's colors, packed. */
class GamePalette(
    @JvmField val background: Long,
    @JvmField val surface: Long,
    @JvmField val textColor: Long,
    @JvmField val secondaryTextColor: Long,
    @JvmField val tileColor: Long,
    @JvmField val accentColor: Long,
    @JvmField val onColoredText: Long,
    @JvmField val wordColors: List<Color>,
) {
    companion object {
        val Light = GamePalette(
            background = Color(0xFFF6F1E7).a,
            surface = Color(0xFFFFFFFF).a,
            textColor = Color(0xFF1F2933).a,
            secondaryTextColor = Color(0xFF6B7280).a,
            tileColor = Color(0xFFE7E1D6).a,
            accentColor = Color(0xFF2F6FED).a,
            onColoredText = Color(0xFFFFFFFF).a,
            wordColors = listOf(
                Color(0xFFE4572E), Color(0xFF29A37B), Color(0xFF2F6FED), Color(0xFF9B51E0), Color(0xFFF2A541),
            ),
        )
    }
}

/** A cold flow, as the files' Java code names its type. */
interface ColdFlow : Flow<Any?>

fun androidx.compose.ui.layout.Measurable.k(): Any? = parentData

/** AnnotatedString.hasLinks. */
object AnnotatedStrings {
    @JvmStatic
    fun hasLinks(text: androidx.compose.ui.text.AnnotatedString): Boolean = text.hasLinkAnnotations(0, text.length)
}

/** One level's best result for a profile. */
data class LevelProgress(val profileId: String, val level: Int, val stars: Int)

/** The campaign progress file. */
val Context.progressDataStore: DataStore<Preferences> by preferencesDataStore(name = "progress")

/** The stored progress: every (profile, level) with the best stars earned, one key each. */
class ProgressDao(private val store: DataStore<Preferences>) {
    /** Every stored level of every profile, again after each change. */
    fun observeAll(): ColdFlow = FlowOf(store.data.map { preferences ->
        preferences.asMap().mapNotNull { (key, value) -> rowOf(key.name, value) }
    })

    /** Every stored game record, oldest first, again after each change. */
    fun observeRecords(): ColdFlow = FlowOf(store.data.map { preferences ->
        preferences[RECORDS].orEmpty().lines().filter { it.isNotEmpty() }.map(::recordOf)
    })

    /** Adds a finished game's record. */
    suspend fun insertRecord(record: StoredResult) {
        // edit runs its read-modify-write as one transaction, so concurrent inserts each keep
        // their line. Every line ends with a newline, and observeRecords drops the empty piece
        // after the last one.
        store.edit { preferences -> preferences[RECORDS] = preferences[RECORDS].orEmpty() + lineOf(record) + "\n" }
    }

    // A record is one line of its fields, separated by tabs, in StoredResult's order.
    private fun lineOf(r: StoredResult) = listOf(
        r.mode, r.language, r.difficulty, r.level ?: "", r.n, r.category, r.seconds, r.hints, r.stars, r.score, r.words, r.finishedAt,
    ).joinToString("\t")

    private fun recordOf(line: String): StoredResult {
        val f = line.split('\t')
        // f[3] is empty for a record without a level, and toIntOrNull reads it back as null. A
        // line with fewer than 12 fields, or a non-number in another number field, throws and ends
        // the collecting flow with that exception.
        return StoredResult(
            f[0], f[1], f[2], f[3].toIntOrNull(), f[4].toInt(), f[5], f[6].toInt(), f[7].toInt(), f[8].toInt(), f[9].toInt(),
            f[10].toInt(), f[11].toLong(),
        )
    }

    /** Stores [stars] for the level unless a better result is stored already. */
    suspend fun saveStars(profileId: String, level: Int, stars: Int) {
        store.edit { preferences ->
            val key = intPreferencesKey("$PREFIX$profileId/$level")
            // A missing key counts as -1, so the first save of 0 or more stars is stored. With 2
            // stored, saving 1 keeps 2 and saving 3 stores 3. An equal result is not rewritten.
            if ((preferences[key] ?: -1) < stars) preferences[key] = stars
        }
    }

    private fun rowOf(name: String, value: Any?): LevelProgress? {
        // The records key and any non-Int value live in this same file, and both are skipped here.
        if (!name.startsWith(PREFIX) || value !is Int) return null
        val rest = name.substring(PREFIX.length)
        // The last slash splits off the level, so a profile id may itself contain slashes. For
        // example, "stars/a/b/3" gives profile "a/b" and level 3.
        val slash = rest.lastIndexOf('/')
        val level = rest.substring(slash + 1).toIntOrNull() ?: return null
        // Without a slash, lastIndexOf gives -1, so the whole rest is read as the level and the
        // profile is empty. For example, "stars/7" gives ("", 7).
        return LevelProgress(rest.substring(0, slash.coerceAtLeast(0)), level, value)
    }

    private companion object {
        const val PREFIX = "stars/"
        /**
         * RECORDS does not start with PREFIX, so rowOf never reads the records key as a level.
         */
        val RECORDS = stringPreferencesKey("records")
    }
}

/** The campaign progress that campaignScreen reads, kept in its own preferences file. */
open class ProgressRepository(context: Context) {
    /**
     * Every repository reads the one top-level progressDataStore. DataStore allows a single active
     * instance per file, so no repository creates its own store.
     */
    @JvmField
    val dao = ProgressDao(context.applicationContext.progressDataStore)
}

/** The registry's progress store: the scores store is the progress repository. */
val ServiceRegistry.progressRepository: ProgressRepository? get() = scores

/** A flow under the files' flow type. */
class FlowOf(private val flow: Flow<Any?>) : ColdFlow {
    /**
     * Collection is delegated, so each collect runs the wrapped cold flow again from the start.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) = flow.collect(collector)
}

/** A square board of letters, row by row. */
class LetterGrid(@JvmField val size: Int, @JvmField val letters: List<Char>)

/** A board and the words hidden in it. */
class WordBoard(@JvmField val grid: LetterGrid, @JvmField val words: List<String>)

/** What the game screen shows: the board, the words found, the cells selected, and how the level ended. */
data class GameUiState(
    val board: WordBoard,
    val foundWords: Map<String, Int> = emptyMap(),
    val selection: List<Int> = emptyList(),
    val levelWon: Boolean = false,
    val levelLost: Boolean = false,
    val completed: Boolean = false,
    @JvmField val solved: Boolean = false,
    @JvmField val revealed: Boolean = false,
    @JvmField val hintsUsed: Int = 0,
)

