package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange as UiTextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.getSelectedText
import androidx.compose.ui.text.input.getTextAfterSelection
import androidx.compose.ui.text.input.getTextBeforeSelection
import java.util.function.Consumer
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState

// The targets of SuspendTask's coroutine bodies and DelayedNotifier's press tasks.

/** Work that a coroutine runs once. */
class PendingWork(private val work: suspend () -> Unit) {
    /**
     * This returns COROUTINE_SUSPENDED when work suspends, and continuation is resumed with the
     * result later. Otherwise it returns work's result directly.
     */
    fun run(continuation: Continuation<Any?>): Any? = continuation.runSuspend(work)
}

/** A mutable slot shared between the steps of a gesture (Kotlin's Ref.ObjectRef). */
class ObjectHolder {
    @JvmField
    var element: Any? = null
}

class ValueHolder {
    @JvmField
    var element: Any? = null
}

/** The pointer input of a node: the scope its gestures are awaited in. */
class PointerInputHost(@JvmField val pointerScope: PointerInputScope)

/** A popup that the user can drag: [offset] moves with the pointer. */
class PopupController(@JvmField val inputNode: PointerInputHost) {
    /**
     * Because offset is snapshot state, readers of it update as the popup moves.
     */
    var offset by mutableStateOf(Offset.Zero)
}

/** A gesture's handler, run once per gesture in the pointer's scope. */
abstract class PointerHandler {
    abstract suspend fun AwaitPointerEventScope.handle()
}

/**
 * Drags a popup: the pointer that went down ([popupId]) moves the controller's offset by each of
 * its moves until it is lifted; [lastPosition] and [initialBounds] keep its latest position and
 * the offset the drag started from.
 */
class GestureHandler(
    private val popupId: ObjectHolder,
    private val lastPosition: ObjectHolder,
    private val initialBounds: ObjectHolder,
    private val controller: PopupController,
    private val kind: Byte,
) : PointerHandler() {
    override suspend fun AwaitPointerEventScope.handle() {
        val down = awaitFirstDown()
        // The drag follows only the pointer that went down, and other pointers are ignored.
        popupId.element = down.id
        lastPosition.element = down.position
        initialBounds.element = controller.offset
        while (true) {
            // The drag ends once that pointer is missing from an event or is lifted.
            val change = awaitPointerEvent().changes.firstOrNull { it.id == popupId.element } ?: break
            if (!change.pressed) break
            // positionChange is the move since the previous event. The offset therefore adds up
            // from the value saved in initialBounds.
            controller.offset += change.positionChange()
            lastPosition.element = change.position
            // Consuming the change keeps other handlers, such as a scrolling parent, from acting
            // on the same move.
            change.consume()
        }
    }
}

/** Selects by dragging: reports the start and the current position of each drag. */
class SelectionProducer(@JvmField val inputModifier: PointerInputHost, @JvmField val onSelect: (Offset, Offset) -> Unit)

class DragHandler(private val start: ValueHolder, private val producer: SelectionProducer, private val kind: Byte) : PointerHandler() {
    override suspend fun AwaitPointerEventScope.handle() {
        val down = awaitFirstDown()
        start.element = down.position
        // Reporting the down with equal start and end means a tap without movement still selects
        // one point.
        producer.onSelect(down.position, down.position)
        while (true) {
            val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
            if (!change.pressed) break
            // Every report is measured from the down position, not from the previous move.
            producer.onSelect(start.element as Offset, change.position)
            change.consume()
        }
    }
}

/**
 * awaitEachGesture waits for every pointer to lift before handing the next gesture to handler.
 */
object GestureScope {
    /** Foundation's awaitEachGesture in its compiled form: runs [handler] for every gesture until cancelled. */
    @JvmStatic
    fun awaitGestures(scope: PointerInputScope, handler: PointerHandler, continuation: Continuation<Any?>): Any? =
        continuation.runSuspend { scope.awaitEachGesture { with(handler) { handle() } } }
}

/** Keeps the latest product of [source] that passes the filter. */
class ProductViewModel(private val source: Flow<Any?>) {
    val product = MutableStateFlow<Any?>(null)

    suspend fun observe(filter: ((Any?) -> Boolean)?) {
        // A null filter passes every value. product stays null until the first passing value, and
        // this call suspends for as long as source keeps emitting.
        source.collect { if (filter == null || filter(it)) product.value = it }
    }
}

