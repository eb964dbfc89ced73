package unnamed;

import androidx.compose.runtime.Composer;

import app.dallemex.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The activity's content in its compiled form: the app's root screen.
 */
public final class ContentBlock implements Function2<Composer, Integer, Unit> {
    public final MainActivity activity;
    public final byte variant;

    public ContentBlock(MainActivity activity, byte variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        AppRootKt.appRoot(activity, composer, 0);
        return Unit.INSTANCE;
    }
}
