package app.dallemex

import java.time.LocalDate
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ColorNames
import unnamed.DailyWords
import unnamed.WordRepository

// The four games as a player plays them from the menu, each to its end and its result then in stats;
// a class each, as each needs its own process.

/** The word lists of the language the app starts in: the device's, as SettingsStore reads it. */
private val language = if (Locale.getDefault().language == "en") "en-US" else "pt-PT"
/**
 * Loaded once for the class, in the language chosen above, so a board drawn from this list can be
 * found again by its words.
 */
private val animals = WordRepository().load(language, "animais")

/** The words found of the board, once all are: "n / n" shows. */
private fun Screen.allFound(): Int {
    // The backreference makes the pattern match only equal counts, "6 / 6" but not "5 / 6"; on
    // failure the message is the screen's texts.
    assertTrue(texts().toString(), waitUntil { texts().any { Regex("(\\d+) / \\1").matches(it) } })
    return texts().first { Regex("(\\d+) / \\1").matches(it) }.substringBefore(" /").toInt()
}

/**
 * Taps the game, then each choice in the order given, then "Jogar"; any tap throws if no clickable
 * element shows its text.
 */
private fun Screen.setUp(game: String, vararg choices: String) {
    tap(game)
    for (choice in choices) tap(choice)
    tap("Jogar")
}

/** The stats route's texts, read from the menu. */
private fun Screen.stats(expected: String): List<String> {
    tap("Estatísticas")
    assertTrue(texts().toString(), waitFor(expected))
    return texts()
}

@RunWith(RobolectricTestRunner::class)
class FreePlayTest {
    @Test
    fun freePlayEndsWhenEveryWordIsFoundAndIsRecorded() {
        val screen = Screen()
        screen.setUp("Jogo livre", "6×6", animals.label, "Fácil")
        assertTrue(screen.texts().toString(), "Jogo livre · 6×6 · Fácil" in screen.texts())
        assertEquals(36, screen.cells().size)
        // Each word's chip takes the colour, and its name, that the board gives the word: the next index as it is found.
        val order = mutableListOf<String>()
        // A word spelt in more than one place is located more than once. It joins the order only
        // when its drag raises the count to the next number, so a repeat drag adds nothing.
        for ((word, from, to) in screen.locate(animals.words)) {
            screen.drag(from, to)
            if (word !in order && screen.texts().any { it.startsWith("${order.size + 1} / ") }) order += word
        }
        val words = screen.allFound()
        assertTrue(screen.texts().toString(), "Nível concluído" in screen.texts())
        val texts = screen.texts()
        // The chip's colour name is the text just before its word. Names cycle every five words,
        // so the sixth word found takes the first colour again (5 % 5 = 0).
        order.forEachIndexed { index, word -> assertEquals(texts.toString(), ColorNames.all[index % 5], texts[texts.indexOf(word) - 1]) }
        screen.moment()
        // Next restarts with a new board.
        screen.tap("Próximo")
        assertTrue(screen.texts().toString(), screen.texts().any { it.startsWith("0 / ") })
        screen.tap("Mapa")
        screen.tap("Voltar")
        val stats = screen.stats("Jogos: 1")
        // Each word scores 10 points, so 6 words give "6 palavras · 60 pontos".
        assertTrue(stats.toString(), stats.any { it.startsWith("Jogo livre · 6×6 · $words palavras · ${words * 10} pontos") })
    }
}

@RunWith(RobolectricTestRunner::class)
class DailyChallengeTest {
    @Test
    fun theDailyChallengeCountsTheStreak() {
        val screen = Screen()
        screen.tap("Desafio diário")
        // The day picks the category by epoch day mod 5; epoch day 19000 gives index 0.
        val category = DailyWords.categories[(LocalDate.now().toEpochDay() % 5).toInt()]
        val daily = WordRepository().load(language, category)
        assertTrue(screen.texts().toString(), "${daily.label} · 10×10" in screen.texts())
        screen.findWords(daily.words)
        val words = screen.allFound()
        screen.moment()
        screen.tap("Nível concluído")
        screen.tap("Desafio diário")
        // The first completed challenge makes a streak of 1.
        assertTrue(screen.texts().toString(), screen.waitFor("${daily.label} · 10×10 · \uD83D\uDD25 1 dias seguidos"))
        screen.tap("Início")
        assertTrue(screen.stats("Sequência diária: 1 dias").any { it.startsWith("Desafio diário · 10×10 · $words palavras") })
    }
}