/** A component's data, loaded once by [load]. */
class HomeComponentState(private val loader: suspend () -> Any?) {
    var data: Any? by mutableStateOf(null)
        private set

    /**
     * data changes only after loader returns, so a loader that throws leaves it as it was.
     */
    fun load(continuation: Continuation<Any?>): Any? = continuation.runSuspend { data = loader() }
}

/** Compose's Animatable of a float under the name the files give it. */
class AnimatedValue(initial: Float) {
    @JvmField
    val animatable = Animatable(initial)

    companion object {
        /** Animatable.animateTo in its compiled form: bit 1 of [defaults] takes the default spring. */
        @JvmStatic
        fun animateTo(value: AnimatedValue, target: Float, spec: AnimationSpec<Float>?, continuation: Continuation<Any?>, defaults: Int): Any? =
            continuation.runSuspend {
                // The default spring is used when bit 1 of defaults is set or when spec is null.
                // For example, defaults 2 ignores spec.
                if (defaults and 2 != 0 || spec == null) value.animatable.animateTo(target) else value.animatable.animateTo(target, spec)
            }
    }
}

class AnimatedSheet(@JvmField val animation: AnimatedValue)

class SnackbarController(@JvmField val offsetAnimation: AnimatedValue)

/** Called on each frame of an animation; the sheet's (kind 3) reads the value where it draws, so a frame needs nothing more. */
class AnimationCallback(private val kind: Byte) : (Animatable<Float, AnimationVector1D>) -> Unit {
    override fun invoke(animatable: Animatable<Float, AnimationVector1D>) = Unit
}

/** An editor's state: [save] writes the edited value and gives what it stored. */
class EditorState(private val saver: suspend () -> Any?) {
    suspend fun save(): Any? = saver()
}

class EditorViewModel(@JvmField val state: EditorState)

/** The editor's save run in a child scope (kind 17); it gives the saved value. */
class ScopedTask(private val state: EditorState, private val completion: Continuation<Any?>?, private val kind: Int) :
    (CoroutineScope, Continuation<Any?>) -> Any? {
    /**
     * The save runs in the given continuation, and its returned value becomes the task's result.
     */
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? = continuation.runSuspend { state.save() }
}

/** Settings applied through [apply]. */
class SettingsViewModel(private val applier: suspend () -> Unit) {
    suspend fun apply() = applier()
}

/** The settings' apply run in a child scope. */
class SettingsTask(private val viewModel: SettingsViewModel, private val completion: Continuation<Any?>?, private val kind: Int) :
    (CoroutineScope, Continuation<Any?>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? = continuation.runSuspend { viewModel.apply() }
}

/** A screen's data refreshed by [refresh]. */
class ScreenViewModel(private val loader: suspend () -> Any?) {
    val data = MutableStateFlow<Any?>(null)

    /**
     * data is replaced only after loader returns, so a loader that throws keeps the old value.
     */
    fun refresh(continuation: Continuation<Any?>): Any? = continuation.runSuspend { data.value = loader() }
}

/** An effect's body. */
class EffectScope(private val effect: suspend () -> Unit) {
    fun runEffect(continuation: Continuation<Any?>): Any? = continuation.runSuspend(effect)
}

/** An input computed lazily: [await] waits for it. */
class LazyInputs(private val value: Deferred<Any?>) {
    /**
     * This suspends until the Deferred completes and rethrows its failure.
     */
    fun await(continuation: Continuation<Any?>): Any? = continuation.runSuspend { value.await() }
}

object PlacementHelper {
    /** Animatable.animateTo with a spec and a per-frame callback, in its compiled form. */
    @JvmStatic
    fun animate(value: AnimatedValue, target: Float, spec: AnimationSpec<Float>, onFrame: AnimationCallback, continuation: Continuation<Any?>): Any? =
        continuation.runSuspend { value.animatable.animateTo(target, spec, block = onFrame) }

    @JvmStatic
    fun selectedText(value: TextValue): AnnotatedString = value.field.getSelectedText()

    @JvmStatic
    fun textBeforeSelection(value: TextValue, maxChars: Int): AnnotatedString = value.field.getTextBeforeSelection(maxChars)

