package app.dallemex

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inspector.WindowInspector
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The app as a user sees it under Robolectric: started as Android starts it, read and tapped through semantics. */
class Screen {
    /**
     * setup() takes the activity through create, start and resume, as Android does at launch.
     */
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity get() = controller.get()

    /**
     * The result is not checked; each test's later assertions fail if the menu never shows.
     */
    init {
        // The app shows its menu once the stored settings are read.
        waitFor("Sopa de Letras")
    }

    /** Runs what the main thread has to do now and in the next frame. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))

    /** Idles until [text] is on the screen, for what other threads (the DataStore's writes) bring in. */
    fun waitFor(text: String, tries: Int = 100): Boolean = waitUntil(tries) { text in texts() }

    /** Lets [seconds] pass, a second at a time, on the clocks of the games, which count them on the main looper. */
    fun pass(seconds: Int) = repeat(seconds) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    /** A player's moment before the next tap: a second of the app running. */
    fun moment() = waitUntil(20) { false }

    /** Idles until [check] holds, as [waitFor] does. */
    fun waitUntil(tries: Int = 100, check: () -> Boolean): Boolean {
        // Each try runs 16 ms of the main looper, then sleeps 50 ms of real time so writes from
        // other threads can land. 100 tries take about 5 s.
        repeat(tries) {
            idle()
            if (check()) return true
            Thread.sleep(50)
        }
        return false
    }

    /** The view that Compose draws in: the child of the activity's ComposeView. */
    private fun composeView(): View = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(0)

    /** The compose views of every window: the activity's, then a sheet's over it, which draws in a window of its own. */
    private fun roots(): List<SemanticsNode> = WindowInspector.getGlobalWindowViews().flatMap(::composeViews)
        .map { it.semanticsOwner.unmergedRootSemanticsNode }

    /**
     * The walk stops at the first ViewRootForTest on each branch and does not search below it.
     */
    private fun composeViews(view: View): List<ViewRootForTest> =
        if (view is ViewRootForTest) listOf(view) else (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { composeViews(group.getChildAt(it)) } }.orEmpty()

    private fun nodes(): List<SemanticsNode> = roots().flatMap(::nodes)

    /**
     * Pre-order: a node comes before its children, so a parent's text is listed before its
     * descendants' texts.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    private fun SemanticsNode.ownTexts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** Every text on the screen, in layout order. */
    fun texts(): List<String> = nodes().flatMap { it.ownTexts() }

