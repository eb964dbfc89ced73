/*
 * Sets up the window's system bars and the Compose content, and also holds static helpers for
 * campaign routing and for reading animated values. onCreate first installs an edge-to-edge helper
 * chosen by SDK level. It then builds the status bar and navigation bar color settings and picks
 * an SDK-specific bar implementation, shared through a static cache. Next it adds a hidden probe
 * view to the decor, runs the bar setup and lets the implementation configure the window. Finally
 * it reuses a Compose host already in the content frame, or creates one and tags the decor with
 * view-tree owners before calling setContentView.
 */
package app.dallemex;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import unnamed.AnimatedFloat;
import unnamed.CampaignRouter;
import unnamed.ComposableBlock;
import unnamed.ComposeActivity;
import unnamed.ComposeHostView;
import unnamed.ContentBlock;
import unnamed.DarkModeDetector;
import unnamed.EdgeToEdgeApi31;
import unnamed.EdgeToEdgeLegacy;
import unnamed.EdgeToEdgeRunner;
import unnamed.IndexConfig;
import unnamed.LayoutDefaults;
import unnamed.ProviderResolver;
import unnamed.RouteHandlers;
import unnamed.RouteRegistry;
import unnamed.SavedStateResolver;
import unnamed.StringConcat;
import unnamed.SystemBarColors;
import unnamed.SystemBarScrims;
import unnamed.SystemBarsImpl;
import unnamed.SystemBarsImpl28;
import unnamed.SystemBarsImpl29;
import unnamed.SystemBarsImpl30;
import unnamed.SystemBarsImpl35;
import unnamed.SystemBarsProbeView;
import unnamed.ViewModelOwnerLookup;

/**
 * Main activity. Everything is Compose.
 */
public final class MainActivity extends ComposeActivity {

    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // API 31 and above gets EdgeToEdgeApi31 and anything older gets EdgeToEdgeLegacy; install
        // runs before super.onCreate.
        int sdk = Build.VERSION.SDK_INT;
        (sdk >= 31 ? new EdgeToEdgeApi31(this) : new EdgeToEdgeLegacy(this, (byte) 5)).install();
        super.onCreate(savedInstanceState);

        DarkModeDetector statusDetector = new DarkModeDetector((byte) 4);
        // The status bar colors use 0 for both scrims, while the navigation bar colors below take
        // their light and dark scrims from SystemBarScrims.
        SystemBarColors statusBarColors = new SystemBarColors(0, 0, statusDetector);
        int lightScrim = SystemBarScrims.lightScrim;
        int darkScrim = SystemBarScrims.darkScrim;
        DarkModeDetector navigationDetector = new DarkModeDetector((byte) 4);
        SystemBarColors navigationBarColors = new SystemBarColors(lightScrim, darkScrim, navigationDetector);
        View decorView = getWindow().getDecorView();

        // The implementation is kept in the static cachedImpl and reused while it is non-null, so
        // only the first creation builds one. Thresholds are checked from newest down: SDK 33 gets
        // SystemBarsImpl30, and SDK 27 or lower gets the base SystemBarsImpl.
        SystemBarsImpl impl = SystemBarScrims.cachedImpl;
        if (impl == null) {
            if (sdk >= 35) {
                impl = new SystemBarsImpl35();
            } else if (sdk >= 30) {
                impl = new SystemBarsImpl30();
            } else if (sdk >= 29) {
                impl = new SystemBarsImpl29();
            } else if (sdk >= 28) {
                impl = new SystemBarsImpl28();
            } else {
                impl = new SystemBarsImpl();
            }
            SystemBarScrims.cachedImpl = impl;
        }
        EdgeToEdgeRunner runner = new EdgeToEdgeRunner(impl, statusBarColors, navigationBarColors, this, decorView);

        // Attach a hidden marker view only once; an existing child tagged with the impl means setup already ran.
        ViewGroup group = (ViewGroup) decorView;
        int index = 0;
        while (true) {
            if (index >= group.getChildCount()) {
                Context context = group.getContext();
                // Visibility 8 is View.GONE and drawing is skipped, so the probe takes no space
                // and draws nothing; its tag is what later scans match on.
                View probe = new SystemBarsProbeView(runner, context);
                probe.setTag(impl);
                probe.setVisibility(8);
                probe.setWillNotDraw(true);
                group.addView(probe);
                break;
            }
            int next = index + 1;
            View child = group.getChildAt(index);
            // A null child inside the counted range is reported as an index error rather than
            // skipped.
            if (child == null) {
                throw new IndexOutOfBoundsException();
            }
            if (child.getTag() instanceof SystemBarsImpl) {
                break;
            }
            index = next;
        }
        runner.run();
        Window window = getWindow();
        impl.configureWindow(window);

        ContentBlock content = new ContentBlock(this, (byte) 16);
        ComposableBlock composable = new ComposableBlock(1168218750, true, content);
        ViewGroup.LayoutParams layoutParams = LayoutDefaults.defaultLayoutParams;
        // Only the first child of the android.R.id.content frame is checked. If it is a
        // ComposeHostView, it receives the new content and onCreate returns without setting owner
        // tags or calling setContentView.
        View existing = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeHostView existingView;
        if (existing instanceof ComposeHostView) {
            existingView = (ComposeHostView) existing;
        } else {
            existingView = null;
        }
        if (existingView != null) {
            existingView.setParentCompositionContext(null);
            existingView.setContent(composable);
            return;
        }
        ComposeHostView composeView = new ComposeHostView(this);
        composeView.setParentCompositionContext(null);
        composeView.setContent(composable);
        View decor = getWindow().getDecorView();
        // Each view-tree owner tag is set to this activity only when no owner can be found from
        // the decor, so owners that are already present are kept.
        if (ProviderResolver.findLifecycleOwner(decor) == null) {
            decor.setTag(R.id.view_tree_lifecycle_owner, this);
        }
        if (ViewModelOwnerLookup.findViewModelStoreOwner(decor) == null) {
            decor.setTag(R.id.view_tree_view_model_store_owner, this);
        }
        if (SavedStateResolver.findSavedStateOwner(decor) == null) {
            decor.setTag(R.id.view_tree_saved_state_registry_owner, this);
        }
        setContentView(composeView, LayoutDefaults.defaultLayoutParams);
    }

    public static void openGameCampaign(CampaignRouter app, int index) {
        // The route number is index + 1 while IndexConfig keeps the raw index. For example, index
        // 0 builds the route from "gameCampaign/" and 1, with a config index of 0.
        String routeName = StringConcat.withNumber("gameCampaign/", index + 1);
        IndexConfig config = new IndexConfig(index, (byte) 6);

        RouteRegistry routes = app.routeRegistry;
        String normalizedPath = routeName;

        routes.navigate(normalizedPath, RouteHandlers.buildRouteDestination(config));
    }

    /**
     * Each getter casts the animated value to the expected boxed type. A value of another type
     * throws ClassCastException, and a null value throws NullPointerException when unboxed.
     */
    public static final boolean getBooleanState(AnimatedFloat animatedFloat) {
        return (Boolean) animatedFloat.getValue();
    }

    public static final float getFloatState(AnimatedFloat animatedFloat) {
        return ((Number) animatedFloat.getValue()).floatValue();
    }

    public static final boolean getFlagState(AnimatedFloat animatedFloat) {
        return (Boolean) animatedFloat.getValue();
    }

    public static final boolean getToggleState(AnimatedFloat animatedFloat) {
        return (Boolean) animatedFloat.getValue();
    }
}
