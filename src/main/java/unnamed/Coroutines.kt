package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.sync.Mutex

// Kotlin's coroutine machinery under the names the files give it, and the data store's update parts.

object CoroutineSuspendedMarker {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}

/** The container's preferences as TipCoroutine stores through them. */
typealias DataStoreManager = SettingsStore

/** [SettingsStore.saveFontFamily] in its compiled form: returns COROUTINE_SUSPENDED or the result. */
fun SettingsStore.saveFontFamily(key: String, continuation: Continuation<Unit>): Any? =
    suspend { saveFontFamily(key) }.startCoroutineUninterceptedOrReturn(continuation)

typealias AppContainer = ServiceRegistry

val ServiceRegistry.preferences: SettingsStore? get() = settings

/** The data store's write lock. */
open class DataStoreImpl<T> {
    private val mutex = Mutex()

    suspend fun lock() = mutex.lock()

    fun unlock(owner: Any?) = mutex.unlock(owner)
}

class Initializer<T> {
    var isInitialized = false
}

sealed class ValueState<T> {
    class Data<T>(var value: T) : ValueState<T>()
}
