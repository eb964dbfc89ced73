/*
 * Keeps the reader settings in a Preferences DataStore, or, in its second role, tracks a drag
 * between pages, depending on which constructor built the instance. In the settings role, each
 * flow maps every preferences emission to one value with a default, each save or set call edits
 * one key, and readSettings reads a single snapshot. In the drag role, a MutatorMutex runs one
 * drag block at a time. After each drag the offset settles on the closest page if it lies within
 * 0.5 of it and confirmChange agrees, and computeTargetPage picks the page a release should go to
 * from the offset and velocity. A method meant for the other role fails at its cast.
 */
package unnamed

import android.content.Context
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Every field has two roles: built from a [Context] it holds the settings data store and the
 * flows read from it; built from an initial page it holds the parts of the page drag state.
 */
class SettingsStore {
    /**
     * Holds the DataStore in the settings role and the positional threshold lambda, which maps a
     * distance to a threshold, in the drag role; every accessor casts it to the type its own role
     * expects.
     */
    val dataStoreOrThreshold: Any
    val themeFlowOrVelocityThreshold: Any
    val languageFlowOrAnimationSpec: Any
    val tintFlowOrConfirmChange: Any
    val fontFamilyFlowOrMutex: Any
    val brightnessFlowOrDragScope: Any
    val keepScreenOnFlowOrSelected: Any
    /**
     * In the drag role this is the page dragTo is heading for, set only while its block runs.
     */
    val showPageNumbersFlowOrPending: Any
    val autoScrollFlowOrPages: Any
    val nightModeFlowOrTarget: Any
    /**
     * In the drag role this is the current offset, a float state that stays NaN until something
     * writes it through offsetState.
     */
    val pageCountFlowOrOffset: Any
    val lineCountFlowOrZoom: Any
    val readingLayoutFlowOrDraggable: Any

    constructor(context: Context) {
        val dataStore = context.applicationContext.appDataStore
        dataStoreOrThreshold = dataStore

        // Each flow emits again on every preferences change; a missing key gives the default, so
        // an empty store yields the theme "azulMarinho".
        themeFlowOrVelocityThreshold = dataStore.data.map { it[PrefKeys.THEME] ?: "azulMarinho" }

        languageFlowOrAnimationSpec = dataStore.data.map { resolveLanguage(it) }

        // The tint has no default, so this flow emits null until a tint is saved.
        tintFlowOrConfirmChange = dataStore.data.map { it[PrefKeys.TINT_COLOR] as? String }

        fontFamilyFlowOrMutex = dataStore.data.map { it[PrefKeys.FONT_FAMILY] as? String ?: "TINTA" }

        brightnessFlowOrDragScope = dataStore.data.map { it[PrefKeys.BRIGHTNESS] as? Float ?: 1.0f }

        keepScreenOnFlowOrSelected = dataStore.data.map { it[PrefKeys.KEEP_SCREEN_ON] as? Boolean ?: false }

        showPageNumbersFlowOrPending = dataStore.data.map { it[PrefKeys.SHOW_PAGE_NUMBERS] as? Boolean ?: true }

        autoScrollFlowOrPages = dataStore.data.map { it[PrefKeys.AUTO_SCROLL] as? Boolean ?: true }

        nightModeFlowOrTarget = dataStore.data.map { it[PrefKeys.NIGHT_MODE] as? Boolean ?: false }

        // An unset page count reads as 60 and an unset line count as 20.
        pageCountFlowOrOffset = dataStore.data.map { it[PrefKeys.PAGE_COUNT] as? Int ?: 60 }

        lineCountFlowOrZoom = dataStore.data.map { it[PrefKeys.LINE_COUNT] as? Int ?: 20 }

        readingLayoutFlowOrDraggable = dataStore.data.map {
            // The layout is stored as the enum name; a missing or unknown name falls back to
            // HORIZONTAL.
            Difficulty.entries.find { e -> e.name == it[PrefKeys.READING_LAYOUT] } ?: Difficulty.HORIZONTAL
        }
    }

