package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner

// The activity's window: edge-to-edge drawing, the system bars' colours and the content's owners.

open class ComposeActivity : ComponentActivity()

/** Lets the content draw behind the system bars; installed before the activity's onCreate. */
open class EdgeToEdgeLegacy(private val activity: Activity, private val variant: Byte) {
    constructor(activity: Activity) : this(activity, 0)

    fun install() = WindowCompat.setDecorFitsSystemWindows(activity.window, false)
}

class EdgeToEdgeApi31(activity: Activity) : EdgeToEdgeLegacy(activity)

/** Tells whether the resources are in night mode. */
class DarkModeDetector(private val variant: Byte) {
    fun isDark(resources: Resources) =
        resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}

/** A system bar's scrim: [lightScrim] on light content, [darkScrim] on dark. */
class SystemBarColors(private val lightScrim: Int, private val darkScrim: Int, val detector: DarkModeDetector) {
    fun scrim(dark: Boolean) = if (dark) darkScrim else lightScrim
}

object SystemBarScrims {
    @JvmField
    val lightScrim = Color.argb(0xe6, 0xFF, 0xFF, 0xFF)

    @JvmField
    val darkScrim = Color.argb(0x80, 0x1b, 0x1b, 0x1b)

    @JvmField
    var cachedImpl: SystemBarsImpl? = null
}

/** Colours the bars and their icons for the SDK level; the subclasses add what each level can do. */
open class SystemBarsImpl {
    open fun setUp(status: SystemBarColors, navigation: SystemBarColors, window: Window, view: View, statusDark: Boolean, navigationDark: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = status.scrim(statusDark)
        window.navigationBarColor = navigation.scrim(navigationDark)
        WindowInsetsControllerCompat(window, view).run {
            isAppearanceLightStatusBars = !statusDark
            isAppearanceLightNavigationBars = !navigationDark
        }
    }

    open fun configureWindow(window: Window) {}
}

open class SystemBarsImpl28 : SystemBarsImpl() {
    override fun configureWindow(window: Window) {
        window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }
}

open class SystemBarsImpl29 : SystemBarsImpl28() {
    override fun setUp(status: SystemBarColors, navigation: SystemBarColors, window: Window, view: View, statusDark: Boolean, navigationDark: Boolean) {
        super.setUp(status, navigation, window, view, statusDark, navigationDark)
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = false
    }
}

open class SystemBarsImpl30 : SystemBarsImpl29() {
    override fun configureWindow(window: Window) {
        window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
    }
}

class SystemBarsImpl35 : SystemBarsImpl30()

/** Sets the bars up from the current resources' night mode. */
class EdgeToEdgeRunner(
    private val impl: SystemBarsImpl,
    private val status: SystemBarColors,
    private val navigation: SystemBarColors,
    private val activity: Activity,
    private val view: View,
) : Runnable {
    override fun run() = impl.setUp(
        status, navigation, activity.window, view,
        status.detector.isDark(view.resources), navigation.detector.isDark(view.resources),
    )
}

/** The hidden view that marks the decor as set up, and sets the bars up again when the night mode changes. */
class SystemBarsProbeView(private val runner: EdgeToEdgeRunner, context: Context) : View(context) {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        runner.run()
    }
}

object LayoutDefaults {
    @JvmField
    val defaultLayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
}

object ProviderResolver {
    @JvmStatic
    fun findLifecycleOwner(view: View) = view.findViewTreeLifecycleOwner()

    @JvmStatic
    fun createState(initial: Any?) = ProviderImpl(androidx.compose.runtime.mutableStateOf(initial))

    /** The game's colours provided to [content]: see provideGameColors. */
    @androidx.compose.runtime.Composable
    @JvmStatic
    fun provideColors(colors: ColorScheme, content: ComposableLambda) = provideGameColors(colors, content)
}

object ViewModelOwnerLookup {
    @JvmStatic
    fun findViewModelStoreOwner(view: View) = view.findViewTreeViewModelStoreOwner()
}

object SavedStateResolver {
    @JvmStatic
    fun findSavedStateOwner(view: View) = view.findViewTreeSavedStateRegistryOwner()
}
