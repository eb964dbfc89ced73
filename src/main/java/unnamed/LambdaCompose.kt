package unnamed

import android.graphics.drawable.Drawable
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalSavedStateRegistryOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.ComposeNavigator
import java.util.function.Supplier
import kotlinx.coroutines.flow.MutableSharedFlow
import androidx.compose.runtime.internal.ComposableLambda as RealComposableLambda
import kotlin.coroutines.Continuation

// Compose's pieces as DispatchLambda's bodies reach them: composable lambdas, subcomposition,
// locals, navigation content, the layout node's measure and the context menu.

/** A function of two arguments as the Java lambdas implement it (Kotlin's Function2). */
interface TwoArgFunction : (Any?, Any?) -> Any?

/** A composable lambda (Compose's ComposableLambdaImpl) made by [key]; [invokeScoped] passes a receiver first. */
class ComposableLambda(key: Int, tracked: Boolean, block: Any) :
    RealComposableLambda by composableLambdaInstance(key, tracked, block) {
    /**
     * The scope is passed as the lambda's first argument, ahead of the composer and changed flags.
     */
    fun invokeScoped(scope: Any?, composer: Composer, changed: Int): Any? = invoke(scope, composer, changed)
}

/** The lambda as the composable function type that Compose's composables take. */
@Suppress("UNCHECKED_CAST")
fun RealComposableLambda.asComposable(): @Composable () -> Unit = this as @Composable () -> Unit

/** The layout node factory that Layout emits with (ComposeUiNode.Constructor). */
interface NodeFactory : () -> Any

/**
 * A layout node as its measure pass sees it: attached while it has an [owner]. [FACTORY] makes
 * Compose's own layout nodes.
 */
open class ComposerInit {
    @JvmField
    var owner: OwnerView? = null

    /**
     * Attachment means only that owner is set.
     */
    fun isAttached(): Boolean = owner != null

    companion object {
        @JvmField
        val FACTORY: NodeFactory = object : NodeFactory {
            // ComposeUiNode.Constructor is internal to Compose UI, not public API; the suppression
            // is what lets this reach it.
            @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
            override fun invoke(): Any = androidx.compose.ui.node.ComposeUiNode.Constructor.invoke()
        }
    }
}

/** The empty modifier (Modifier's companion) under the name the files give it. */
object ModifierCompanion : Modifier by Modifier

/** Compose's ComposeUiNode companion, whose setters Layout applies. */
object ComposerHolder {
    /**
     * The same internal access as FACTORY.
     */
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    @JvmField
    val companion: Any = androidx.compose.ui.node.ComposeUiNode.Companion
}

// The record insert (case 0).

class ListRecord(@JvmField val key: Any?)

class RecordFilter(@JvmField val seen: Set<Any?>)

/** Signals each change of a record list to its collectors. */
class UpdateSignal {
    /**
     * No replay and a buffer of 64: with no collectors a signal is dropped, and when a collector
     * falls 64 behind tryEmit fails instead of suspending.
     */
    val flow = MutableSharedFlow<Unit>(extraBufferCapacity = 64)

    fun emit(value: Unit) {
        // tryEmit never suspends, so this can be called outside a coroutine; its result is
        // discarded.
        flow.tryEmit(value)
    }
}

class RecordList(@JvmField val records: MutableList<ListRecord>) {
    @JvmField
    val updates = UpdateSignal()

    /**
     * index may range from 0 to the list's size; any other throws IndexOutOfBoundsException.
     * Nothing is sent on updates here.
     */
    fun insert(index: Int, record: ListRecord) = records.add(index, record)
}

object ListUtils {
    /** The content drawn inside a box with [modifier]. */
    @Composable
    @JvmStatic
    fun render(modifier: Modifier, content: TwoArgFunction) {
        // changed 0 passes no stability information, so the content compares its own inputs.
        Box(modifier) { content.invoke(currentComposer, 0) }
    }
}

// Subcomposition (cases 2, 3 and 12): BoxWithConstraints and the lazy layout's measure.

class Constraints(@JvmField val value: Long)

/** A subcompose measure scope whose [subcompose] takes the content first. */
class SubcomposeScope(private val scope: SubcomposeMeasureScope) : SubcomposeMeasureScope by scope {
    /**
     * The argument order is swapped for Compose's subcompose; the same slotId across passes reuses
     * that slot's composition.
     */
    fun subcompose(content: ComposableLambda, slotId: Any?): List<Measurable> = scope.subcompose(slotId, content.asComposable())
}

