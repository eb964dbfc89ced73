package app.dallemex

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The app as a user sees it under Robolectric: started as Android starts it, read and tapped through semantics. */
class Screen {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity get() = controller.get()

    init {
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles until [text] is on the screen, for what other threads (the DataStore's writes) bring in. */
    fun waitFor(text: String): Boolean {
        repeat(100) {
            idle()
            if (text in texts()) return true
            Thread.sleep(50)
        }
        return false
    }

    private fun root(): SemanticsNode {
        val host = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        return (host.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
    }

    private fun nodes(node: SemanticsNode = root()): List<SemanticsNode> = listOf(node) + node.children.flatMap(::nodes)

    private fun SemanticsNode.ownTexts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /** Every text on the screen, in layout order. */
    fun texts(): List<String> = nodes().flatMap { it.ownTexts() }

    /** Taps the clickable element that shows [text]. */
    fun tap(text: String) {
        val target = nodes().first { text in it.ownTexts() }
        var node: SemanticsNode? = target
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        checkNotNull(node?.config?.getOrNull(SemanticsActions.OnClick)?.action) { "nothing to tap at $text" }.invoke()
        idle()
    }

    /** Draws the window into target/screenshots/[name].png and returns the file. */
    fun screenshot(name: String): File {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screenshots/$name.png").absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
