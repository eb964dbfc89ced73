package unnamed

import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.StateRecord

/**
 * A Compose snapshot state record created for a snapshot id ([timestamp]): [a] assigns another
 * record's value, [b] makes a record of the same value for another snapshot.
 */
abstract class iu1(@JvmField val timestamp: Long) : StateRecord() {
    abstract fun a(record: iu1)
    abstract fun b(timestamp: Long): iu1

    override fun assign(value: StateRecord) = a(value as iu1)
    override fun create(): StateRecord = b(Snapshot.current.id.toLong())
}