/** Measures the subcomposed [measurables] within packed [constraints]. */
fun interface MeasurePolicy {
    fun measure(scope: SubcomposeScope, measurables: List<Measurable>, constraints: Long): MeasureResult
}

/** The scope BoxWithConstraints' content sees: the density and the packed constraints it was measured with. */
class ConstrainedScope(@JvmField val scope: SubcomposeScope, @JvmField val constraints: Long) : Density by scope

/** The content a composable draws in its receiver scope. */
fun interface ScopedContent {
    fun render(scope: ContentScope, composer: Composer, changed: Int)
}

/** The receiver a [ScopedContent] is drawn in. */
interface ContentScope

/** Arguments passed as one receiver to a composable lambda. */
class ContentArgs(@JvmField val values: List<Any?>)

class ContentHost(@JvmField val content: ComposableLambda)

// The context menu (cases 5 and 6).

class ContextMenuItem(@JvmField val label: String, @JvmField val onClick: () -> Unit)

class ContextMenuData(@JvmField val items: List<ContextMenuItem>)

/** Where a context menu opens: it shows while [expanded]. */
class ContextMenuAnchor(@JvmField val expanded: MutableState<Boolean>)

/** Gives the menu's current data. */
fun interface ContextMenuSource {
    fun data(): ContextMenuData
}

object ContextMenuUi {
    /** A dropdown of the data's items; picking one runs it and closes the menu. */
    @Composable
    @JvmStatic
    fun show(anchor: ContextMenuAnchor, data: ContextMenuData) {
        // A tap outside or back closes the menu without running any item.
        DropdownMenu(expanded = anchor.expanded.value, onDismissRequest = { anchor.expanded.value = false }) {
            for (item in data.items) {
                // The item's action runs before the menu closes; if it throws, the menu stays
                // open.
                DropdownMenuItem(text = { Text(item.label) }, onClick = {
                    item.onClick()
                    anchor.expanded.value = false
                })
            }
        }
    }
}

