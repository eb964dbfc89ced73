@file:OptIn(ExperimentalMaterial3Api::class)
@file:Suppress(
    "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE",
    "EXPOSED_PROPERTY_TYPE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE",
)

package unnamed

import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import androidx.compose.runtime.internal.ComposableLambda

// The campaign: its worlds, the stored progress, and the pieces campaignScreen composes.

/** A world of 30 levels: its name, theme, board size, word counts and the directions words run in. */
class WorldSpec(
    @JvmField val name: String,
    @JvmField val themeIndex: Int,
    @JvmField val gridSize: Int,
    @JvmField val minWords: Int,
    @JvmField val maxWords: Int,
    @JvmField val directions: Int,
)

/** The ten worlds of the campaign's 300 levels: boards grow and words run in more directions. */
object Worlds {
    /**
     * World i holds levels 30i + 1 to 30i + 30, so level 31 is the first level of "Jardim". Each
     * world's minWords never exceeds its maxWords. A world's index in this list is the index that
     * levelLocked and the tabs use.
     */
    @JvmField
    val all: List<WorldSpec> = listOf(
        WorldSpec("Primeiros passos", 0, 8, 4, 6, 2),
        WorldSpec("Jardim", 1, 9, 5, 7, 2),
        WorldSpec("Mercado", 2, 10, 6, 8, 4),
        WorldSpec("Oceano", 3, 10, 7, 9, 4),
        WorldSpec("Cidade", 4, 11, 8, 10, 4),
        WorldSpec("Floresta", 5, 12, 8, 11, 6),
        WorldSpec("Montanha", 6, 12, 9, 12, 6),
        WorldSpec("Deserto", 7, 13, 10, 13, 8),
        WorldSpec("Espaço", 8, 14, 11, 14, 8),
        WorldSpec("Mestre", 9, 15, 12, 15, 8),
    )
}

/** The word themes of the worlds, by WorldSpec.themeIndex: the word lists of DailyWords' categories, by their names. */
object WorldThemes {
    /**
     * The list is built once, on first access, by loading every category in "pt-PT". Its order is
     * DailyWords.categories' order.
     */
    @JvmField
    val all: List<String> = DailyWords.categories.map { WordRepository().load("pt-PT", it).label }
}

/** The names of the palette's word colors, in the same order. */
object ColorNames {
    @JvmField
    val all: List<String> = listOf("vermelho", "verde", "azul", "roxo", "laranja")
}

/** A profile's progress as level → stars, from the flow of all stored rows. */
class ProgressFlow(source: Flow<Any?>, profileId: String, @JvmField val variant: Byte) : ColdFlow {
    /**
     * The cast assumes each emission is a List of LevelProgress. Where a profile has two rows for
     * one level, associate keeps the later row's stars. An empty list or no matching rows gives an
     * empty map.
     */
    private val flow = source.map { rows ->
        (rows as List<LevelProgress>).filter { it.profileId == profileId }.associate { it.level to it.stars }
    }

    /**
     * Each collector re-collects the source and re-runs the mapping, because nothing here shares
     * it.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) = flow.collect(collector)
}

/**
 * The lock rule's reasons as campaignScreen shows them; a level is open when it is at most the
 * first level not yet completed and its world is open.
 */
fun levelLocked(level: Int, currentLevel: Int, completedLevels: Set<Any?>): Boolean =
    level > currentLevel && !completedLevels.contains(level) || worldLockReason(completedLevels, (level - 1) / 30) != null

/** Ranges: intProgression builds the progression, an IntIterator's h is hasNext. */
fun intProgression(first: Int, last: Int, step: Int): IntProgression = IntProgression.fromClosedRange(first, last, step)


/** The window insets of a view: Compose's WindowInsetsHolder of the view; l is its safe drawing insets. */
class ViewWindowInsets internal constructor(internal val holder: WindowInsetsHolder) {
    val l: WindowInsets get() = holder.safeDrawing