    constructor(
        initialPage: Any?,
        positionalThreshold: (Float) -> Float,
        velocityThreshold: () -> Float,
        animationSpec: AnimationSpec<Float>,
        confirmChange: (Any?) -> Boolean
    ) {
        dataStoreOrThreshold = positionalThreshold
        themeFlowOrVelocityThreshold = velocityThreshold
        languageFlowOrAnimationSpec = animationSpec
        tintFlowOrConfirmChange = confirmChange
        fontFamilyFlowOrMutex = MutatorMutex()
        brightnessFlowOrDragScope = OffsetDragScope(this)
        // The selected page starts at initialPage, and setSelected changes it afterwards.
        keepScreenOnFlowOrSelected = mutableStateOf<Any?>(initialPage)
        // The target is the pending page while dragTo runs, and otherwise the selected page; for
        // example, pending page 3 with selected page 1 gives 3, and after the pending page is
        // cleared it gives 1.
        nightModeFlowOrTarget = derivedStateOf {
            (this.showPageNumbersFlowOrPending as MutableState<Any?>).value
                ?: (this.keepScreenOnFlowOrSelected as MutableState<Any?>).value
        }
        derivedStateOf {
            getPageState().closestPage((this.pageCountFlowOrOffset as MutableFloatState).floatValue)
        }
        pageCountFlowOrOffset = mutableFloatStateOf(Float.NaN)
        nestingCountState(0)
        snapshotIdState(Snapshots.current().id)
        lineCountFlowOrZoom = mutableFloatStateOf(0f)
        showPageNumbersFlowOrPending = mutableStateOf<Any?>(null)
        // The page map starts empty, so dragTo to any page only selects it until the map is
        // replaced.
        autoScrollFlowOrPages = mutableStateOf(PageState(emptyMap()))
        readingLayoutFlowOrDraggable = OffsetDraggableState(this)
    }

    /**
     * Runs block under the mutex with the current pages, so a call with equal or higher priority
     * can cancel a running drag.
     */
    suspend fun drag(priority: MutatePriority, block: suspend OffsetDragScope.(PageState) -> Unit) {
        val confirmChange = tintFlowOrConfirmChange as (Any?) -> Boolean
        val offset = pageCountFlowOrOffset as MutableFloatState
        // The finally settles the page even when the block throws or is cancelled by another drag.
        try {
            (fontFamilyFlowOrMutex as MutatorMutex).mutate(priority) {
                (brightnessFlowOrDragScope as OffsetDragScope).block(getPageState())
            }
        } finally {
            // Settle on the closest page when the drag ended close enough to it
            val closest = getPageState().closestPage(offset.floatValue)
            // With the offset at 310.4 and the closest page at 310, the gap is 0.4, so that page
            // is selected if confirmChange agrees; a gap of 1.4 leaves the selection as it was.
            if (closest != null &&
                abs(offset.floatValue - getPageState().positionOf(closest)) <= 0.5f &&
                confirmChange(closest)
            ) {
                setSelected(closest)
            }
        }
    }

    suspend fun dragTo(
        targetPage: Any?,
        priority: MutatePriority,
        block: suspend OffsetDragScope.(PageState, Any?) -> Unit
    ) {
        val confirmChange = tintFlowOrConfirmChange as (Any?) -> Boolean
        val offset = pageCountFlowOrOffset as MutableFloatState
        // A target absent from the page map is selected at once, with no drag and no settling.
        if (getPageState().pages.containsKey(targetPage)) {
            try {
                (fontFamilyFlowOrMutex as MutatorMutex).mutate(priority) {
                    // The pending page is set inside the mutex, so target shows it only while this
                    // drag holds the mutex.
                    setPending(targetPage)
                    (brightnessFlowOrDragScope as OffsetDragScope).block(getPageState(), targetPage)
                }
            } finally {
                // Clearing the pending page first lets target fall back to the selected page as
                // the drag settles.
                setPending(null)
                // Settle on the closest page when the drag ended close enough to it
                val closest = getPageState().closestPage(offset.floatValue)
                if (closest != null &&
                    abs(offset.floatValue - getPageState().positionOf(closest)) <= 0.5f &&
                    confirmChange(closest)
                ) {
                    setSelected(closest)
                }
            }
        } else {
            setSelected(targetPage)
        }
    }

