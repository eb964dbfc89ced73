package unnamed

import androidx.compose.runtime.Applier

// Runtime bindings: a change to the node tree, applied with its arguments.

/** A Compose applier, for changes that insert nodes. */
interface NodeApplier<N> : Applier<N>

/** Describes where an applied change failed. */
interface ErrorContext

/** An int argument of a change. */
class IntValue(@JvmField val value: Int)

/** The arguments of one change, by position. */
class OperationArgs(private vararg val args: Any?) {
    fun arg(index: Int): Any? = args[index]
}

/** A change to the node list taking [ints] int and [objects] object arguments. */
abstract class ListDiffBase(@JvmField val ints: Int, @JvmField val objects: Int, @JvmField val kind: Int) {
    abstract fun applyItems(args: OperationArgs, applier: NodeApplier<*>, slots: SlotWriter, rememberManager: RememberManager, errorContext: ErrorContext?)
}
