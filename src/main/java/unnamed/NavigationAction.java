/*
 * A no-argument callback whose variant picks one action on a shared Navigator. Variants 0 through
 * 8 go back. Variants 9 through 15 each navigate to one fixed route string. Any other value
 * recomputes whether the result setter is enabled. The numbered variants 0 to 15 each read
 * MainActivity.DEFAULT_INDEX before acting, and every path returns Unit.
 */
package unnamed;

import app.dallemex.MainActivity;

import java.util.Iterator;

import kotlin.Unit;

public final class NavigationAction implements Thunk {
    public final byte variant;
    public final Navigator navigator;

    /**
     * The variant is fixed at construction, so each instance always performs the same action.
     */
    public NavigationAction(Navigator navigator, byte variant) {
        this.variant = variant;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Navigator navigator = this.navigator;
        switch (variant) {
            case 0: {
                // reading the static field makes sure MainActivity is initialized
                int index = MainActivity.DEFAULT_INDEX;
                navigator.goBack();
                return unit;
            }
            case 1: {
                int index = MainActivity.DEFAULT_INDEX;
                navigator.goBack();
                return unit;
            }
            case 2: {
                int index = MainActivity.DEFAULT_INDEX;
                navigator.goBack();
                return unit;
            }
            case 3: {
                int index = MainActivity.DEFAULT_INDEX;
                navigator.goBack();
                return unit;
            }
            case 4: {
                int index = MainActivity.DEFAULT_INDEX;
                navigator.goBack();
                return unit;
            }
            case 5: {
                int index = MainActivity.DEFAULT_INDEX;
                navigator.goBack();
                return unit;
            }
            case 6: {
                int index = MainActivity.DEFAULT_INDEX;
                navigator.goBack();
                return unit;
            }
            case 7: {
                int index = MainActivity.DEFAULT_INDEX;
                navigator.goBack();
                return unit;
            }
            case 8: {
                int index = MainActivity.DEFAULT_INDEX;
                navigator.goBack();
                return unit;
            }
            case 9: {
                int index = MainActivity.DEFAULT_INDEX;
                Navigator.navigate(navigator, "campaign");
                return unit;
            }
            case 10: {
                int index = MainActivity.DEFAULT_INDEX;
                // Variants 10 to 12 share the newGame route and differ only in the text after the
                // slash.
                Navigator.navigate(navigator, "newGame/FREE");
                return unit;
            }
            case 11: {
                int index = MainActivity.DEFAULT_INDEX;
                Navigator.navigate(navigator, "newGame/TIME");
                return unit;
            }
            case 12: {
                int index = MainActivity.DEFAULT_INDEX;
                Navigator.navigate(navigator, "newGame/MYSTERY");
                return unit;
            }
            case 13: {
                int index = MainActivity.DEFAULT_INDEX;
                Navigator.navigate(navigator, "gameDaily");
                return unit;
            }
            case 14: {
                int index = MainActivity.DEFAULT_INDEX;
                Navigator.navigate(navigator, "stats");
                return unit;
            }
            case 15: {
                int index = MainActivity.DEFAULT_INDEX;
                Navigator.navigate(navigator, "settings");
                return unit;
            }
            // The setter is enabled only while navigator.pending is true and the back stack holds
            // more than one entry whose destination is not a NavigationGraph. Example: a graph,
            // home and settings give a count of 2, so it is enabled; a graph and home give 1, so
            // it is disabled.
            default: {
                ResultSetter resultSetter = navigator.resultSetter;
                boolean pending = navigator.pending;
                boolean enabled = false;
                if (pending) {
                    BackStack backStack = navigator.state.backStack;
                    int count;
                    // An empty stack counts as zero without iterating.
                    if (backStack != null && backStack.isEmpty()) {
                        count = 0;
                    } else {
                        // counts the entries whose destination is not a graph
                        Iterator iterator = backStack.iterator();
                        count = 0;
                        while (iterator.hasNext()) {
                            // A count that wraps past the int maximum becomes negative; that is
                            // the case the check catches.
                            if (!(((BackStackEntry) iterator.next()).destination instanceof NavigationGraph) && ++count < 0) {
                                throw new ArithmeticException("Count overflow has happened.");
                            }
                        }
                    }
                    if (count > 1) {
                        enabled = true;
                    }
                }
                // Called on every path, so the setter is also set to false when nothing is
                // pending.
                resultSetter.setEnabled(enabled);
                return unit;
            }
        }
    }
}
