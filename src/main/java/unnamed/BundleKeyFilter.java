/*
 * A predicate over a bundle's keys that returns true for keys the bundle lacks.
 */
package unnamed;

import android.os.Bundle;

public final class BundleKeyFilter implements UnaryFunction {
    public final byte mode;
    public final Bundle bundle;

    public BundleKeyFilter(Bundle obj, byte pMode) {
        this.mode = pMode;
        this.bundle = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        byte mode = this.mode;
        Bundle bundle = this.bundle;
        String key = (String) obj;
        switch (mode) {
            case 0:
                // A null key throws NullPointerException; both mode branches behave the same.
                key.getClass();
                return !bundle.containsKey(key);
            default:
                key.getClass();
                return !bundle.containsKey(key);
        }
    }
}
