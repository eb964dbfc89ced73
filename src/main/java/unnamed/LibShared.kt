package unnamed

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.Continuation

// Names that several files use (ListUpdateLambda, ScopedInvoker, SuspendTask, StoredResult,
// ComposeHelpers, DataUpdater, DispatchLambda).

/** The failures the files raise: each throws and never returns. */
object Failure {
    @JvmStatic
    fun throwIllegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

    @JvmStatic
    fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)

    /** A message that starts with the value, as in "class X does not implement Parcelable." */
    @JvmStatic
    fun fail(value: Any?, message: String): Nothing = throw IllegalArgumentException(value.toString() + message)

    /**
     * This is IllegalStateException for a bad state, where the others throw
     * IllegalArgumentException.
     */
    @JvmStatic
    fun raise(message: String): Nothing = throw IllegalStateException(message)
}

/** Kotlin's `==` on two references: null-safe equals. */
object Equality {
    /**
     * Two nulls are equal. A null first argument never has its equals called.
     */
    @JvmStatic
    fun areEqual(first: Any?, second: Any?): Boolean = first == second
}

object ScaffoldUtils {
    /**
     * It has zero length, so one instance can be shared without any caller seeing another's
     * writes.
     */
    @JvmField
    val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

    /** ProductViewModel.observe in its compiled form: collects every product that passes [filter]. */
    @JvmStatic
    fun observe(viewModel: ProductViewModel, filter: ((Any?) -> Boolean)?, continuation: Continuation<Any?>): Any? =
        continuation.runSuspend { viewModel.observe(filter) }

    /** The view model's coroutine scope (viewModelScope). */
    @JvmStatic
    fun scopeOf(model: Any): kotlinx.coroutines.CoroutineScope = (model as androidx.lifecycle.ViewModel).viewModelScope
}

/** Kotlin's Unit under the name the Java files give it. */
class UnitValue private constructor() {
    companion object {
        /**
         * INSTANCE is Unit itself, so Java code returning it returns what a Kotlin Unit function
         * returns.
         */
        @JvmField
        val INSTANCE: Unit = Unit
    }
}

/** A one-argument function, as Java files implement and call it. */
interface ConfigBlock : (Any?) -> Any?

/** A snapshot state holder, as StateCache reads and writes it; [ProviderResolver.createState] makes one. */
class ProviderImpl(state: MutableState<Any?>) : MutableProviderDefinition, MutableState<Any?> by state

/**
 * DataStore's steps: the one that a resumed SuspendingContinuation runs again, and the write that
 * DataUpdater makes before the data becomes the current value.
 */
interface Migration<T> {
    suspend fun migrate(): Any?

    suspend fun migrate(data: T, updateCache: Boolean)
}

object TimeUtils {
    /** A flow's completion step: see LibCoroutines.invokeSafely; SuspendContinuation is its frame. */
    @JvmStatic
    fun classify(collector: Any?, action: Function3<Any?, Any?, Any?, Any?>?, cause: Throwable?, continuation: Continuation<Any?>): Any? =
        LibCoroutines.invokeSafely(collector, action, cause, continuation)

    /** Adds the text's process-text items: see addProcessTextItems. */
    @JvmStatic
    fun addTextItems(menu: MenuBuilder, context: android.content.Context, editable: Boolean, text: String, range: Long) =
        addProcessTextItems(menu, context, editable, text, range)
}

/** The steps of a data class's generated hashCode and toString. */
object CommonUtils {
    /** One field folded into the running hash: (hash + value) * multiplier. */
    @JvmStatic
    fun hashStep(value: Int, hash: Int, multiplier: Int): Int = (hash + value) * multiplier

    /**
     * Null pieces after the first append as "null", as append does.
     */
    @JvmStatic
    fun startBuilder(first: String?, second: String?, third: String?, fourth: String?, fifth: String?): StringBuilder =
        StringBuilder(first).append(second).append(third).append(fourth).append(fifth)
}
