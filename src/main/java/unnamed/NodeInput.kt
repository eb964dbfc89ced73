package unnamed

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.ObserverModifierNode
import androidx.compose.ui.node.observeReads
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// Input bindings: modifier nodes and pointer input handlers of Compose UI.

/** Compose's delegating modifier node, with its attach and observed-reads hooks renamed. */
abstract class ComposedNode : DelegatingNode() {
    open fun onAttached() {}
    open fun onReadsChanged() {}

    override fun onAttach() = onAttached()
    fun onObservedReadsChanged() = onReadsChanged()
}

/** A node that reads composition locals. */
interface LocalsConsumer : CompositionLocalConsumerModifierNode

/** A node told when the state reads it observes change. */
interface ReadObserver : ObserverModifierNode {
    fun onReadsChanged()
}

/** The source of a node's interactions. */
class InteractionBus(@JvmField val source: InteractionSource)

/** Work a node keeps to run later. */
fun interface PendingEffect {
    fun run()
}

/** What a node does when it updates; state read here is observed, and the effect kept pending. */
fun interface NodeCallbacks {
    fun update(node: SwipeGestureNode): PendingEffect?
}

/** Runs a node's update; [variant] names the task, one per node kind. */
class ObserveTask(private val node: SwipeGestureNode, @JvmField val variant: Byte) : () -> Unit {
    override fun invoke() {
        node.pendingEffect = node.callbacks.update(node)
    }
}

object NodeScope {
    /** Runs [task] now, observing the state it reads; the node is told when that state changes. */
    @JvmStatic
    fun <T> observeReads(node: T, task: () -> Unit) where T : ComposedNode, T : ReadObserver {
        node.observeReads(task)
    }
}

/** Compose's pointer input scope, for handlers in Java. */
interface PointerScope : PointerInputScope

/** The continuation a suspending handler resumes. */
interface Resumable : Continuation<Unit>

/** A pointer input handler in its compiled suspending form. */
fun interface PointerInputEventHandler {
    fun invoke(scope: PointerScope, continuation: Resumable): Any?
}

/** The handler as the block Compose's pointerInput modifier takes. */
fun PointerInputEventHandler.asPointerInput(): suspend PointerInputScope.() -> Unit = {
    val scope = this
    suspendCoroutineUninterceptedOrReturn<Unit> { cont ->
        invoke(object : PointerScope, PointerInputScope by scope {}, object : Resumable, Continuation<Unit> by cont {})
    }
}
