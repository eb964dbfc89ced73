/*
 * Picks a word list by language and category and turns it into a LanguageData. load chooses the
 * English or Portuguese table by the language's prefix, then returns either one category's data
 * or, for any unmatched category, every category's words merged. Each table's first entry has the
 * empty key and empty lists and only supplies the label of the merged set. hiddenWords turns a
 * category's (word, clue) pairs into a map keyed by word length.
 */
package unnamed

// The word lists the games load, shipped with the code as plain data: for each language (pt-PT,
// en-US) its categories, each with a label, the words boards are built from, and the hidden words
// a mystery board spells with its leftover cells (keyed by their letter count).

/**
 * One category of a language: its label, its words (upper case, no diacritics) and letterCounts,
 * leftover-cell count to the hidden word of that length and its clue.
 */
class LanguageData(
    @JvmField val label: String,
    @JvmField val words: ArrayList<String>,
    @JvmField val letterCounts: LinkedHashMap<Int, WordSearchSpec>,
)

/** Loads a language's category; an unknown language falls back to pt-PT, an unknown category to all its words. */
open class WordRepository {
    fun load(language: String?, category: String?): LanguageData {
        // A null language, or any language not starting with "en" in any case, gets the Portuguese
        // table: "en-GB" picks EN_US, while "pt-BR" and "fr" pick PT_PT.
        val lists = if (language != null && language.lowercase().startsWith("en")) EN_US else PT_PT
        // The isNotEmpty test stops an empty category from matching the placeholder entry. A null
        // or unknown category falls through to the merged set.
        val chosen = lists.firstOrNull { it.key.isNotEmpty() && it.key == category }
        if (chosen != null) return chosen.data()
        // first throws if no entry has the empty key. Both tables shown start with one.
        val all = lists.first { it.key == "" }
        // distinct keeps the first copy of a word found in two categories, so LARANJA (fruits and
        // colours) appears once, in the fruits' place. The hidden pairs of all categories are
        // flattened in table order, so for each length the animals' word wins: in Portuguese,
        // length 4 gives RATO.
        return LanguageData(all.label, ArrayList(lists.flatMap { it.words }.distinct()), hiddenWords(lists.flatMap { it.hidden }))
    }

    private class Category(val key: String, val label: String, val words: List<String>, val hidden: List<Pair<String, String>>) {
        /**
         * The words are copied into a new ArrayList, so a caller that changes the returned list
         * leaves the category's own list as it was.
         */
        fun data() = LanguageData(label, ArrayList(words), hiddenWords(hidden))
    }

