package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.layout.MeasurePolicy as LayoutMeasurePolicy

// Layout and game pieces of DispatchLambda's composable bodies: Row and Column measure policies,
// weights, the timed header's countdown and the buttons' hint counter.

/** The start alignment of spaced children. */
class SpacingAlign(@JvmField val kind: Byte)

/** Children spaced [space] dp apart, packed at the start (Arrangement.spacedBy). */
class SpacedBy(@JvmField val space: Float, @JvmField val align: SpacingAlign) :
    Arrangement.HorizontalOrVertical by Arrangement.spacedBy(space.dp)

/** A vertical alignment under the name the timed header gives it. */
class ScrollOptions(alignment: Alignment.Vertical) : Alignment.Vertical by alignment

/** A layout's measure policy; equal when the policy is, so a node keeps it across recompositions. */
open class LayoutPolicy(@JvmField val policy: LayoutMeasurePolicy) : LayoutMeasurePolicy by policy {
    /**
     * The runtime classes must match, so a ColumnPolicy and a RowPolicy wrapping equal policies
     * are never equal, and a switch between them counts as a change.
     */
    override fun equals(other: Any?) = other is LayoutPolicy && other.javaClass == javaClass && other.policy == policy

    /**
     * Only the policy is hashed. Objects that are equal share a policy, so their hashes match.
     */
    override fun hashCode() = policy.hashCode()
}

/**
 * This is a separate class only so that equals can tell it apart from a RowPolicy.
 */
class ColumnPolicy(policy: LayoutMeasurePolicy) : LayoutPolicy(policy)

class RowPolicy(policy: LayoutMeasurePolicy) : LayoutPolicy(policy)

/** Column's and Row's measure policies (remembered by foundation for their arguments). */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
object ColumnLayout {
    @Composable
    @JvmStatic
    fun policy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal) =
        ColumnPolicy(androidx.compose.foundation.layout.columnMeasurePolicy(arrangement, alignment))
}

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
object RowLayout {
    @Composable
    @JvmStatic
    fun policy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical) =
        RowPolicy(androidx.compose.foundation.layout.rowMeasurePolicy(arrangement, alignment))
}

object KeyUpdates {
    /** Sets a layout node's key hash through [applier] when inserting or when it changed. */
    @JvmStatic
    fun setHash(hash: Int, composer: Composer, block: NodeSetter, applier: Composer) {
        // The remembered slot holds the last hash that was set. An equal hash on recomposition
        // skips the setter, and inserting always runs it.
        if (composer.inserting || composer.rememberedValue() != hash) {
            composer.updateRememberedValue(hash)
            applier.apply(hash, block)
        }
    }
}

/** RowScope.weight outside a Row's content lambda. */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
internal fun rowWeight(weight: Float, fill: Boolean): Modifier =
    with(androidx.compose.foundation.layout.RowScopeInstance) { Modifier.weight(weight, fill) }

/** A Row child's weight (RowScope.weight), filling its share. */
class WeightElement(weight: Float, fill: Boolean) : Modifier by rowWeight(weight, fill)

object RowWeights {
    @JvmStatic
    fun weight(weight: Float): Modifier = rowWeight(weight, true)
}

object HintCounter {
    /** The hint button: one filled pip per hint left, one empty pip per hint used; disabled with none left. */
    @Composable
    @JvmStatic
    fun show(remaining: Int, onClick: Callback, modifier: Modifier) {
        // Clamping keeps both repeat counts non-negative, because String.repeat throws on a
        // negative count. Any count above MAX_HINTS shows every pip filled. Zero or less shows
        // every pip empty and disables the button.
        val left = remaining.coerceIn(0, TimedGameViewModel.MAX_HINTS)
        OutlinedButton(onClick = { onClick() }, modifier = modifier, enabled = left > 0) {
            Text("●".repeat(left) + "○".repeat(TimedGameViewModel.MAX_HINTS - left))
        }
    }
}

object UiHelpers {
    /** The seconds left as m:ss, in the error colour when [urgent]. */
    @Composable
    @JvmStatic
    fun countdown(secondsLeft: Int, modifier: Modifier? = Modifier, urgent: Boolean) {
        // Negative seconds show as 0:00. For example, 125 gives "2:05", 59 gives "0:59" and -3
        // gives "0:00".
        val seconds = secondsLeft.coerceAtLeast(0)
        Text(
            "%d:%02d".format(seconds / 60, seconds % 60),
            modifier = modifier ?: Modifier,
            color = if (urgent) MaterialTheme.colorScheme.error else Color.Unspecified,
            fontWeight = FontWeight.Bold,
        )
    }

    /** A text range packed with its start in the high 32 bits and its end in the low 32 bits. */
    @JvmStatic
    fun packRange(start: Int, end: Int): Long = (start.toLong() shl 32) or (end.toLong() and 0xFFFFFFFFL)
}

object WordSearchUi {
    /** The timed header's row: title on one side, countdown on the other. */
    @JvmField
    val headerArrangement: Arrangement.Horizontal = Arrangement.SpaceBetween

    @JvmField
    val titleArrangement: Arrangement.Vertical = Arrangement.Top

    /** The mystery word's row: its clue and one cell per letter, the letters shown once [revealed]. */
    @Composable
    @JvmStatic
    fun wordRow(hint: String, letterCount: Int, revealed: Boolean, answer: String?) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(hint)
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                for (i in 0 until letterCount) {
                    // letterCount alone sets the number of cells. With 5 cells, a revealed answer
                    // "CAT" reads C A T _ _. A longer answer is cut at letterCount, and a null
                    // answer leaves every cell as "_".
                    val letter = if (revealed && answer != null && i < answer.length) answer[i].toString() else "_"
                    Text(letter, fontWeight = FontWeight.Bold)
                }
            }
        }
    }
}

/** A surface's colours as packed Color values (Color.value). */
class SurfaceColors(@JvmField val container: Long, @JvmField val content: Long)

object Surfaces {
    @Composable
    @JvmStatic
    fun surface(colors: SurfaceColors, modifier: Modifier?, shape: Shape?, content: ComposableLambda) {
        // A null modifier or shape falls back to the plain Modifier or RectangleShape. The colours
        // hold Color.value bits in a Long, and toULong reinterprets those bits, so each colour
        // comes back unchanged.
        Surface(
            modifier = modifier ?: Modifier,
            shape = shape ?: RectangleShape,
            color = Color(colors.container.toULong()),
            contentColor = Color(colors.content.toULong()),
            content = content.asComposable(),
        )
    }
}

/** The game's colours provided to [content] (ColorScheme.local). */
@Composable
fun provideGameColors(colors: ColorScheme, content: ComposableLambda) {
    // Only content sees these colours through ColorScheme.local. Outside it, the enclosing value
    // stays in effect.
    CompositionLocalProvider(ColorScheme.local provides colors, content = content.asComposable())
}