@RunWith(RobolectricTestRunner::class)
class TimedPlayTest {
    @Test
    fun timedPlayScoresAcrossBoardsUntilTimeIsUp() {
        val screen = Screen()
        screen.setUp("Contra-relógio", "6×6", animals.label, "60 s")
        assertTrue(screen.texts().toString(), "Contra-relógio" in screen.texts() && "Pontos 0 · Tabuleiro 1" in screen.texts())
        // A hint and a pause use their buttons; a word of the board typed in the guess sheet counts as found, another doesn't.
        screen.tap("●●●")
        // A hint spends one of three, turning "●●●" into "●●○".
        assertTrue(screen.texts().toString(), screen.waitFor("●●○"))
        screen.tap("Pausa")
        assertTrue("Em pausa" in screen.texts())
        screen.tap("Continuar")
        screen.tap("Adivinhar")
        assertTrue(screen.texts().toString(), screen.waitFor("Enviar"))
        // Types the first located word; first() throws if no word of the list is on the board.
        screen.type("Palavra", screen.locate(animals.words).first().first)
        screen.tap("Enviar")
        val score = screen.texts().first { it.startsWith("Pontos ") }
        assertTrue(screen.texts().toString(), score != "Pontos 0 · Tabuleiro 1")
        screen.type("Palavra", "ZZZZ")
        screen.tap("Enviar")
        // A word not on the board leaves the score text exactly as it was.
        assertTrue(screen.texts().toString(), score in screen.texts())
        screen.tap("Fechar")
        assertTrue(screen.texts().toString(), screen.waitUntil { "Enviar" !in screen.texts() })
        screen.findWords(animals.words)
        // Finding every word of board 1 moves the count to board 2.
        assertTrue(screen.texts().toString(), screen.texts().any { it.startsWith("Pontos ") && it.endsWith(" · Tabuleiro 2") })
        // The completed board shows for a moment; then the next board has no word found.
        val found = animals.words.filter { it in screen.texts() }
        // Waits until no word found on board 1 still shows, since the completed board stays on
        // screen for a while.
        assertTrue(screen.texts().toString(), screen.waitUntil(40) { screen.texts().none { it in found } })
        // Sixty looper seconds use up the 60 s chosen in the setup.
        screen.pass(60)
        assertTrue(screen.texts().toString(), screen.waitFor("Tempo esgotado"))
        // This is the first timed game, so its total is also the best and both numbers match.
        val total = screen.texts().first { it.startsWith("Pontos ") && "Melhor" in it }.substringAfter("Pontos ").substringBefore(" ·")
        assertTrue(screen.texts().toString(), "Pontos $total · Melhor $total" in screen.texts())
        screen.moment()
        screen.tap("Voltar")
        screen.tap("Voltar")
        assertTrue(screen.stats("Melhor contra-relógio: $total pontos").any { it.startsWith("Contra-relógio · 6×6") })
    }
}

@RunWith(RobolectricTestRunner::class)
class MysteryWordTest {
    @Test
    fun theMysteryWordIsGuessedFromItsClue() {
        val screen = Screen()
        screen.setUp("Palavra mistério", "8×8", animals.label)
        // The entry is matched by the ending of a text on screen; the first entry in iteration
        // order whose b ends any text is taken.
        val hidden = animals.letterCounts.values.first { spec -> screen.texts().any { it.endsWith(spec.b) } }
        screen.type("Palavra misteriosa", "GATO")
        screen.tap("Adivinhar")
        assertTrue(screen.texts().toString(), "Não é \"GATO\" · tentativas: 1" in screen.texts())
        // The answer is typed in lower case and still matches. One wrong try leaves "★★☆", where
        // level 20 below, won with no wrong try, shows "★★★".
        screen.type("Palavra misteriosa", hidden.a.lowercase())
        screen.tap("Adivinhar")
        assertTrue(screen.texts().toString(), screen.waitFor("Palavra descoberta") && "★★☆" in screen.texts())
        screen.moment()
        screen.tap("Início")
        screen.tap("Voltar")
        assertTrue(screen.stats("Jogos: 1").any { it.startsWith("Palavra mistério · 8×8") })
    }
}