    /**
     * Chooses the page a release should go to: a fling at or past the velocity threshold goes to
     * the next page in the direction of travel, a slower release goes there only when the offset
     * has passed the positional threshold, and anything else stays on currentPage.
     */
    fun computeTargetPage(offset: Float, velocity: Float, currentPage: Any?): Any? {
        val positionalThreshold = dataStoreOrThreshold as (Float) -> Float
        val pages = getPageState()
        val currentPosition = pages.positionOf(currentPage)
        val velocityThreshold = (themeFlowOrVelocityThreshold as () -> Float)()
        // If the offset still equals the current page's position, or that page has no position
        // (NaN), the current page is kept.
        if (currentPosition != offset && !currentPosition.isNaN()) {
            if (currentPosition < offset) {
                if (velocity >= velocityThreshold) {
                    return pages.closestPageInDirection(offset, true)!!
                }
                val upper = pages.closestPageInDirection(offset, true)!!
                val upperDistance = abs(pages.positionOf(upper) - currentPosition)
                // With the current page at 0, the next page at 100 and a threshold of half the
                // distance (50), an offset of 60 returns the next page and an offset of 40 keeps
                // the current one.
                if (!(offset < abs(abs(positionalThreshold(upperDistance)) + currentPosition))) {
                    return upper
                }
            } else {
                // A negative velocity at or below minus the threshold flings back to the closest
                // page before the offset.
                if (velocity <= -velocityThreshold) {
                    return pages.closestPageInDirection(offset, false)!!
                }
                val lower = pages.closestPageInDirection(offset, false)!!
                val distance = abs(
                    currentPosition - abs(positionalThreshold(abs(currentPosition - pages.positionOf(lower))))
                )
                // With the current page at 100, the previous page at 0 and a threshold of 50,
                // distance is 50, so an offset of 40 returns the previous page and 70 does not; a
                // negative offset is compared by its absolute value instead.
                if (if (offset < 0f) !(abs(offset) < distance) else !(offset > distance)) {
                    return lower
                }
            }
        }
        return currentPage
    }

    /** The setting GameScreenLambda's requests read (a found word's flash on the board): auto scroll's value. */
    val enabledFlow: MappedFlow by lazy { MappedFlow(autoScrollFlowOrPages as kotlinx.coroutines.flow.Flow<Any?>, 2) }

    // The offset and the zoom as ValueUpdaterHolder writes them.
    @JvmField

    val offsetState = FloatUpdater { (pageCountFlowOrOffset as MutableFloatState).floatValue = it }

    @JvmField
    val zoomState = FloatUpdater { (lineCountFlowOrZoom as MutableFloatState).floatValue = it }

    /**
     * Reading the page map through snapshot state lets composition and derived states track
     * changes to it.
     */
    fun getPageState(): PageState = (autoScrollFlowOrPages as MutableState<PageState>).value

    suspend fun saveTheme(key: String) {
        (dataStoreOrThreshold as DataStore<Preferences>).edit { it[PrefKeys.THEME] = key }
    }

    /**
     * Returns the offset after adding delta without writing it; a NaN offset counts as 0, and the
     * result is kept between the lowest offset and the highest page position.
     */
    fun clampOffset(delta: Float): Float {
        val offset = pageCountFlowOrOffset as MutableFloatState
        val raw = offset.floatValue
        val base = if (raw.isNaN()) 0f else raw

        return (base + delta).coerceIn(
            getPageState().minOffset(),
            getPageState().pages.values.maxOrNull() ?: Float.NaN
        )
    }

