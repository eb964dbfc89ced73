/*
 * Drives the settings route through Screen, which reads and taps the app by its semantics texts.
 * One test raises the page count with "+" and reads it again after the activity is rebuilt. The
 * other switches the language and checks that the free-play setup then offers the matching animals
 * list. Both check with waitFor, because a stored setting reaches the screen only after some
 * idling.
 */
package app.dallemex

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings route: a changed value shows at once and holds after the activity is recreated. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun changedSettingShowsAndHoldsAcrossRecreate() {
        val screen = Screen()
        screen.tap("Definições")
        assertTrue(screen.texts().containsAll(listOf("Língua", "pt-PT", "en-US", "Modo noturno")))
        // The starting count is read, not assumed, so the test holds for whatever value the store
        // begins with.
        val pages = screen.texts().first { it.startsWith("Páginas: ") }.removePrefix("Páginas: ").toInt()
        screen.tap("+")
        assertTrue(screen.waitFor("Páginas: ${pages + 1}"))
        // Recreating destroys and rebuilds the activity, so the raised count can only come back
        // from what was stored.
        screen.controller.recreate()
        assertTrue(screen.waitFor("Páginas: ${pages + 1}"))
        // The route is kept as well: after the rebuild the settings title is still the first text.
        assertEquals("Definições", screen.texts().first())
    }

    @Test
    fun theLanguagePicksTheGamesWordLists() {
        val screen = Screen()
        for ((language, animals) in listOf("pt-PT" to "Animais", "en-US" to "Animals")) {
            screen.tap("Definições")
            screen.tap(language)
            // A second of running lets the chosen language be applied before the route is left.
            screen.moment()
            screen.tap("Voltar")
            screen.tap("Jogo livre")
            assertTrue(screen.texts().toString(), screen.waitFor(animals))
            screen.tap("Voltar")
        }
    }
}
