package unnamed

import kotlinx.coroutines.flow.FlowCollector

// Flows, observers and callbacks: the types that FlowAbortedException, NoOpSubscription,
// ObserverProxy, ResultHolder, IntCallbackAdapter and BundleKeyFilter take.

/** The collector whose own abort a FlowAbortedException marks. */
interface CollectorOwner : FlowCollector<Any?>

/** A subscription that can be started and cancelled. */
interface Cancellable {
    fun start()
    fun cancel()
}

/** A one-argument function, as Java files implement and call it. */
interface UnaryFunction : (Any?) -> Any?

/** Receives an integer progress value. */
fun interface ProgressTarget {
    fun update(value: Int)
}

/** One step of a progress gesture: how far it has gone, from 0 to 1. */
class ProgressEvent(@JvmField val progress: Float)

/** A progress event as an observer source receives it. */
class ObserverAdapter(@JvmField val event: ProgressEvent)

/** Where an observer is registered. */
class ObserverContext

/**
 * An observer of a progress gesture: it starts, progresses, then completes or is cancelled, and
 * it takes part only while [active].
 */
abstract class ObserverBase(@JvmField val context: ObserverContext, active: Boolean) {
    /**
     * The constructor sets only the first value; the observer can be switched on or off later.
     */
    var isActive = active

    abstract fun onStart(event: ProgressEvent)
    abstract fun onProgress(event: ProgressEvent)
    /**
     * Each gesture ends in exactly one of onComplete and onCancel.
     */
    abstract fun onComplete()
    abstract fun onCancel()
}

/** What an ObserverProxy forwards to; [active] is whether it takes events at all. */
abstract class ObserverSource(@JvmField var active: Boolean) {
    /**
     * Handlers receive the event wrapped in ObserverAdapter, not the ProgressEvent itself.
     */
    abstract fun handleStart(event: ObserverAdapter)
    abstract fun handleProgress(event: ObserverAdapter)
    abstract fun handleComplete()
    abstract fun handleCancel()
}

/** Where a result is delivered. */
interface ResultSink

/** What a result belongs to. */
interface ResultOwner

/** A callback for a result; [DEFAULT] is the one used when none is given. */
interface ResultCallback {
    companion object {
        /**
         * This is one shared instance, so every caller that uses it gets the same object.
         */
        @JvmField
        val DEFAULT: ResultCallback = object : ResultCallback {}
    }
}