    @JvmStatic
    fun textAfterSelection(value: TextValue, maxChars: Int): AnnotatedString = value.field.getTextAfterSelection(maxChars)
}

// The text field's cut (SuspendTask case 12).

fun AnnotatedString.Builder.build(): AnnotatedString = toAnnotatedString()

/** A text field's value: its text and its packed selection. */
class TextValue(@JvmField val styledText: AnnotatedString, @JvmField val selection: Long) {
    // The start is in the high 32 bits and the end in the low 32 bits. For example,
    // 0x0000000200000005 gives TextRange(2, 5). A start after the end is kept as it is.
    val field: TextFieldValue get() = TextFieldValue(styledText, UiTextRange((selection ushr 32).toInt(), selection.toInt()))
}

object RangeUtils {
    /**
     * This uses the same packing that TextValue.field unpacks.
     */
    @JvmStatic
    fun packRange(start: Int, end: Int): Long = UiHelpers.packRange(start, end)
}

enum class SelectionHandleState { None, Selection, Cursor }

class UndoTracker {
    /** The next change is recorded as its own undo step. */
    @JvmField
    var forceSnapshot = false
}

/** Text put on the clipboard. */
class ClipEntry(@JvmField val clipData: ClipData)

object ClipboardUtils {
    /**
     * Only the plain text is copied, so styles are dropped. "plain text" is the clip's label.
     */
    @JvmStatic
    fun toClipEntry(text: AnnotatedString): ClipEntry = ClipEntry(ClipData.newPlainText("plain text", text.text))
}

/** The platform's clipboard. */
open class PlatformClipboard(private val manager: ClipboardManager) {
    /**
     * setPrimaryClip replaces whatever the clipboard held.
     */
    open fun setClip(entry: ClipEntry) = manager.setPrimaryClip(entry.clipData)
}

/** A text field's selection: what a cut reads and writes. */
class SelectionManager(
    private val value: () -> TextValue,
    @JvmField val onValueChange: Consumer<TextValue>,
    private val editable: Boolean,
    @JvmField val clipboard: PlatformClipboard?,
) {
    @JvmField
    val undoTracker = UndoTracker()

    var handleState = SelectionHandleState.None
        private set

    fun currentValue(): TextValue = value()

    fun isEditable(): Boolean = editable

    fun setHandleState(state: SelectionHandleState) {
        handleState = state
    }

    companion object {
        @JvmStatic
        fun createValue(text: AnnotatedString, selection: Long) = TextValue(text, selection)
    }
}

// DelayedNotifier's press tasks.

/** A boxed Offset's packed value: x's bits high, y's bits low. */
val Offset.a: Long get() = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)

/** PressGestureScope.tryAwaitRelease in its compiled form: true when released, false when cancelled. */
fun PressGestureScope.e(continuation: Continuation<Any?>): Any? = continuation.runSuspend { tryAwaitRelease() }

/** The press starts: a Press at the packed position is emitted and kept in the press state. */
class StartTask(
    private val pressState: MutableState<Any?>,
    private val position: Long,
    private val interactions: MutableInteractionSource,
    private val completion: Continuation<Any?>?,
    private val kind: Byte,
) : (CoroutineScope, Continuation<Any?>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? = continuation.runSuspend {
        // This unpacks the position the way Offset.a packs it: the raw bits of x in the high half
        // and the raw bits of y in the low half.
        val press = PressInteraction.Press(Offset(Float.fromBits((position ushr 32).toInt()), Float.fromBits(position.toInt())))
        // The press is stored only after emit returns, so FinishTask finds it only once it has
        // been emitted.
        interactions.emit(press)
        pressState.value = press
    }
}

/** The press ends: its Release (when [released]) or Cancel is emitted and the press state cleared. */
class FinishTask(
    private val pressState: MutableState<Any?>,
    private val released: Boolean,
    private val interactions: MutableInteractionSource,
    private val completion: Continuation<Any?>?,
) : (CoroutineScope, Continuation<Any?>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? = continuation.runSuspend {
        // A null press state means no press is pending, so nothing is emitted.
        val press = pressState.value as PressInteraction.Press?
        if (press != null) {
            interactions.emit(if (released) PressInteraction.Release(press) else PressInteraction.Cancel(press))
            // The state is cleared so that a later finish cannot emit a second Release or Cancel
            // for the same Press.
            pressState.value = null
        }
    }
}
