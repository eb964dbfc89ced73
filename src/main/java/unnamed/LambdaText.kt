package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.view.textclassifier.TextClassification
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.TextUnit
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

// Styled text as the timed header builds it, and the text context menu with its classified items
// (DispatchLambda case 24).

/** A styled text (AnnotatedString) and its plain [text]. */
class RichText(@JvmField val annotated: AnnotatedString) {
    @JvmField
    val text: String = annotated.text
}

/**
 * A span style (SpanStyle) from its compiled arguments: bit n of [defaults] leaves argument n
 * unspecified.
 */
class TextSpanStyle(
    color: Long, fontSize: Long, fontWeight: FontWeight?, fontStyle: Any?, fontSynthesis: Any?,
    fontFamily: FontFamily?, fontFeatureSettings: String?, letterSpacing: Long, baselineShift: Any?,
    textGeometricTransform: TextGeometricTransform?, localeList: LocaleList?, background: Long, textDecoration: TextDecoration?,
    shadow: Shadow?, defaults: Int,
) {
    @JvmField
    val spanStyle: SpanStyle

    init {
        // Bit n of defaults set means argument n was left out. For example, defaults = 0b101
        // leaves color (bit 0) and fontWeight (bit 2) unspecified.
        fun given(argument: Int) = defaults and (1 shl argument) == 0
        // Unset colors and sizes fall back to the Unspecified sentinels, and unset nullable
        // arguments to null. The casts run before takeIf, so an unset argument must still be null
        // or of the right type.
        spanStyle = SpanStyle(
            color = if (given(0)) Color(color.toULong()) else Color.Unspecified,
            fontSize = if (given(1)) textUnit(fontSize) else TextUnit.Unspecified,
            fontWeight = fontWeight.takeIf { given(2) },
            fontStyle = (fontStyle as FontStyle?).takeIf { given(3) },
            fontSynthesis = (fontSynthesis as FontSynthesis?).takeIf { given(4) },
            fontFamily = fontFamily.takeIf { given(5) },
            fontFeatureSettings = fontFeatureSettings.takeIf { given(6) },
            letterSpacing = if (given(7)) textUnit(letterSpacing) else TextUnit.Unspecified,
            baselineShift = (baselineShift as BaselineShift?).takeIf { given(8) },
            textGeometricTransform = textGeometricTransform.takeIf { given(9) },
            localeList = localeList.takeIf { given(10) },
            background = if (given(11)) Color(background.toULong()) else Color.Unspecified,
            textDecoration = textDecoration.takeIf { given(12) },
            shadow = shadow.takeIf { given(13) },
        )
    }
}

/** A style applied from [start]; the range stays open (end unset) until it is popped. */
class StyleRange(@JvmField val style: TextSpanStyle, @JvmField val start: Int, end: Int, defaults: Int) {
    /**
     * Bit 2 of defaults leaves end unset. Int.MIN_VALUE marks an open range, which build ends at
     * the text's length.
     */
    @JvmField
    var end: Int = if (defaults and 4 != 0) Int.MIN_VALUE else end
}

/** Builds a [RichText] (AnnotatedString.Builder): text in [buffer], styles pushed and popped over it. */
class RichTextBuilder {
    @JvmField
    val buffer = StringBuilder()

    @JvmField
    val styles = ArrayList<StyleRange>()

    @JvmField
    val styleStack = ArrayList<StyleRange>()

    /** Closes the styles pushed since the one at [index] of [styles], that one included, at the current end of the text. */
    fun pop(index: Int) {
        // The index must name a range already added. Any larger index throws
        // IllegalArgumentException with this message.
        require(index < styles.size) { "$index should be less than ${styles.size}" }
        val target = styles[index]
        // Ranges come off the top of the stack, each ending at the current text length. If target
        // is not on the stack, the whole stack is emptied.
        while (styleStack.isNotEmpty()) {
            val range = styleStack.removeAt(styleStack.size - 1)
            range.end = buffer.length
            // This compares identity, not equality, so two ranges with the same style and start
            // stay distinct pushes.
            if (range === target) return
        }
    }

    fun build(): RichText {
        val length = buffer.length
        // Open ranges end at the length here. A style pushed at 3 and never popped over 10
        // characters covers 3 until 10.
        val spans = styles.map { AnnotatedString.Range(it.style.spanStyle, it.start, if (it.end == Int.MIN_VALUE) length else it.end) }
        return RichText(AnnotatedString(buffer.toString(), spans))
    }
}

/** A packed text range: start in the high 32 bits, end in the low 32 bits. */
class TextRange(@JvmField val packed: Long) {
    companion object {
        @JvmStatic
        fun equalsRange(first: Long, second: Long): Boolean = first == second

        /**
         * Collapsed means start equals end. For start 5 and end 5 the packed value is (5L shl 32)
         * or 5, and both halves read 5.
         */
        @JvmStatic
        fun isCollapsed(packed: Long): Boolean = (packed ushr 32).toInt() == packed.toInt()

        /**
         * A backward selection has start after end, so the lower bound is the smaller half.
         */
        @JvmStatic
        fun min(packed: Long): Int = minOf((packed ushr 32).toInt(), packed.toInt())
    }
}

