/*
 * Turns a nullable source into a sequence by yielding values until the source returns null.
 */
package unnamed

class ValuePoller<T : Any>(private val valueSource: () -> T?) {
    suspend fun SequenceScope<T>.invoke() {
        while (true) {
            // The first null ends the loop; every value before it is yielded in order.
            val current = valueSource() ?: break
            yield(current)
        }
    }
}