    companion object {
        /**
         * Only a hidden word's length decides which map key it takes. The map keeps insertion
         * order, so keys follow the order of the pairs.
         */
        private fun hiddenWords(hidden: List<Pair<String, String>>): LinkedHashMap<Int, WordSearchSpec> {
            val byLength = LinkedHashMap<Int, WordSearchSpec>()
            // getOrPut keeps the first pair of each length and ignores later ones. Within one
            // category the hidden words shown are 4 to 8 letters long, one of each, so such a map
            // has keys 4, 5, 6, 7 and 8.
            for ((word, clue) in hidden) byLength.getOrPut(word.length) { WordSearchSpec(word, clue) }
            return byLength
        }

        /**
         * Trimming first avoids an empty first or last token, and \s+ treats any run of spaces as
         * one separator.
         */
        private fun words(text: String) = text.trim().split(Regex("\\s+"))

        /**
         * Category keys are the same in both tables, so a category key picks the matching list
         * whichever language is asked for.
         */
        private val PT_PT = listOf(
            Category("", "Todas", emptyList(), emptyList()),
            Category(
                "animais", "Animais",
                words("GATO CAO LEAO TIGRE ZEBRA GIRAFA MACACO COELHO CAVALO OVELHA PORCO GALINHA PATO URSO LOBO RAPOSA TOUPEIRA ESQUILO GOLFINHO BALEIA TUBARAO POLVO CORUJA AGUIA PARDAL"),
                listOf("RATO" to "Pequeno roedor", "CABRA" to "Dá leite e queijo", "CAMELO" to "Vive no deserto", "PINGUIM" to "Ave que não voa", "ELEFANTE" to "Tem tromba"),
            ),
            Category(
                "frutas", "Frutas",
                words("MACA PERA BANANA LARANJA LIMAO UVA MORANGO CEREJA PESSEGO AMEIXA ANANAS MELAO MELANCIA KIWI MANGA PAPAIA FIGO ROMA TANGERINA FRAMBOESA AMORA MIRTILO COCO TAMARA DIOSPIRO"),
                listOf("LIMA" to "Citrino verde", "NOZES" to "Frutos secos", "GOIABA" to "Fruta tropical", "ALPERCE" to "Parente do pêssego", "MARACUJA" to "Fruta da paixão"),
            ),
            Category(
                "cores", "Cores",
                words("AZUL VERDE AMARELO VERMELHO BRANCO PRETO CINZENTO ROSA ROXO LARANJA CASTANHO DOURADO PRATEADO BEGE LILAS VIOLETA TURQUESA ANIL CREME SALMAO CORAL OCRE MAGENTA CIANO BORDEUS"),
                listOf("OURO" to "Metal amarelo", "CAQUI" to "Verde acastanhado", "MARFIM" to "Branco de presa", "PURPURA" to "Vermelho escuro", "CARMESIM" to "Vermelho vivo"),
            ),
            Category(
                "paises", "Países",
                words("PORTUGAL ESPANHA FRANCA ITALIA ALEMANHA BRASIL ANGOLA CHINA JAPAO INDIA CANADA MEXICO CHILE PERU CUBA EGIPTO GRECIA SUECIA NORUEGA IRLANDA POLONIA TURQUIA QUENIA MARROCOS SUICA"),
                listOf("IRAO" to "País persa", "MALTA" to "Ilha mediterrânica", "RUSSIA" to "O maior país", "ROMENIA" to "País dos Cárpatos", "COLOMBIA" to "País do café"),
            ),
            Category(
                "desporto", "Desporto",
                words("FUTEBOL TENIS GOLFE RAGUEBI BASQUETEBOL ANDEBOL VOLEIBOL NATACAO CICLISMO ATLETISMO REMO VELA SURF JUDO KARATE BOXE ESGRIMA XADREZ HOQUEI PATINAGEM CANOAGEM TRIATLO SALTO CORRIDA GINASTICA"),
                listOf("GOLO" to "O que todos querem marcar", "BOLAS" to "Rolam em campo", "BALIZA" to "Onde entra a bola", "ESTADIO" to "Onde se joga", "MEDALHAS" to "Prémios do pódio"),
            ),
        )

        /**
         * Word lists here differ from the Portuguese ones in length and count, so a board's word
         * choice and the hidden word for a given length change with the language.
         */
        private val EN_US = listOf(
            Category("", "All", emptyList(), emptyList()),
            Category(
                "animais", "Animals",
                words("CAT DOG LION TIGER ZEBRA GIRAFFE MONKEY RABBIT HORSE SHEEP PIG CHICKEN DUCK BEAR WOLF FOX MOLE SQUIRREL DOLPHIN WHALE SHARK OCTOPUS OWL EAGLE SPARROW"),
                listOf("GOAT" to "Gives milk and cheese", "MOUSE" to "Small rodent", "BEAVER" to "Builds dams", "PENGUIN" to "Bird that cannot fly", "ELEPHANT" to "Has a trunk"),
            ),
            Category(
                "frutas", "Fruits",
                words("APPLE PEAR BANANA ORANGE LEMON GRAPE STRAWBERRY CHERRY PEACH PLUM PINEAPPLE MELON WATERMELON KIWI MANGO PAPAYA FIG POMEGRANATE TANGERINE RASPBERRY BLACKBERRY BLUEBERRY COCONUT DATE APRICOT"),
                listOf("LIME" to "Green citrus", "GUAVA" to "Tropical fruit", "QUINCE" to "Fruit for jelly", "AVOCADO" to "Green and creamy", "MULBERRY" to "Silkworms eat its leaves"),
            ),
            Category(
                "cores", "Colors",
                words("BLUE GREEN YELLOW RED WHITE BLACK GRAY PINK PURPLE ORANGE BROWN GOLD SILVER BEIGE LILAC VIOLET TURQUOISE INDIGO CREAM SALMON CORAL OCHRE MAGENTA CYAN MAROON"),
                listOf("TEAL" to "Blue green", "KHAKI" to "Brownish green", "BRONZE" to "Third place", "EMERALD" to "Green gem", "LAVENDER" to "Pale purple"),
            ),
            Category(
                "paises", "Countries",
                words("PORTUGAL SPAIN FRANCE ITALY GERMANY BRAZIL ANGOLA CHINA JAPAN INDIA CANADA MEXICO CHILE PERU CUBA EGYPT GREECE SWEDEN NORWAY IRELAND POLAND TURKEY KENYA MOROCCO SWITZERLAND"),
                listOf("IRAN" to "Persian country", "MALTA" to "Mediterranean island", "RUSSIA" to "The largest country", "ROMANIA" to "Carpathian country", "COLOMBIA" to "Coffee country"),
            ),
            Category(
                "desporto", "Sports",
                words("SOCCER TENNIS GOLF RUGBY BASKETBALL HANDBALL VOLLEYBALL SWIMMING CYCLING ATHLETICS ROWING SAILING SURFING JUDO KARATE BOXING FENCING CHESS HOCKEY SKATING CANOEING TRIATHLON JUMPING RUNNING GYMNASTICS"),
                listOf("GOAL" to "What everyone wants to score", "BALLS" to "They roll on the field", "TROPHY" to "Winners' cup", "STADIUM" to "Where games are played", "REFEREES" to "They blow the whistle"),
            ),
        )
    }
}
