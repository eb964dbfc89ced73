package app.dallemex

import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import unnamed.CAMPAIGN_PROFILE
import unnamed.WordRepository

/** Compose lays out on draw: drawing the window composes the lazy rows and grids. */
private fun Screen.drawn(name: String): List<String> {
    // The first draw composes the lazy items, idle settles them and the second draw shows them.
    // The second screenshot overwrites the first.
    screenshot(name)
    idle()
    screenshot(name)
    return texts()
}

private val language = if (Locale.getDefault().language == "en") "en-US" else "pt-PT"

/** The campaign route as a new player meets it, then as stored results change it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class UiCampaignTest {
    @Test
    fun worldOneIsOpenStarsShowAndTheLastLevelOpensWorldTwo() {
        val screen = Screen()
        screen.tap("Campanha")
        val fresh = screen.drawn("campaign")
        println("Campaign texts: $fresh")
        assertTrue(fresh.toString(), "Mundo 1" in fresh && "\uD83D\uDD12 Mundo 2" in fresh && "MUNDO 1 · ANIMAIS" in fresh)
        // 30 levels at up to 3 stars each make 90 stars.
        assertTrue(fresh.toString(), "0 de 30 · ★ 0 de 90" in fresh && "1" in fresh)
        screen.tap("\uD83D\uDD12 Mundo 2")
        screen.drawn("campaign-locked")
        assertTrue(screen.texts().toString(), screen.waitFor("Completa o mundo anterior"))
        // The current level opens its route through MainActivity.openGameCampaign and plays to its end;
        // next opens level 2, and the map goes back to the campaign, where the level's stars show.
        screen.tap("1")
        assertTrue(screen.texts().toString(), screen.texts().first() == "Nível 1")
        // World 1's theme, animals, gives the level its words.
        screen.findWords(WordRepository().load(language, "animais").words)
        assertTrue(screen.texts().toString(), screen.waitFor("Nível concluído"))
        screen.moment()
        screen.tap("Próximo")
        assertTrue(screen.texts().toString(), screen.texts().first() == "Nível 2")
        screen.tap("Mapa")
        val played = screen.drawn("campaign-back")
        // One level won with three stars gives "1 de 30 · ★ 3 de 90".
        assertTrue(played.toString(), "MUNDO 1 · ANIMAIS" in played && "★★★" in played && screen.waitFor("1 de 30 · ★ 3 de 90"))

        // Results stored as a finished level stores them: the best of a level's results counts.
        val dao = (RuntimeEnvironment.getApplication() as SopaApp).services.scores!!.dao
        runBlocking {
            // Level 1 is stored at 3 and then at 2. Only the best counts: 3 + 28 levels × 1 = 31
            // stars over 29 levels.
            dao.saveStars(CAMPAIGN_PROFILE, 1, 3)
            dao.saveStars(CAMPAIGN_PROFILE, 1, 2)
            for (level in 2..29) dao.saveStars(CAMPAIGN_PROFILE, level, 1)
        }
        val beforeLast = screen.drawn("campaign-level30")
        assertTrue(beforeLast.toString(), "★★★" in beforeLast && "29 de 30 · ★ 31 de 90" in beforeLast)
        assertTrue(beforeLast.toString(), "\uD83D\uDD12 Mundo 2" in beforeLast)
        // The last level of world 1 at 2 stars makes 30 levels and 33 stars, and world 2 opens.
        runBlocking { dao.saveStars(CAMPAIGN_PROFILE, 30, 2) }
        val after = screen.drawn("campaign-world2")
        assertTrue(after.toString(), "MUNDO 2 · FRUTAS" in after && "Mundo 2" in after && "\uD83D\uDD12 Mundo 3" in after)
        screen.tap("Mundo 1")
        assertTrue("30 de 30 · ★ 33 de 90" in screen.drawn("campaign-world1"))

        // The system back goes from the campaign to the menu.
        screen.activity.onBackPressedDispatcher.onBackPressed()
        screen.idle()
        assertTrue(screen.texts().toString(), "Jogo livre" in screen.texts())
    }
}

/** Level 10 of a world is timed and level 20 hides a mystery word; a tall screen shows the world's 30 levels. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp")
class CampaignSpecialLevelsTest {
    @Test
    fun levelTenEndsLostAtTimeUpAndLevelTwentyIsWonByItsWord() {
        val screen = Screen()
        val dao = (RuntimeEnvironment.getApplication() as SopaApp).services.scores!!.dao
        // Levels 1 to 9 done makes level 10 the current one.
        runBlocking { for (level in 1..9) dao.saveStars(CAMPAIGN_PROFILE, level, 1) }
        screen.tap("Campanha")
        screen.drawn("campaign-level10")
        screen.tap("10")
        // Level 10 starts at 180 s. After 60 s it shows 120 s, and after 120 s more the time is
        // up.
        assertTrue(screen.texts().toString(), "Primeiros passos · ⏱ 180 s" in screen.texts())
        screen.pass(60)
        assertTrue(screen.texts().toString(), screen.waitFor("Primeiros passos · ⏱ 120 s"))
        screen.pass(120)
        assertTrue(screen.texts().toString(), screen.waitFor("Tempo esgotado"))
        screen.moment()
        screen.tap("Mapa")
        // A lost level stores nothing: still 9 levels and 9 stars.
        assertTrue(screen.texts().toString(), screen.waitFor("9 de 30 · ★ 9 de 90"))

        // Nine stars plus 10 more for levels 10 to 19 make 19. Winning level 20 at 3 stars gives
        // 22 of 90.
        runBlocking { for (level in 10..19) dao.saveStars(CAMPAIGN_PROFILE, level, 1) }
        screen.drawn("campaign-level20")
        screen.tap("20")
        val hidden = WordRepository().load(language, "animais").letterCounts.values.first { spec -> screen.texts().any { it.endsWith(spec.b) } }
        screen.type("Palavra misteriosa", hidden.a)
        screen.tap("Adivinhar")
        assertTrue(screen.texts().toString(), screen.waitFor("Palavra descoberta") && "★★★" in screen.texts())
        screen.moment()
        screen.tap("Mapa")
        assertTrue(screen.drawn("campaign-won20").toString(), screen.waitFor("20 de 30 · ★ 22 de 90"))
    }
}