    companion object {
        @JvmField
        val w = this

        /**
         * A WeakHashMap lets an entry go once its view is unreachable. Because WeakHashMap is not
         * thread-safe, every access locks on it.
         */
        private val byView = java.util.WeakHashMap<View, ViewWindowInsets>()

        /** The view's insets, one object per view as WindowInsetsHolder keeps one holder per view. */
        @JvmStatic
        fun of(view: View): ViewWindowInsets = synchronized(byView) {
            // The reflective lookup runs only on the first request for each view.
            byView.getOrPut(view) {
                // getOrCreateFor is not public, so it is looked up by name. If it is missing,
                // getDeclaredMethod throws NoSuchMethodException.
                val method = WindowInsetsHolder.Companion::class.java.getDeclaredMethod("getOrCreateFor", View::class.java)
                method.isAccessible = true
                ViewWindowInsets(method.invoke(WindowInsetsHolder.Companion, view) as WindowInsetsHolder)
            }
        }
    }
}

/** The effect that keeps a view's insets listening while they are used. */
class InsetsAccessEffect(private val insets: ViewWindowInsets, private val view: View, @JvmField val variant: Byte) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? {
        // Every increment here is paired with the decrement in onDispose, so the accessor count
        // falls back once the effect leaves.
        insets.holder.incrementAccessors(view)
        // The scope must be a DisposableEffectScope or the cast throws.
        return (scope as androidx.compose.runtime.DisposableEffectScope).onDispose { insets.holder.decrementAccessors(view) }
    }
}

/** Material's Icon of an image vector with a packed tint (defaults 4: no modifier). */
object MaterialIcon {
    /**
     * A null modifier becomes Modifier. changed and defaults are not used.
     */
    @JvmStatic
    fun icon(icon: ImageVector, description: String?, modifier: Modifier?, tint: Long, composer: Composer, changed: Int, defaults: Int) =
        composer.compose { Icon(icon, description, modifier ?: Modifier, color(tint)) }
}

/** A click that calls its action. */
class ClickAction(private val action: () -> Any?, @JvmField val variant: Byte) : () -> Any? {
    override fun invoke(): Any? = action()
}

/** LazyVerticalGrid with its nulls as the defaults. */
object LazyVerticalGrids {
    /**
     * state, contentPadding, flingBehavior and overscroll are not passed on, so the grid keeps its
     * own defaults. content receives the LazyGridScope as its argument.
     */
    @JvmStatic
    fun lazyVerticalGrid(
        columns: GridCells, modifier: Modifier, state: Any?, contentPadding: Any?, verticalArrangement: Arrangement.Vertical,
        horizontalArrangement: Arrangement.Horizontal, flingBehavior: Any?, reverseLayout: Boolean, overscroll: Any?,
        content: (Any?) -> Any?, composer: Composer, changed: Int,
    ) = composer.compose {
        LazyVerticalGrid(
            columns, modifier, reverseLayout = reverseLayout, verticalArrangement = verticalArrangement,
            horizontalArrangement = horizontalArrangement,
        ) { content(this) }
    }
}

/** The level grid's columns: six, so a world's 30 levels fill five rows. */
fun levelGridColumns(): GridCells = GridCells.Fixed(6)

/** TextAlign of its compiled value. */
fun textAlignFromCode(value: Int): TextAlign = when (value) {
    // Every value outside 1..5, including 0, maps to End.
    1 -> TextAlign.Left
    2 -> TextAlign.Right
    3 -> TextAlign.Center
    4 -> TextAlign.Justify
    5 -> TextAlign.Start
    else -> TextAlign.End
}

/** Material's SnackbarHost. */
object MaterialSnackbarHost {
    /**
     * The snackbar argument is not used, so the host shows Material's default snackbar.
     */
    @JvmStatic
    fun snackbarHost(state: SnackbarHostState, modifier: Modifier, snackbar: Any?, composer: Composer, changed: Int) =
        composer.compose { SnackbarHost(state, modifier) }
}

/** Material's LinearProgressIndicator of a fixed progress. */
object LinearProgress {
    /**
     * fillMaxWidth is always appended after the given modifier, and a null modifier starts from
     * Modifier.
     */
    @JvmStatic
    fun linearProgressIndicator(progress: Float, modifier: Modifier?, composer: Composer, changed: Int) =
        composer.compose { LinearProgressIndicator(progress = { progress }, modifier = (modifier ?: Modifier).fillMaxWidth()) }
}

/** A rounded corner of a size. */
fun cornerSize(size: Float): CornerSize = CornerSize(size.dp)

/** The modal bottom sheet and its state (partial expansion skipped). */
@OptIn(ExperimentalMaterial3Api::class)
object MaterialBottomSheet {
    // Skipping partial expansion makes the sheet open straight to fully expanded.
    @JvmStatic
    fun rememberSheetState(composer: Composer, changed: Int, defaults: Int): Any =
        composer.composeValue { rememberModalBottomSheetState(skipPartiallyExpanded = true) }

