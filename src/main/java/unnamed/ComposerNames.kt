@file:OptIn(InternalComposeApi::class)

package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ScopeUpdateScope

// Compose's composer under the names the files call it by: the compiled form of composables
// (groups, remembered slots, change checks, node emission) as the Compose compiler writes it.
// Compose's Composer is a sealed interface, so no class of ours can stand for it: the Kotlin files
// reach it through these extensions, and the Java files call its own members.

/** The remembered slot. */
fun Composer.K(): Any? = rememberedValue()
fun Composer.C(): Any? = rememberedValue()
fun Composer.g0(value: Any?) = updateRememberedValue(value)
fun Composer.h0(value: Any?) = updateRememberedValue(value)

/** Change checks of a parameter against its slot. */
fun Composer.f(value: Any?) = changed(value)
fun Composer.h(value: Any?) = changedInstance(value)
fun Composer.d(value: Int) = changed(value)
fun Composer.e(value: Long) = changed(value)
fun Composer.c(value: Float) = changed(value)
fun Composer.g(value: Boolean) = changed(value)

/** Groups: a replaceable group ends with p(false), a node with p(true). */
fun Composer.W(key: Int) = startReplaceGroup(key)
fun Composer.p(node: Boolean) = if (node) endNode() else endReplaceGroup()
fun Composer.X(key: Int): Composer = startRestartGroup(key)
fun Composer.r(): yd1? = endRestartGroup()?.let(::yd1)
/** Whether the body runs: it does when a parameter changed or the group cannot be skipped. */
fun Composer.N(flags: Int, parametersChanged: Boolean) = parametersChanged || !skipping
fun Composer.Q() = skipToGroupEnd()

/** Composition locals. */
fun <T> Composer.j(local: CompositionLocal<T>): T = consume(local)
fun Composer.l(): CompositionLocalMap = currentCompositionLocalMap

/** Node emission: a reusable node is created while inserting and reused otherwise. */
fun Composer.Z() = startReusableNode()
fun <T> Composer.k(factory: () -> T) = createNode(factory)
fun Composer.j0() = useNode()
val Composer.S: Boolean get() = inserting
val Composer.T: Long get() = compoundKeyHash.toLong()

/** A restart group's scope: setting [d] gives the block that recomposes the group. */
class yd1(private val scope: ScopeUpdateScope) {
    var d: ((Composer, Int) -> Unit)? = null
        set(block) {
            field = block
            if (block != null) scope.updateScope(block)
        }
}
