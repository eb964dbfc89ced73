package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.NavType
import androidx.navigation.Navigator

// Navigation's value types and navigators: the bases of ParcelableArrayValueType and
// ActivityHostNavigator and the helpers they call.

/** Navigation's NavType as the value types name its members: [typeName] is its name. */
abstract class BundleValueType(nullableAllowed: Boolean) : NavType<Any?>(nullableAllowed) {
    abstract fun typeName(): String

    /**
     * Every read of name calls typeName again.
     */
    override val name: String
        get() = typeName()

    /**
     * The untyped Bundle.get suits a value of Any?. It returns null for a missing key.
     */
    @Suppress("DEPRECATION")
    override fun get(bundle: Bundle, key: String): Any? = bundle.get(key)

    /**
     * This always throws, so any string default declared for this type fails when parsed.
     */
    override fun parseValue(value: String): Any? = throw UnsupportedOperationException("Arrays don't support default values.")
}

object ValueUtils {
    @JvmStatic
    fun equal(first: Any?, second: Any?) = Equality.areEqual(first, second)
}

object ArrayHelpers {
    /**
     * Arrays are compared element by element. Two nulls are equal, but one null and one not are
     * not.
     */
    @JvmStatic
    fun contentEquals(first: Array<out Parcelable?>?, second: Array<out Parcelable?>?) = first contentEquals second
}

/** The name a navigator is registered under, as Navigator.Name gives it. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class NavigatorName(val value: String)

/** Navigation's destination as the files' navigators take it. */
open class DestinationNode(navigatorName: String) : NavDestination(navigatorName)

/** What an activity destination shows of itself in messages. */
class DestinationDetails {
    @JvmField
    var label: String? = null
}

/** A destination that an activity navigator opens. */
class ActivityDestination(navigatorName: String = "activity") : DestinationNode(navigatorName) {
    @JvmField
    val details = DestinationDetails()
}

/**
 * Navigation's Navigator: navigating and popping go to [navigateTo] and [pop]; [name] comes from
 * the class's NavigatorName, the name to add it to a NavigatorProvider under.
 */
abstract class NavigatorBase : Navigator<DestinationNode>() {
    /**
     * Read by reflection on each access. The !! throws NullPointerException for a subclass without
     * NavigatorName.
     */
    val name: String
        get() = javaClass.getAnnotation(NavigatorName::class.java)!!.value

    abstract fun navigateTo(node: DestinationNode): DestinationNode?

    abstract fun pop(): Boolean

    /**
     * A new destination carries the navigator's registered name, so a subclass lacking the
     * annotation fails here too.
     */
    override fun createDestination() = DestinationNode(name)

    /**
     * args, navOptions and extras are dropped; only the destination reaches navigateTo.
     */
    override fun navigate(destination: DestinationNode, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Extras?): NavDestination? =
        navigateTo(destination)

    override fun popBackStack() = pop()
}

object ContextChain {
    /**
     * The sequence ends at the first null from next, and a null seed gives an empty sequence.
     */
    @JvmStatic
    fun generateSequence(seed: Any?, next: (Any?) -> Any?): Sequence<Any?> = kotlin.sequences.generateSequence(seed, next)
}

/** One step along a chain of contexts (mode 3): a wrapper's base context, or null at the end. */
class ModifierFilterKey(@JvmField val mode: Byte) : (Any?) -> Any? {
    /**
     * A context that is not a wrapper ends the chain. mode is not read here.
     */
    override fun invoke(context: Any?): Context? = (context as? ContextWrapper)?.baseContext
}