    // maxWidth, contentColor, scrimColor, dragHandle, insets and properties are not passed on, so
    // the sheet uses Material's defaults for them. state must be a SheetState.
    @JvmStatic
    fun modalBottomSheet(
        onDismiss: () -> Any?, modifier: Modifier?, state: Any, maxWidth: Float, unused: Boolean, shape: Shape, containerColor: Long,
        contentColor: Long, scrimColor: Long, dragHandle: Any?, insets: Any?, properties: Any?, content: ComposableLambda, composer: Composer,
        changed: Int,
    ) = composer.compose {
        ModalBottomSheet(
            onDismissRequest = { onDismiss() }, modifier = modifier ?: Modifier, sheetState = state as SheetState, shape = shape,
            containerColor = color(containerColor),
        ) { content.invoke(this, currentComposer, 0) }
    }
}

/** The campaign screen's world tabs: a chip per world; a locked world shows its reason in the snackbar. */
class WorldTabsContent(
    private val palette: GamePalette, private val completedLevels: Set<Any?>, private val scope: CoroutineScope,
    private val selectedWorld: i71, private val snackbar: SnackbarHostState, @JvmField val variant: Byte,
) : (Any?) -> Any? {
    override fun invoke(receiver: Any?): Any? {
        (receiver as LazyListScope).items(Worlds.all.size) { index ->
            val reason = worldLockReason(completedLevels, index)
            // The selected chip takes the accent colors. The label counts from 1, so world 0 reads
            // "Mundo 1".
            val selected = selectedWorld.intValue == index
            Text(
                (if (reason != null) "\uD83D\uDD12 " else "") + "Mundo " + (index + 1),
                Modifier
                    .background(color(if (selected) palette.accentColor else palette.surface), RoundedCornerShape(50))
                    .clickable {
                        // showSnackbar suspends until the snackbar goes, so it runs in the scope
                        // rather than in the click handler. A locked world leaves the selection
                        // unchanged.
                        if (reason != null) scope.launch { snackbar.showSnackbar(reason) } else selectedWorld.intValue = index
                    }
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                color = color(if (selected) palette.onColoredText else palette.textColor),
                fontSize = 14.sp,
                fontFamily = GameTheme.bodyFont,
            )
        }
        return Unit
    }
}

/** The selected world's 30 level tiles; a locked one says why in the snackbar, an open one is selected. */
class LevelGridContent(
    private val currentLevel: Int, private val completedLevels: Set<Any?>, private val scope: CoroutineScope,
    private val selectedWorld: i71, private val onLevelSelected: (Any?) -> Any?, private val starsByLevel: MutableState<Any?>,
    private val snackbar: SnackbarHostState,
) : (Any?) -> Any? {
    /**
     * Level numbers run on from the world: world 2, tile 0 is level 61, and world 9, tile 29 is
     * level 300.
     */
    override fun invoke(receiver: Any?): Any? {
        // The world is read once per invoke, so every tile built in one pass belongs to the same
        // world.
        val world = selectedWorld.intValue
        (receiver as LazyGridScope).items(30) { index ->
            val level = world * 30 + index + 1
            // A level with no stored row counts as 0 stars. A stored value that is not an Int
            // makes the cast throw.
            val stars = (starsByLevel.value as Map<Any?, Any?>)[level] as Int? ?: 0
            val locked = levelLocked(level, currentLevel, completedLevels)
            // The world's lock is checked before the level's own, so a tile in a locked world
            // shows the world's reason rather than "Completa o nível anterior". The world reason
            // is read again at click time, while locked is fixed when the tile is composed.
            val onClick = {
                val reason = worldLockReason(completedLevels, world)
                when {
                    reason != null -> scope.launch { snackbar.showSnackbar(reason) }
                    locked -> scope.launch { snackbar.showSnackbar("Completa o nível anterior") }
                    else -> onLevelSelected(level)
                }
            }
            // The tile's position within its world is passed as its color index.
            levelTile(level, index, stars, level == currentLevel, locked, onClick, currentComposer, 0)
        }
        return Unit
    }
}

