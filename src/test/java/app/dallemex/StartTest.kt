package app.dallemex

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The start: the app and its activity created as Android creates them, opening on the menu. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    private val menu = listOf(
        "Sopa de Letras", "Campanha", "Jogo livre", "Contra-relógio", "Palavra mistério",
        "Desafio diário", "Estatísticas", "Definições",
    )

    @Test
    fun opensOnTheMenu() {
        val screen = Screen()
        val texts = screen.texts()
        println("Screen texts: $texts")
        println("Screenshot: ${screen.screenshot("menu")}")
        // Starting the app creates its services, with settings among them.
        assertNotNull((screen.activity.application as SopaApp).services.settings)
        // Compares the whole list in order, so any added or moved menu text fails this test.
        assertEquals(menu, texts)
    }

    @Test
    fun menuEntriesOpenTheirRoutesAndBackReturns() {
        val screen = Screen()
        // The campaign and the daily challenge open their own screens, read in UiCampaignTest and GamesTest.
        for (entry in menu.drop(2) - "Desafio diário") {
            screen.tap(entry)
            // Each route shows its own title first, then "Voltar".
            assertEquals(listOf(entry, "Voltar"), screen.texts().take(2))
            screen.tap("Voltar")
            assertEquals(menu, screen.texts())
        }
    }
}