    /**
     * Throws IllegalStateException until the offset has been written, rather than returning NaN.
     */
    fun getOffset(): Float {
        val offset = pageCountFlowOrOffset as MutableFloatState
        if (!offset.floatValue.isNaN()) {
            return offset.floatValue
        }
        error("The offset was read before being initialized. Did you access the offset in a phase before layout, like effects or composition?")
    }

    suspend fun savePageCount(value: Int) {
        (dataStoreOrThreshold as DataStore<Preferences>).edit { it[PrefKeys.PAGE_COUNT] = value }
    }

    suspend fun saveTintColor(key: String) {
        (dataStoreOrThreshold as DataStore<Preferences>).edit { it[PrefKeys.TINT_COLOR] = key }
    }

    suspend fun setShowPageNumbers(value: Boolean) {
        (dataStoreOrThreshold as DataStore<Preferences>).edit { it[PrefKeys.SHOW_PAGE_NUMBERS] = value }
    }

    fun setSelected(page: Any?) {
        (keepScreenOnFlowOrSelected as MutableState<Any?>).value = page
    }

    suspend fun setReadingLayout(value: Difficulty) {
        (dataStoreOrThreshold as DataStore<Preferences>).edit { it[PrefKeys.READING_LAYOUT] = value.name }
    }

    suspend fun setAutoScroll(value: Boolean) {
        (dataStoreOrThreshold as DataStore<Preferences>).edit { it[PrefKeys.AUTO_SCROLL] = value }
    }

    fun setPending(page: Any?) {
        (showPageNumbersFlowOrPending as MutableState<Any?>).value = page
    }

    suspend fun setKeepScreenOn(value: Boolean) {
        (dataStoreOrThreshold as DataStore<Preferences>).edit { it[PrefKeys.KEEP_SCREEN_ON] = value }
    }

    suspend fun saveFontFamily(key: String) {
        (dataStoreOrThreshold as DataStore<Preferences>).edit { it[PrefKeys.FONT_FAMILY] = key }
    }

    suspend fun setBrightness(value: Float) {
        (dataStoreOrThreshold as DataStore<Preferences>).edit { it[PrefKeys.BRIGHTNESS] = value }
    }

    suspend fun setNightMode(value: Boolean) {
        (dataStoreOrThreshold as DataStore<Preferences>).edit { it[PrefKeys.NIGHT_MODE] = value }
    }

    suspend fun saveLanguage(code: String) {
        (dataStoreOrThreshold as DataStore<Preferences>).edit { it[PrefKeys.LANGUAGE] = code }
    }

    suspend fun saveLineCount(value: Int) {
        (dataStoreOrThreshold as DataStore<Preferences>).edit { it[PrefKeys.LINE_COUNT] = value }
    }

    suspend fun readSettings(): ReaderSettings {
        // Takes only the first emission, so this is one snapshot; its defaults match those of the
        // flows.
        val prefs = (dataStoreOrThreshold as DataStore<Preferences>).data.first()
        val language = resolveLanguage(prefs)
        val fontFamily = prefs[PrefKeys.FONT_FAMILY] ?: "TINTA"
        val showPageNumbers = prefs[PrefKeys.SHOW_PAGE_NUMBERS] ?: true
        val autoScroll = prefs[PrefKeys.AUTO_SCROLL] ?: true
        val brightness = prefs[PrefKeys.BRIGHTNESS] ?: 1.0f
        val keepScreenOn = prefs[PrefKeys.KEEP_SCREEN_ON] ?: false
        return ReaderSettings(language, fontFamily, showPageNumbers, autoScroll, brightness, keepScreenOn)
    }

    // Falls back to the device language: English or Portuguese
    private fun resolveLanguage(prefs: Preferences): String =
        prefs[PrefKeys.LANGUAGE] ?: if (Locale.getDefault().language == "en") "en-US" else "pt-PT"
}