/** The level sheet's content: the title, the animated score, the subtitle, a text to send and the buttons. */
class LevelSheetContent(
    private val palette: GamePalette, private val title: String, private val score: Int, private val onSubmit: (Any?) -> Any?,
    private val subtitle: String, private val progress: Animatable<Float, AnimationVector1D>, private val text: MutableState<Any?>,
    private val onDismiss: () -> Any?,
) : (androidx.compose.foundation.layout.ColumnScope, Composer, Int) -> Unit {
    override fun invoke(scope: androidx.compose.foundation.layout.ColumnScope, composer: Composer, changed: Int) = composer.compose {
        Column(Modifier.fillMaxWidth().padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(title, color = color(palette.textColor), fontSize = 22.sp, fontFamily = GameTheme.titleFont)
            Text("$score", color = color(palette.accentColor), fontSize = 28.sp, fontFamily = GameTheme.titleFont)
            // The indicator reads progress.value through the lambda each time it asks, so the
            // running animation reaches it.
            LinearProgressIndicator(progress = { progress.value }, modifier = Modifier.fillMaxWidth())
            Text(subtitle, color = color(palette.secondaryTextColor), fontSize = 14.sp, fontFamily = GameTheme.bodyFont)
            // text must hold a String or the cast throws.
            OutlinedTextField(
                value = text.value as String, onValueChange = { text.value = it }, singleLine = true, modifier = Modifier.fillMaxWidth(),
                label = { Text("Palavra") },
            )
            // The current text is submitted as it stands, and sending does not clear the field.
            Button(onClick = { onSubmit(text.value) }, modifier = Modifier.fillMaxWidth()) { Text("Enviar") }
            androidx.compose.material3.TextButton(onClick = { onDismiss() }, modifier = Modifier.fillMaxWidth()) { Text("Fechar") }
        }
    }
}

/** Animates the sheet's progress to the share of [target] reached, over 600 ms. */
class SheetProgressEffect(private val target: Int, private val progress: Animatable<Float, AnimationVector1D>, completion: Any?) :
    SuspendBlock() {
    /**
     * The target is clamped to 0..100 before scaling, so 75 animates to 0.75, 150 to 1.0 and -5 to
     * 0. The animation starts from the indicator's current value.
     */
    override suspend fun run(scope: Any?): Any? = progress.animateTo(target.coerceIn(0, 100) / 100f, tween(600))
}

/** Restarts of the campaign's composables with their arguments. */
class LevelTileRestart(
    private val level: Int, private val colorIndex: Int, private val stars: Int, private val isCurrent: Boolean,
    private val locked: Boolean, private val onClick: () -> Any?, private val changed: Int,
) : (Composer, Int) -> Unit {
    /**
     * The restart recomposes with the arguments captured on the first call and sets the lowest
     * changed bit before converting the flags.
     */
    override fun invoke(composer: Composer, ignored: Int) =
        levelTile(level, colorIndex, stars, isCurrent, locked, onClick, composer, CoroutineUtils.changedFlags(changed or 1))
}

class WorldCardRestart(private val worldIndex: Int, private val starsByLevel: Map<*, *>, private val changed: Int) :
    (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) =
        worldCard(worldIndex, starsByLevel, composer, CoroutineUtils.changedFlags(changed or 1))
}

class LevelSheetRestart(
    private val title: String, private val score: Int, private val subtitle: String, private val targetValue: Int,
    private val onDismiss: () -> Any?, private val onSubmit: (Any?) -> Any?, private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) =
        levelBottomSheet(title, score, subtitle, targetValue, onDismiss, onSubmit, composer, CoroutineUtils.changedFlags(changed or 1))
}

/** The campaign screen's restart with its arguments (kind 0), or the game screen's header (kind 1). */
class ScreenLambda private constructor(private val arguments: Array<Any?>, private val kind: Int) : (Composer, Int) -> Unit {
    /**
     * invoke reads the arguments back by these positions, so this order and the casts in invoke
     * must change together.
     */
    constructor(container: AppContainer, profileId: String, onBack: () -> Any?, onLevelSelected: (Any?) -> Any?, changed: Int) :
        this(arrayOf(container, profileId, onBack, onLevelSelected, changed), 0)

    /** The game screen's header. */
    constructor(palette: GamePalette, title: String, subtitle: String, uiState: MutableState<Any?>) :
        this(arrayOf(GameHeader(palette, title, subtitle, uiState)), 1)

    override fun invoke(composer: Composer, ignored: Int) {
        val a = arguments
        // Kind 1 ignores every other slot and hands the call to the header.
        if (kind == 1) return (a[0] as GameHeader).invoke(composer, ignored)
        campaignScreen(a[0] as AppContainer, a[1] as String, a[2] as (() -> Any?), a[3] as ((Any?) -> Any?), composer, CoroutineUtils.changedFlags((a[4] as Int) or 1))
    }
}