/** Maps offsets of the original text to the shown text. */
fun interface OffsetMapping {
    fun map(offset: Int): Int
}

/** The actions a text's context menu offers. */
interface TextToolbarHost {
    fun cut()

    fun copy()

    fun paste()

    fun selectAll()
}

/** An item of a text context menu. */
class MenuItem(@JvmField val label: String, @JvmField val action: () -> Unit)

/** A context menu's items in order. */
class MenuBuilder {
    @JvmField
    val items = ArrayList<Any>()
}

/** A text classifier. */
interface Classifier

/** A classification: the range and text it was made for, its action icons and the platform's result. */
class ClassificationResult(
    @JvmField val range: Long,
    @JvmField val text: String,
    @JvmField val icons: ArrayList<Drawable?>,
    @JvmField val classification: TextClassification,
)

/** A flag holding a value, set and cleared atomically. */
class AtomicFlag {
    /**
     * Null means cleared: set(null) clears the flag and any other value sets it.
     */
    private val value = AtomicReference<Any?>(null)

    fun isSet(): Boolean = value.get() != null

    fun set(newValue: Any?) = value.set(newValue)
}

/** A classifier that keeps its last result; [refreshPending] is set when a new one is ready. */
class CachingClassifier(@JvmField val owner: Any?, @JvmField val lastResult: State<ClassificationResult?>) : Classifier {
    @JvmField
    val refreshPending = AtomicFlag()
}

/** A menu item that runs a classification's action [index] (-1: its main intent or click listener). */
class ClassificationItem(
    @JvmField val owner: Any?,
    @JvmField val classification: TextClassification,
    @JvmField val index: Int,
    @JvmField val icon: Drawable?,
)

/** The selection state of a text: what its context menu is built from. */
class TextSelectionHandler(
    private val editable: Boolean,
    private val text: RichText?,
    @JvmField val selection: TextRange?,
    @JvmField val offsetMapping: OffsetMapping,
    @JvmField val classifier: Classifier?,
) {
    fun isEditable(): Boolean = editable

    fun selectedText(): RichText? = text
}

/** Runs a task on a background thread. */
class TaskExecutor(executor: Executor) : Executor by executor

object ClassifierDefaults {
    @JvmField
    val executor = TaskExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
}

/** A one-argument lambda chosen by kind; kind 19 adds a text's standard items (cut, copy, paste, select all) to a menu. */
class SingleArgLambda(
    private val handler: TextSelectionHandler,
    private val host: TextToolbarHost,
    private val context: Context,
    private val kind: Byte,
) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? {
        // The argument must be a MenuBuilder, or this throws ClassCastException.
        val menu = argument as MenuBuilder
        val selection = handler.selection
        // A null or collapsed selection gets neither cut nor copy. Paste needs only an editable
        // text, select all is always added, and the order of adds is the menu's order.
        val hasSelection = selection != null && !TextRange.isCollapsed(selection.packed)
        val resources = context.resources
        if (handler.isEditable() && hasSelection) menu.items.add(MenuItem(resources.getString(android.R.string.cut), host::cut))
        if (hasSelection) menu.items.add(MenuItem(resources.getString(android.R.string.copy), host::copy))
        if (handler.isEditable()) menu.items.add(MenuItem(resources.getString(android.R.string.paste), host::paste))
        menu.items.add(MenuItem(resources.getString(android.R.string.selectAll), host::selectAll))
        return Unit
    }
}

/** An app that processes the selected text (ACTION_PROCESS_TEXT). */
class ProcessTextItem(@JvmField val label: String, @JvmField val intent: Intent)

/** Adds one item per app that can process the selected part of [text] (read-only unless [editable]). */
internal fun addProcessTextItems(menu: MenuBuilder, context: Context, editable: Boolean, text: String, range: Long) {
    /**
     * Either end may come first. Both are clamped to the text so substring cannot throw on an
     * out-of-range selection.
     */
    val start = minOf((range ushr 32).toInt(), range.toInt()).coerceIn(0, text.length)
    val end = maxOf((range ushr 32).toInt(), range.toInt()).coerceIn(0, text.length)
    /**
     * An empty selection adds nothing and skips the package query.
     */
    if (start == end) return
    val packageManager = context.packageManager
    val query = Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
    for (info in packageManager.queryIntentActivities(query, 0)) {
        // Each item names one activity by class, so that activity receives the selected text
        // directly.
        val intent = Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
            .setClassName(info.activityInfo.packageName, info.activityInfo.name)
            .putExtra(Intent.EXTRA_PROCESS_TEXT, text.substring(start, end))
            .putExtra(Intent.EXTRA_PROCESS_TEXT_READONLY, !editable)
        // The label is the activity's own, loaded through the package manager.
        menu.items.add(ProcessTextItem(info.loadLabel(packageManager).toString(), intent))
    }
}
