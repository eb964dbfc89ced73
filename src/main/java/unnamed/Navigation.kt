package unnamed

import android.content.Context
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator
import androidx.navigation.createGraph
import androidx.navigation.navOptions
import androidx.navigation.Navigator as NavNavigator

// The app's navigation controller and the names the files give its parts.

/** The controller as MainActivity.openGameCampaign navigates it. */
open class RouteRegistry(context: Context) : NavHostController(context) {
    init {
        // Both are registered before any graph is set. getNavigator throws for a navigator never
        // added.
        navigatorProvider.addNavigator(ComposeNavigator())
        navigatorProvider.addNavigator(DialogNavigator())
    }
}

/**
 * The controller as the screens' actions use it. [state] mirrors the back stack after each change
 * and [resultSetter] is the back callback that NavigationAction enables while [pending].
 */
class Navigator(context: Context) : RouteRegistry(context) {
    /**
     * It is created disabled and intercepts back only once enabled.
     */
    @JvmField
    val resultSetter = ResultSetter(this)

    @JvmField
    var pending = false

    @JvmField
    val state = NavState()

    init {
        // The mirror is rebuilt from currentBackStack on each change, so state.backStack is a
        // fresh list, not a live view.
        addOnDestinationChangedListener { _, _, _ ->
            state.backStack = BackStack().apply { currentBackStack.value.mapTo(this, ::BackStackEntry) }
        }
    }

    fun goBack() {
        // The result of popBackStack, false when nothing was popped, is dropped.
        popBackStack()
    }

    companion object {
        @JvmStatic
        fun navigate(navigator: Navigator, route: String) = navigator.navigate(route)
    }
}

class ResultSetter(private val navigator: Navigator) : OnBackPressedCallback(false) {
    /**
     * While enabled, back goes through the controller instead of the activity's default handling.
     */
    override fun handleOnBackPressed() = navigator.goBack()
}

class NavState {
    @JvmField
    var backStack: BackStack? = BackStack()
}

class BackStack : ArrayList<BackStackEntry>()

class BackStackEntry(val entry: NavBackStackEntry) {
    /**
     * The destination is read once, at construction.
     */
    @JvmField
    val destination: NavDestination = entry.destination
}

/** The app's graph: the destinations of a built graph, under a class that marks it as a graph. */
class NavigationGraph(navigator: NavNavigator<out NavGraph>) : NavGraph(navigator)

/** The router that MainActivity.openGameCampaign takes. */
class CampaignRouter(@JvmField val routeRegistry: RouteRegistry)

object RouteHandlers {
    @JvmStatic
    fun buildRouteDestination(block: (NavOptionsBuilder) -> Unit): NavOptions = navOptions(block)
}

/** The options of a campaign level's navigation: the level left behind is popped. */
class IndexConfig(@JvmField val index: Int, @JvmField val variant: Byte) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // An inclusive pop removes the named level too. Index 3 pops up to and including
        // "gameCampaign/3", so back does not return to it.
        builder.popUpTo(StringConcat.withNumber("gameCampaign/", index)) { inclusive = true }
    }
}

object StringConcat {
    @JvmStatic
    fun withNumber(prefix: String, number: Int) = prefix + number

    @JvmStatic
    fun concat(first: String?, second: String?, third: String?) = first + second + third
}

@Composable
fun rememberNavigator(): Navigator {
    // The context is read outside the saver so that restore builds its controller with the
    // composition's context.
    val context = LocalContext.current
    // The saver keeps navigation state across recreation. Restore makes a new controller and then
    // applies the saved state.
    return rememberSaveable(
        saver = Saver(save = { it.saveState() }, restore = { Navigator(context).apply { restoreState(it) } })
    ) { Navigator(context) }
}

@Composable
fun rememberGraph(navigator: Navigator, start: String, builder: NavGraphBuilder.() -> Unit): NavigationGraph =
    remember(navigator) {
        // The graph is built once per navigator, and a different navigator rebuilds it.
        NavigationGraph(navigator.navigatorProvider.getNavigator(NavGraphNavigator::class.java)).apply {
            // This copies the built graph's destinations in. start must be the route of one of
            // them.
            addAll(navigator.createGraph(start, null, builder))
            setStartDestination(start)
        }
    }
