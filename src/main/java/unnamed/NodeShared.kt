package unnamed

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.SpringSpec
import androidx.compose.ui.node.LayoutModifierNode
import kotlinx.coroutines.launch

// Names that several files use.

/** A layout modifier node measured through the Java-facing measure (ModifierNodeBase bridges it). */
interface Scope : LayoutModifierNode {
    fun measure(host: MeasureHost, measurable: MeasureInput, constraints: Long): MeasureOutcome
}

/** A function of two arguments, as Kotlin's Function2. */
interface BinaryFunction<in P1, in P2, out R> : (P1, P2) -> R

object CoroutineUtils {
    /** The changed flags a restarted composable passes on: Compose's updateChangedFlags. */
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    @JvmStatic fun changedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    /** Throws the exception that a resumed result carries, if it carries one. */
    @JvmStatic
    fun throwOnFailure(result: Result<Any?>) {
        result.getOrThrow()
    }
}

/** A spring spec serving where Compose takes a finite animation spec. */
class SpringConfig<T>(@JvmField val spec: SpringSpec<T>) : FiniteAnimationSpec<T> by spec {
    val dampingRatio: Float get() = spec.dampingRatio
    val stiffness: Float get() = spec.stiffness
    val visibilityThreshold: T? get() = spec.visibilityThreshold
}

object AnimationSpecs {
    /**
     * CoroutineScope.launch with its compiled defaults: bit 1 of [defaults] takes the empty
     * context, bit 2 the default start; [block] is a suspend lambda of the scope.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun launch(
        scope: kotlinx.coroutines.CoroutineScope, context: kotlin.coroutines.CoroutineContext?, block: Function2<*, *, *>, defaults: Int,
    ): kotlinx.coroutines.Job = scope.launch(
        if (defaults and 1 != 0 || context == null) kotlin.coroutines.EmptyCoroutineContext else context,
        block = block as suspend kotlinx.coroutines.CoroutineScope.() -> Unit,
    )

    /**
     * Compose's spring with its compiled defaults: bit 1 of [defaults] takes the default damping
     * ratio (no bounce), bit 2 the default stiffness (medium), bit 4 no visibility threshold.
     */
    @JvmStatic
    fun <T> spring(dampingRatio: Float, stiffness: Float, visibilityThreshold: T?, defaults: Int): SpringConfig<T> =
        SpringConfig(
            androidx.compose.animation.core.spring(
                if (defaults and 1 != 0) Spring.DampingRatioNoBouncy else dampingRatio,
                if (defaults and 2 != 0) Spring.StiffnessMedium else stiffness,
                if (defaults and 4 != 0) null else visibilityThreshold,
            )
        )

    /** Compose's DisposableEffect with the composer passed: see disposableEffectWith. */
    @JvmStatic
    fun disposableEffect(key: Any?, effect: ConfigBlock, composer: androidx.compose.runtime.Composer) = disposableEffectWith(key, effect, composer)

    /** Content that reports its measured size: see MeasureContent.measured. */
    @androidx.compose.runtime.Composable
    @JvmStatic
    fun measuredContent(state: MeasurerState, onMeasured: Callback) = MeasureContent.measured(state, onMeasured)
}

/** The slot table writer an applied change edits: it records the slots a removal cleared. */
open class SlotWriter {
    @JvmField
    val removedSlots = LinkedHashMap<Int, Any?>()

    fun trackRemoval(slot: Int, value: Any?) {
        removedSlots[slot] = value
    }
}

/**
 * Collects what an applied change removes: remembered values to forget and reusable nodes to
 * release; [dispatch] then tells them, the values in reverse order of their removal.
 */
open class RememberManager {
    @JvmField
    val releasedNodes = ArrayList<ReusableNode>()

    @JvmField
    val forgotten = ArrayList<RememberedValue>()

    fun forget(value: RememberedValue) {
        forgotten.add(value)
    }

    fun dispatch() {
        for (i in forgotten.indices.reversed()) forgotten[i].observer.onForgotten()
        forgotten.clear()
        for (node in releasedNodes) node.onRelease()
        releasedNodes.clear()
    }
}
