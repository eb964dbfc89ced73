/*
 * Checks the word-search generator through the helpers on ComposeHelpers: seeded boards,
 * per-difficulty settings, placing one word, hidden-word boards, snapping a drag to cells,
 * matching a selection, and loading word lists. The private occurrences and spells helpers read a
 * finished grid back without going through the generator. Each test can then compare what was
 * placed against what the letters actually spell. Fixed seeds make every generated board
 * repeatable.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class EngineGeneratorTest {
    private val words = listOf("GATO", "LEAO", "TIGRE", "ZEBRA", "GIRAFA", "MACACO", "COELHO", "CAVALO", "OVELHA", "PORCO", "URSO", "LOBO")
    private val alphabet = "ABCDEFGHIJLMNOPQRSTUVXZ"

    /**
     * Counts every start cell and direction in DifficultyTables.d from which word reads in full.
     * It steps rows by the direction's a and columns by its b, and reads the flat list at r * n +
     * c; a run that leaves the board fails the bounds check before any letter is read. On a
     * 10-wide board, a start at row 1, column 2 with steps (0, 1) reads cells 12, 13, 14 and 15.
     */
    private fun occurrences(grid: WordSearchGrid, word: String): Int {
        val n = grid.a
        var hits = 0
        for (row in 0 until n) for (column in 0 until n) for (direction in DifficultyTables.d) {
            if (word.indices.all { i ->
                    val r = row + direction.a * i
                    val c = column + direction.b * i
                    r in 0 until n && c in 0 until n && grid.b[r * n + c] == word[i]
                }) hits++
        }
        return hits
    }

    /**
     * Joins the letters at the placement's cell indices in the order its path lists them.
     */
    private fun spells(grid: WordSearchGrid, placement: WordPlacement) = placement.b.map { grid.b[it] }.joinToString("")

    @Test
    fun aSeededBoardHoldsEachPlacedWordOnceAlongItsPath() {
        val config = ComposeHelpers.createDifficultyConfig(10, Difficulty.NORMAL)
        val grid = ComposeHelpers.generateWordSearchWithConfig(config, words, 20240307L, alphabet)
        assertEquals(10, grid.a)
        assertEquals(100, grid.b.size)
        assertTrue(grid.c.size >= config.b)
        for (placement in grid.c) {
            assertEquals(placement.a, spells(grid, placement))
            // The word doubles as the failure message. Exactly one reading in any direction means
            // the letters around the words never form a second copy.
            assertEquals(placement.a, 1, occurrences(grid, placement.a))
        }
        // The same seed gives the same board.
        val again = ComposeHelpers.generateWordSearchWithConfig(config, words, 20240307L, alphabet)
        // Both the letter list and e must match for the second board to count as the same.
        assertEquals(grid.b, again.b)
        assertEquals(grid.e, again.e)
    }

    @Test
    fun theDifficultiesSetCountDirectionsAndDecoys() {
        val easy = ComposeHelpers.createDifficultyConfig(8, Difficulty.EASY)
        val normal = ComposeHelpers.createDifficultyConfig(8, Difficulty.NORMAL)
        val hard = ComposeHelpers.createDifficultyConfig(8, Difficulty.HARD)
        // Easy takes one word fewer than normal but never fewer than 3: a normal count of 5 gives
        // 4, one of 3 stays 3.
        assertEquals(maxOf(3, normal.b - 1), easy.b)
        assertEquals(0.0, easy.d, 0.0)
        // Easy's direction set depends on the side: table a at side 8, table b at side 10.
        assertEquals(DifficultyTables.a, easy.c)
        assertEquals(DifficultyTables.b, ComposeHelpers.createDifficultyConfig(10, Difficulty.EASY).c)
        assertEquals(0.2, normal.d, 0.0)
        // Hard adds two words to normal, capped by DifficultyTables.b for side 8.
        assertEquals(minOf(DifficultyTables.b(8), normal.b + 2), hard.b)
        assertEquals(8, hard.c.size)
        assertEquals(0.8, hard.d, 0.0)
    }

    @Test
    fun placeWordKeepsCrossingLettersAndLeavesTheGridOnAConflict() {
        val grid = arrayOfNulls<Char>(9)
        val path = ComposeHelpers.placeWord(grid, 3, "ABC", listOf(Direction(0, 1)), RandomSource(1))
        assertNotNull(path)
        assertEquals("ABC", path!!.map { grid[it] }.joinToString(""))
        // A row word cannot be placed over another row's letters except where they match.
        val full = Array<Char?>(9) { 'X' }
        // Every cell holds X, so every start conflicts and null comes back. The next check shows
        // that no letter was written before the conflict was found.
        assertNull(ComposeHelpers.placeWord(full, 3, "ABC", listOf(Direction(0, 1)), RandomSource(2)))
        assertTrue(full.all { it == 'X' })
        // Each row reads A, B, C because i % 3 picks the letter, so a row placement crosses only
        // matching letters.
        val same = Array<Char?>(9) { i -> "ABC"[i % 3] }
        assertNotNull(ComposeHelpers.placeWord(same, 3, "ABC", listOf(Direction(0, 1)), RandomSource(3)))
        // A word longer than the side never fits.
        assertNull(ComposeHelpers.placeWord(arrayOfNulls(9), 3, "ABCD", listOf(Direction(0, 1)), RandomSource(4)))
    }

    @Test
    fun aMysteryBoardSpellsItsHiddenWordInTheLeftoverCells() {
        // Maps each count from 4 to 8 to that many leading letters of the word, with a clue naming
        // the count; 4 gives ELEF.
        val targets = (4..8).associateWith { WordSearchSpec("ELEFANTE".take(it), "pista $it") }
        val grid = ComposeHelpers.generateWordSearch(8, words, targets, 7L, alphabet)
        val hidden = grid.d!!
        assertEquals(hidden.c.size, hidden.a.length)
        assertEquals(hidden.a, hidden.c.map { grid.b[it] }.joinToString(""))
        assertEquals("pista ${hidden.a.length}", hidden.b)
        val placed = grid.c.flatMap { it.b }.toSet()
        // No hidden-word cell may belong to any placed word.
        assertTrue(hidden.c.none { it in placed })
        // Without a hidden word for any count it retries at side 8, then falls back to a board without one.
        val fallback = ComposeHelpers.generateWordSearch(9, words, emptyMap(), 7L, alphabet)
        assertNull(fallback.d)
        assertEquals(8, fallback.a)
    }

    @Test
    fun aDragSnapsToALineOfCells() {
        // Straight mode: row 0 to row 2 along the diagonal, off-line ends collapse to the start.
        assertEquals(listOf(0, 6, 12), ComposeHelpers.selectionPath(false, 5, 10f, 10f, 0, 25f, 25f))
        assertEquals(listOf(0), ComposeHelpers.selectionPath(false, 5, 10f, 10f, 0, 15f, 25f))
        // Snapped mode: a drag east over two cells, a short drag, and a drag that leaves the board.
        assertEquals(listOf(6, 7, 8), ComposeHelpers.selectionPath(true, 5, 10f, 10f, 6, 35f, 16f))
        assertEquals(listOf(6), ComposeHelpers.selectionPath(true, 5, 10f, 10f, 6, 17f, 15f))
        assertEquals(listOf(6, 0), ComposeHelpers.selectionPath(true, 5, 10f, 10f, 6, -20f, -20f))
    }

    @Test
    fun aSelectionMatchesAPlacedWordEitherWayOnce() {
        val words = listOf(WordPlacement("GATO", listOf(0, 1, 2, 3)), WordPlacement("LOBO", listOf(4, 5, 6, 7)))
        // A path matches a placement read forward or backward. A word already in the found set, or
        // a path covering only part of a word, gives null.
        assertEquals("GATO", DirectionList.match(listOf(0, 1, 2, 3), words, emptySet<String>())!!.a)
        assertEquals("LOBO", DirectionList.match(listOf(7, 6, 5, 4), words, emptySet<String>())!!.a)
        assertNull(DirectionList.match(listOf(0, 1, 2, 3), words, setOf("GATO")))
        assertNull(DirectionList.match(listOf(0, 1, 2), words, emptySet<String>()))
    }

    @Test
    fun theWordListsLoadByLanguageAndCategory() {
        val repository = WordRepository()
        val animals = repository.load("pt-PT", "animais")
        assertEquals("Animais", animals.label)
        assertTrue("GATO" in animals.words)
        assertTrue(animals.letterCounts.all { (count, spec) -> spec.a.length == count })
        assertEquals("Animals", repository.load("en-US", "animais").label)
        // An empty category yields a list holding every word of a named category, checked here
        // against animals.
        val all = repository.load("pt-PT", "")
        assertTrue(all.words.containsAll(animals.words))
    }
}