/** Kotlin's reference to a member function of [receiver]: invoking it calls the member that [kind] names. */
class FunctionRef(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Byte,
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Callback {
    /**
     * The bound receiver must match the kind: 1 a ContextMenuSource, 6 to 8 a TimedGameViewModel,
     * else the cast fails. Any other kind throws.
     */
    override fun invoke(): Any? = when (kind.toInt()) {
        1 -> (boundReceiver as ContextMenuSource).data()
        6 -> (boundReceiver as TimedGameViewModel).useHint()
        7 -> (boundReceiver as TimedGameViewModel).pause()
        8 -> (boundReceiver as TimedGameViewModel).openSheet()
        else -> throw IllegalStateException("No member for kind $kind")
    }
}

/** Compose's derived state under the name DispatchLambda gives it. */
@Suppress("ClassName")
object reflection {
    /**
     * The value is recomputed only when a state read by calculation changes, and cached between
     * reads.
     */
    @JvmStatic
    fun derivedOf(calculation: () -> Any?): ProviderDefinition = DerivedProvider(derivedStateOf(calculation))
}

private class DerivedProvider(state: State<Any?>) : ProviderDefinition, State<Any?> by state

// The back stack entry's content (cases 8, 18 and 19).

/** A composition local that a back stack entry provides itself to. */
class EntryLocal(private val provide: (NavBackStackEntry) -> ProvidedValue<*>) {
    /**
     * The wrapped navigation entry is provided, not the wrapper.
     */
    fun provides(entry: BackStackEntry): ProvidedValue<*> = provide(entry.entry)
}

object LifecycleOwnerLocal {
    @JvmField
    val local = EntryLocal { LocalLifecycleOwner provides it }
}

object ViewModelStoreLocal {
    @JvmField
    val local = EntryLocal { LocalViewModelStoreOwner provides it }
}

object SavedStateLocal {
    @JvmField
    val local = EntryLocal { LocalSavedStateRegistryOwner provides it }
}

/** The AnimatedContent scope a destination's content runs in. */
class AnimatedScope(@JvmField val scope: AnimatedContentScope)

/** A composable destination's content, called with the wrapped entry. */
class DestinationContent(private val content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit) {
    /**
     * A composable extension lambda compiles to a function of receiver, entry, composer and
     * changed flags; the cast calls that form with the caller's composer.
     */
    @Suppress("UNCHECKED_CAST")
    fun render(scope: AnimatedScope, entry: BackStackEntry, composer: Composer, changed: Int) {
        (content as (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit)(scope.scope, entry.entry, composer, changed)
    }
}

/** A composable destination of the compose navigator, whose content the files render directly. */
class ComposableDestination(
    navigator: ComposeNavigator,
    destinationContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit,
) : androidx.navigation.NavDestination(navigator) {
    @JvmField
    val content = DestinationContent(destinationContent)
}

object ComposableLambdaUtils {
    /** Content drawn with the given composition locals provided. */
    @Composable
    @JvmStatic
    fun provide(values: Array<ProvidedValue<*>>, content: ComposableLambda) {
        CompositionLocalProvider(*values, content = content.asComposable())
    }

    /** Content drawn in its [scope]. */
    @Composable
    @JvmStatic
    fun scopedContent(scope: LayoutScope, content: ComposableLambda) {
        // The scope goes in as the receiver, with changed 0.
        content.invokeScoped(scope, currentComposer, 0)
    }

    /** kotlinx.coroutines' delay in its compiled form: COROUTINE_SUSPENDED or Unit. */
    @JvmStatic
    fun delay(millis: Long, continuation: Continuation<Any?>): Any? =
        continuation.runSuspend { kotlinx.coroutines.delay(millis) }
}

/** The scope of a layout's content. */
class LayoutScope(@JvmField val modifier: Modifier)

// The layout node's measure (case 20).

class MeasureConstraints(@JvmField val value: Long)

/** Runs a measure and records the state it reads. */
fun interface MeasureRequest : () -> Unit

/** Called with the scope whose observed reads changed. */
fun interface ReadCallback : (Any) -> Unit

/** Snapshot reads observed per scope (Compose's SnapshotStateObserver). */
class SnapshotObserver(onChangedExecutor: (() -> Unit) -> Unit) {
    @JvmField
    val stateObserver = SnapshotStateObserver(onChangedExecutor)
}

/** The owner of attached layout nodes: it observes their measure reads. */
open class OwnerView(onChangedExecutor: (() -> Unit) -> Unit = { it() }) {
    // The default executor runs change callbacks at once, on the thread that reports the change.
    private val snapshotObserver = SnapshotObserver(onChangedExecutor)

    fun getSnapshotObserver(): SnapshotObserver = snapshotObserver
}

object Owners {
    @JvmStatic
    fun requireOwner(node: ComposerInit): Any = node.owner ?: throw IllegalStateException("LayoutNode should be attached to an owner")
}

/**
 * A node's measure as its wrapper runs it: the constraints and direction it was measured with, and
 * whether a measure is still pending (no owner yet, or a read state changed since).
 */
class LayoutNodeWrapper(@JvmField val layoutNode: ComposerInit) {
    /**
     * Null until a measure records them.
     */
    @JvmField
    var measuredConstraints: MeasureConstraints? = null

    @JvmField
    var measuredDirection: androidx.compose.ui.unit.LayoutDirection? = null

    /**
     * Starts true, so a new node is measured before its size is used.
     */
    @JvmField
    var measurePending = true

    companion object {
        /** A read that the last measure made has changed: the node must be measured again. */
        @JvmField
        val onMeasureCallback = ReadCallback { (it as LayoutNodeWrapper).measurePending = true }
    }
}

// The lazy layout's items (cases 11 and 12).

/** The items a lazy layout shows: their keys and content. */
interface ItemSnapshot {
    fun size(): Int

    fun keyAt(index: Int): Any

    fun indexOf(key: Any): Int

    @Composable
    fun Item(index: Int, key: Any)
}

class LazyItemsHost(@JvmField val provider: Supplier<ItemSnapshot>, @JvmField val saveableState: SaveableStateHolder)

/** One item's cached content: its last index and its key; [content] is dropped when it leaves the composition. */
class ItemHandle(@JvmField var index: Int, @JvmField val key: Any) {
    /**
     * Null until the item's content is cached.
     */
    @JvmField
    var content: Any? = null
}

/** The effect of an item's content: when it leaves, the handle's cached content is dropped. */
class DisposeLambda(private val handle: ItemHandle, private val kind: Byte) : ConfigBlock {
    override fun invoke(scope: Any?): Any? {
        val handle = handle
        return object : DisposableEffectResult {
            override fun dispose() {
                // Cleared on every dispose, so leaving the composition always drops the cache.
                handle.content = null
            }
        }
    }
}

object LazyItems {
    /** The item at [index], with its saved state kept under [key]. */
    @Composable
    @JvmStatic
    fun itemContent(snapshot: ItemSnapshot, saveableState: SaveableStateHolder, index: Int, key: Any) {
        // Saved state follows the key, not the index, so an item keeps its state when items before
        // it are added or removed.
        saveableState.SaveableStateProvider(key) { snapshot.Item(index, key) }
    }
}

/** Measures the lazy layout's items in its [ItemMeasureScope]. */
fun interface ItemMeasure {
    fun measure(scope: ItemMeasureScope, constraints: Long): Any?
}

class ItemMeasureScope(@JvmField val host: LazyItemsHost, @JvmField val scope: SubcomposeScope) : Density by scope

/** The state of a node that reports its measured size. */
class MeasurerState(@JvmField val size: MutableState<IntSize>)

/** Movable content's host: the content is active while [activeState] holds true. */
class MovableContentState(@JvmField val activeState: MutableState<Boolean>)

object LayoutUtils {
    @Composable
    @JvmStatic
    fun box(modifier: Modifier, content: ComposableLambda) {
        Box(modifier) { content.invoke(currentComposer, 0) }
    }
}

/** An image that is shown in place of content not loaded. */
class DurationCompanion(@JvmField val contentDescription: String?) {
    @Composable
    fun showDrawable(drawable: Drawable) {
        // Rasterized on each composition at the drawable's intrinsic size; a drawable without one
        // (width or height -1) makes toBitmap fail.
        Image(BitmapPainter(drawable.toBitmap().asImageBitmap()), contentDescription)
    }
}

// The game's palette and text (cases 25 to 27 and the timed header).

/** The game's colours as packed Color values (Color.value). */
class ColorScheme(
    @JvmField val titleColor: Long,
    @JvmField val accentColor: Long,
    @JvmField val subtitleColor: Long,
) {
    companion object {
        @JvmField
        val local = staticCompositionLocalOf<ColorScheme?> { null }
    }
}

/** A font weight under the name the timed header gives it. */
class ColorDefault(@JvmField val weight: FontWeight) {
    companion object {
        @JvmField
        val strong = ColorDefault(FontWeight.Bold)
    }
}

object Fonts {
    @JvmField
    val title = androidx.compose.ui.text.font.FontFamily.SansSerif

    @JvmField
    val body = androidx.compose.ui.text.font.FontFamily.Default
}

object MeasureContent {
    /** Content that reports its size to [state] and calls [onMeasured] when it changes. */
    @Composable
    @JvmStatic
    fun measured(state: MeasurerState, onMeasured: Callback) {
        // Called on the first layout and on each size change after it.
        Box(Modifier.onSizeChanged {
            // The size is stored before the callback, so onMeasured reads the new size.
            state.size.value = it
            onMeasured()
        })
    }

    /** The content of the list of [items], those in [selected] marked bold. */
    @Composable
    @JvmStatic
    fun itemList(items: List<*>, selected: Collection<*>) {
        Column {
            for (item in items) {
                // Membership uses equals; for a List selection each check scans it.
                Text(item.toString(), fontWeight = if (item in selected) FontWeight.Bold else FontWeight.Normal)
            }
        }
    }
}

/** The effect in its compiled form with the composer passed: runs [effect] when [key] enters and its result when it leaves. */
fun disposableEffectWith(key: Any?, effect: ConfigBlock, composer: Composer) {
    // The effect's result must be a DisposableEffectResult or the cast fails; a new key disposes
    // the old result and runs the effect again.
    val body: @Composable () -> Unit = { DisposableEffect(key) { effect(this) as DisposableEffectResult } }
    (body as RealComposableLambda).invoke(composer, 0)
}

// Slot removal (case 9).

/** A node that can be kept for reuse when its slot is removed (Compose's ComposeNodeLifecycleCallback). */
interface ReusableNode : androidx.compose.runtime.ComposeNodeLifecycleCallback

/** A remembered value whose observer is told when it is forgotten. */
class RememberedValue(@JvmField val observer: androidx.compose.runtime.RememberObserver)

/** Holds an observer that is told of its removal elsewhere, so slot removal skips it. */
class ObserverHolder(@JvmField val observer: androidx.compose.runtime.RememberObserver)

/** A recompose scope: released when its slot is removed, it no longer recomposes. */
interface RecomposeScope {
    fun release()
}

object Helpers {
    @JvmStatic
    fun trackRemoval(writer: SlotWriter, slot: Int, value: Any?) = writer.trackRemoval(slot, value)

    @JvmStatic
    fun areEqual(first: Any?, second: Any?): Boolean = first == second
}
