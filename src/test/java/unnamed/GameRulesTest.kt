/*
 * Tests the rules behind the games by driving real components. ProgressDao stores records in a
 * preferences file, MappedFlow turns records into a daily streak, and view models come from their
 * request factories. Time-based state changes are posted to the main looper, so tests call idle
 * before reading results. Boards come from the pt-PT animal list with fixed seeds, which keeps
 * each game repeatable.
 */
package unnamed

import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.lifecycle.viewmodel.CreationExtras
import android.view.View
import java.io.File
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rules the games rest on: records kept and read back, the streak, guesses, stars and the timed boards. */
@RunWith(RobolectricTestRunner::class)
class GameRulesTest {
    /**
     * Builds a record for the given mode and day, stamped at noon in the system zone so its epoch
     * day is the day given.
     */
    private fun record(mode: String, day: LocalDate, level: Int? = null, category: String = "animais") = StoredResult(
        mode, "pt-PT", "NORMAL", level, 10, category, 61, 0, 3, 80, 8,
        day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
    )

    /**
     * Runs every task queued on Robolectric's main looper, where the view models post their
     * updates.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun recordsAreReadBackAsStoredInOrder() = runBlocking {
        // The temp file is deleted at once so the data store starts from no file at all.
        val file = File.createTempFile("progress", ".preferences_pb").also { it.delete() }
        val dao = ProgressDao(PreferenceDataStoreFactory.create { file })
        val stored = listOf(record("CAMPAIGN", LocalDate.now(), level = 4), record("FREE", LocalDate.now(), category = ""))
        stored.forEach { dao.insertRecord(it) }
        // Records come back equal and in insertion order, including a null level and an empty
        // category.
        assertEquals(stored, dao.observeRecords().first())
    }

    @Test
    fun theStreakCountsConsecutiveDailyDaysUpToYesterday() = runBlocking {
        val today = LocalDate.now()
        val records = listOf(
            record("DAILY", today.minusDays(4)), record("DAILY", today.minusDays(1)), record("DAILY", today),
            record("DAILY", today), record("TIME", today.minusDays(2)),
        )
        // DAILY days are -4, -1, 0 and 0. The two today records count once, and the gap after -4
        // breaks the chain, so the streak is 2. The TIME record at -2 is ignored.
        val streak = MappedFlow(kotlinx.coroutines.flow.flowOf(records), 0).first() as ProgressData
        assertEquals(2, streak.length)
        assertEquals(today.toEpochDay(), streak.lastDay)
        // Checked one day later the streak still stands at 2. Two days later a day has been missed
        // and it reads 0.
        assertEquals(2, CoroutineExceptions.streakLength(streak.length, streak.lastDay, today.toEpochDay() + 1))
        assertEquals(0, CoroutineExceptions.streakLength(streak.length, streak.lastDay, today.toEpochDay() + 2))
        // With no DAILY record there is no streak at all, only null.
        assertNull(MappedFlow(kotlinx.coroutines.flow.flowOf(listOf(record("FREE", today))), 0).first())
    }

    @Test
    fun starsFollowTheTimeOfAWonGame() {
        // A win within 120 s earns 3 stars and within 240 s earns 2; 241 s earns 1, and a loss
        // earns 0.
        assertEquals(listOf(3, 2, 1, 0), listOf(starsFor(true, 120), starsFor(true, 240), starsFor(true, 241), starsFor(false, 10)))
    }

    @Test
    fun theHiddenWordIsRevealedOnlyByTheRightGuess() {
        val words = WordRepository().load("pt-PT", "animais")
        val request = MysteryRequest(words.words, words.letterCounts, 8, 5L, "AEIOU", true, null)
        val model = request.create(WordleViewModel::class.java, CreationExtras.Empty)
        val hidden = (model.state.value as SearchSnapshot).puzzle.d!!.a
        // A wrong guess returns false but is counted. The right one is accepted despite the
        // surrounding spaces and lower case, which makes 2 guesses.
        assertFalse(model.guess("XYZ"))
        assertFalse(model.uiState.value.isRevealed)
        assertTrue(model.guess(" ${hidden.lowercase()} "))
        assertTrue(model.uiState.value.isRevealed)
        assertEquals(2, model.uiState.value.guessCount)
    }

    @Test
    fun aTimedBoardTakesNoWordWhilePausedAndTheNextBoardKeepsTheScore() {
        val words = WordRepository().load("pt-PT", "animais").words
        val model = TimeRequest(words, GridConfig(6, 3, DifficultyTables.a, 0.0), 9L, "AEIOU", 60, true)
            .create(TimedGameViewModel::class.java, CreationExtras.Empty)
        val app = RuntimeEnvironment.getApplication()
        val find = ListUpdateLambda(model, View(app), app, false, null, false, false, ScaffoldUtils.scopeOf(model), null, 1)
        val first = (model.state.value as ScoredSearchSnapshot).puzzle
        model.pause()
        // After pausing, the queued pause must run before a find is tried, or the find could land
        // while the game is still live.
        idle()
        find.invoke(first.words.first().b)
        assertEquals(0, (model.state.value as ScoredSearchSnapshot).score)
        model.resume()
        idle()
        first.words.forEach { find.invoke(it.b) }
        idle()
        val done = model.state.value as ScoredSearchSnapshot
        // 10 a letter, 5 more for each word found within 6 s of the one before, 50 for the board.
        val score = first.words.sumOf { it.a.length * 10 } + 5 * (first.words.size - 1) + 50
        assertTrue(done.completed)
        assertEquals(listOf(1, score), listOf(done.completedCount, done.score))
        assertEquals(listOf(score), model.completedScores)
        model.nextBoard()
        val next = model.state.value as ScoredSearchSnapshot
        assertTrue(next.puzzle.b != first.b && next.foundWords.isEmpty() && !next.completed)
        // nextBoard draws new letters and clears found words but carries over the completed count,
        // the score and the running word total.
        assertEquals(listOf(1, score, first.words.size), listOf(next.completedCount, next.score, model.wordsFound))
    }

    @Test
    fun timeUpLosesALevelUnlessItsBoardIsDone() {
        val words = WordRepository().load("pt-PT", "animais").words
        val model = GenerateRequest(words, GridConfig(6, 3, DifficultyTables.a, 0.0), 9L, "AEIOU", true)
            .create(GameViewModel::class.java, CreationExtras.Empty)
        fun ended() = model.uiState.value.let { listOf(it.levelWon, it.levelLost, it.completed) }
        model.timeUp.value = true
        idle()
        // Time running out on an unfinished board loses it and still marks the level completed.
        assertEquals(listOf(false, true, true), ended())
        // Resetting to false first makes the later true a new value rather than a repeat.
        model.timeUp.value = false
        val app = RuntimeEnvironment.getApplication()
        val find = ListUpdateLambda(model, View(app), app, false, null, false, false, ScaffoldUtils.scopeOf(model), null, 0)
        (model.state.value as SearchSnapshot).puzzle.words.forEach { find.invoke(it.b) }
        model.timeUp.value = true
        idle()
        // Once every word is found, the same time-up marks the level won.
        assertEquals(listOf(true, false, true), ended())
    }
}