    /** Taps the first clickable element that shows [text]. */
    fun tap(text: String) {
        // The target is the first node showing the text whose own or nearest ancestor's OnClick
        // exists. A text inside a button taps the button. A match with no clickable ancestor is
        // skipped.
        val action = nodes().filter { text in it.ownTexts() }.firstNotNullOfOrNull { target ->
            generateSequence(target) { it.parent }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsActions.OnClick)?.action }
        }
        // Throws IllegalStateException naming the text when nothing is clickable.
        checkNotNull(action) { "nothing to tap at $text" }.invoke()
        idle()
    }

    /** Types [text] into the text field labelled [label]. */
    fun type(label: String, text: String) {
        // nodes(node) includes the field itself, so a label that is either the field's own text or
        // a descendant's counts.
        val field = nodes().first { node -> node.config.getOrNull(SemanticsActions.SetText) != null && nodes(node).any { label in it.ownTexts() } }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }

    /** The board's letter cells in row-major order, each letter with its centre: the letters of the most common height. */
    @OptIn(androidx.compose.ui.InternalComposeUiApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
    fun cells(): List<Pair<Char, Offset>> {
        // The board composes its cells when it is measured, which a device does for its next frame.
        (composeView() as ViewRootForTest).measureAndLayoutForTest()
        idle()
        // Only texts that are one letter are kept, so digit labels such as the found marker "1"
        // are left out. Zero-width nodes are not laid out.
        val letters = nodes().filter { it.ownTexts().singleOrNull()?.singleOrNull()?.isLetter() == true && it.size.width > 0 }
        // The board has the most letters of one height, so other single letters of another size
        // drop out. maxBy throws when no letter shows.
        val height = letters.groupingBy { it.size.height }.eachCount().maxBy { it.value }.key
        // Rows are banded by y / 4, so centres 101.2 and 102.9 both fall in band 25 and sort by x
        // within it.
        return letters.filter { it.size.height == height }
            .sortedWith(compareBy({ (it.boundsInRoot.center.y / 4).toInt() }, { it.boundsInRoot.center.x }))
            .map { it.ownTexts().single().single() to it.boundsInRoot.center }
    }

    /** A finger's drag on the board from one point to another, in the compose view's coordinates. */
    fun drag(from: Offset, to: Offset) =
        drag(composeView(), from, to, ::idle)

    /** Where each of [words] is spelt on the board along the eight directions, as a player looks: the word, its first and last cell. */
    fun locate(words: List<String>): List<Triple<String, Offset, Offset>> {
        val cells = cells()
        // Assumes a square board: 36 cells give side 6.
        val side = kotlin.math.sqrt(cells.size.toDouble()).toInt()
        // Every start and direction gives one path as long as the word. Paths that leave the board
        // are dropped. A word that reads the same both ways matches twice.
        return words.flatMap { word ->
            cells.indices.flatMap { start -> directions.map { (dr, dc) -> word.indices.map { (start / side + dr * it) to (start % side + dc * it) } } }
                .filter { path -> path.all { (r, c) -> r in 0 until side && c in 0 until side } }
                .filter { path -> path.joinToString("") { (r, c) -> cells[r * side + c].first.toString() } == word }
                .map { path -> Triple(word, cells[path.first().let { (r, c) -> r * side + c }].second, cells[path.last().let { (r, c) -> r * side + c }].second) }
        }
    }

    /** Drags across every place where one of [words] is spelt. */
    fun findWords(words: List<String>) = locate(words).forEach { (_, from, to) -> drag(from, to) }

    /**
     * Steps as (row, column): right, down, the four diagonals and the three reverses.
     */
    private val directions = listOf(0 to 1, 1 to 0, 1 to 1, -1 to 1, 0 to -1, -1 to 0, -1 to -1, 1 to -1)

    /** Draws the window into target/screenshots/[name].png and returns the file. */
    fun screenshot(name: String): File {
        val view = activity.window.decorView
        // createBitmap throws on a zero width or height, which a window has before layout.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screenshots/$name.png").absoluteFile
        // mkdirs makes target/screenshots on the first call and does nothing after.
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}

/** A finger's drag across [view] from one point to another, [idle] after each event. */
fun drag(view: View, from: Offset, to: Offset, idle: () -> Unit) {
    // Every event of one drag shares this down time, as events of one gesture do.
    val start = SystemClock.uptimeMillis()
    // Compose reads the raw (screen) position too: the event carries both, as a device gives them.
    val onScreen = IntArray(2).also(view::getLocationOnScreen)
    fun send(action: Int, x: Float, y: Float, time: Long) {
        // The event is made at the screen position and then shifted back, so x and y are local to
        // the view while the raw position stays on screen.
        val event = MotionEvent.obtain(start, start + time, action, x + onScreen[0], y + onScreen[1], 0)
        event.offsetLocation(-onScreen[0].toFloat(), -onScreen[1].toFloat())
        view.dispatchTouchEvent(event)
        event.recycle()
        idle()
    }
    send(MotionEvent.ACTION_DOWN, from.x, from.y, 0)
    // Twelve moves 16 ms apart. From x 0 to x 120 each step moves 10.
    for (step in 1..12) send(MotionEvent.ACTION_MOVE, from.x + (to.x - from.x) * step / 12, from.y + (to.y - from.y) * step / 12, step * 16L)
    // The up comes at 208 ms, one step after the last move.
    send(MotionEvent.ACTION_UP, to.x, to.y, 13 * 16L)
}
