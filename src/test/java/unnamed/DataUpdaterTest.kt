/*
 * Tests DataUpdater.runUpdate over a state holding "old", with a Migration whose write records
 * each value it receives in written. An update that returns the current value writes nothing. A
 * new value is written and then becomes the state's value. An update attempted while init reports
 * initialized throws.
 */
package unnamed

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class DataUpdaterTest {
    private val written = mutableListOf<Any?>()
    private val store = DataStoreImpl<Any?>()
    private val init = Initializer<Any?>()
    private val data = ValueState.Data<Any?>("old")
    private val updater = DataUpdater(store, init, data, object : Migration<Any?> {
        override suspend fun migrate(): Any? = null

        override suspend fun migrate(data: Any?, updateCache: Boolean) {
            written += data
        }
    })

    @Test
    fun changedDataIsWrittenThenStoredAndUnchangedIsNot() = runBlocking {
        assertEquals("old", updater.runUpdate { it })
        assertEquals(emptyList<Any?>(), written)
        assertEquals("new", updater.runUpdate { "new" })
        assertEquals(listOf<Any?>("new"), written)
        assertEquals("new", data.value)
    }

    @Test
    fun updateAfterInitializationFailsAndReleasesTheLock() = runBlocking {
        init.isInitialized = true
        assertThrows(IllegalStateException::class.java) { runBlocking { updater.runUpdate { "x" } } }
        init.isInitialized = false
        // This call returns only because the refused update gave the lock back.
        assertEquals("x", updater.runUpdate { "x" })
    }
}
