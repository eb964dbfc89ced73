package unnamed

import android.content.Context
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.DragScope
import androidx.compose.foundation.gestures.DraggableState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

// The settings kept by SettingsStore, and the page drag state of its second constructor.

/** The app's one preferences file. */
val Context.appDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

object PrefKeys {
    val THEME = stringPreferencesKey("theme")
    val LANGUAGE = stringPreferencesKey("language")
    val TINT_COLOR = stringPreferencesKey("tint_color")
    val FONT_FAMILY = stringPreferencesKey("font_family")
    val BRIGHTNESS = floatPreferencesKey("brightness")
    val KEEP_SCREEN_ON = booleanPreferencesKey("keep_screen_on")
    val SHOW_PAGE_NUMBERS = booleanPreferencesKey("show_page_numbers")
    val AUTO_SCROLL = booleanPreferencesKey("auto_scroll")
    val NIGHT_MODE = booleanPreferencesKey("night_mode")
    val PAGE_COUNT = intPreferencesKey("page_count")
    val LINE_COUNT = intPreferencesKey("line_count")
    val READING_LAYOUT = stringPreferencesKey("reading_layout")
}

/** Ordinals 0, 1 and 2 are the labels "Fácil", "Normal" and "Difícil". */
enum class Difficulty {
    EASY, NORMAL, HARD;

    companion object {
        /** The stored reading layout's default. */
        @JvmField
        val HORIZONTAL = NORMAL
    }
}

data class ReaderSettings(
    val language: String,
    val fontFamily: String,
    val showPageNumbers: Boolean,
    val autoScroll: Boolean,
    val brightness: Float,
    val keepScreenOn: Boolean,
)

/** The pages a drag can settle on, each at its offset. */
class PageState(val pages: Map<Any?, Float>) {
    fun positionOf(page: Any?): Float = pages[page] ?: Float.NaN

    fun minOffset(): Float = pages.values.minOrNull() ?: Float.NaN

    fun closestPage(offset: Float): Any? = pages.minByOrNull { kotlin.math.abs(it.value - offset) }?.key

    fun closestPageInDirection(offset: Float, upwards: Boolean): Any? = pages.entries
        .filter { if (upwards) it.value >= offset else it.value <= offset }
        .minByOrNull { kotlin.math.abs(it.value - offset) }?.key
}

/** What a drag block of [SettingsStore.drag] moves: the offset and the last velocity. */
class OffsetDragScope(private val store: SettingsStore) {
    fun dragTo(newOffset: Float, lastKnownVelocity: Float = 0f) {
        (store.pageCountFlowOrOffset as MutableFloatState).floatValue = newOffset
        (store.lineCountFlowOrZoom as MutableFloatState).floatValue = lastKnownVelocity
    }
}

/** The store's drag state as Compose's draggable takes it: each delta moves the offset, clamped to the pages. */
class OffsetDraggableState(private val store: SettingsStore) : DraggableState {
    private val dragScope = object : DragScope {
        override fun dragBy(pixels: Float) = dispatchRawDelta(pixels)
    }

    override fun dispatchRawDelta(delta: Float) {
        (store.brightnessFlowOrDragScope as OffsetDragScope).dragTo(store.clampOffset(delta))
    }

    override suspend fun drag(dragPriority: MutatePriority, block: suspend DragScope.() -> Unit) {
        store.drag(dragPriority) { dragScope.block() }
    }
}

fun interface FloatUpdater {
    fun update(value: Float)
}

// Leftovers of a derived state inlined in SettingsStore's second constructor: its nesting count
// and its first record, stamped with the current snapshot's id.
internal fun nestingCountState(initial: Int) = mutableIntStateOf(initial)

internal fun snapshotIdState(snapshotId: Int) = mutableIntStateOf(snapshotId)

object Snapshots {
    @JvmStatic
    fun current(): Snapshot = Snapshot.current
}

