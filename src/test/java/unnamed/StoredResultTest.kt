/*
 * Checks that a stored game result behaves as a value. Equal fields give equal objects and hashes,
 * and one changed field breaks equality. The text form lists every field by name, and a null
 * required text field is rejected at construction.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class StoredResultTest {
    /**
     * The defaults build one fixed result, so each assertion varies a single field.
     */
    private fun result(level: Int? = 3, finishedAt: Long = 100L) =
        StoredResult("CAMPAIGN", "pt-PT", "NORMAL", level, 10, "animais", 95, 1, 2, 480, 8, finishedAt)

    @Test
    fun equalityHashAndTextCoverEveryField() {
        assertEquals(result(), result())
        assertEquals(result().hashCode(), result().hashCode())
        assertNotEquals(result(), result(finishedAt = 101L))
        assertNotEquals(result().hashCode(), result(level = null).hashCode())
        assertEquals(
            "StoredResult(mode=CAMPAIGN, language=pt-PT, difficulty=NORMAL, level=null, n=10, category=animais, " +
                "seconds=95, hints=1, stars=2, score=480, words=8, finishedAt=100)",
            result(level = null).toString(),
        )
        // The hash folds the fields as a data class does: 31 times the hash so far plus the field.
        val fields = listOf("CAMPAIGN".hashCode(), "pt-PT".hashCode(), "NORMAL".hashCode(), 3, 10, "animais".hashCode(), 95, 1, 2, 480, 8)
        // The last field is a Long, so it joins the fold through its own hash rather than as an
        // Int.
        assertEquals(fields.fold(0) { hash, field -> hash * 31 + field } * 31 + 100L.hashCode(), result().hashCode())
    }

    @Test
    fun requiredTextFieldsRefuseNull() {
        assertThrows(NullPointerException::class.java) {
            StoredResult(null, "pt-PT", "NORMAL", null, 10, "animais", 0, 0, 0, 0, 0, 0L)
        }
    }
}
