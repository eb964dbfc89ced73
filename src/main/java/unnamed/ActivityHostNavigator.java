/*
 * A navigator registered under the name "activity" that resolves the hosting Activity from a
 * context when it is constructed. Navigating to a destination always fails because no Intent is
 * set. Popping finishes the resolved activity, if there is one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;

@NavigatorName("activity")
public class ActivityHostNavigator extends NavigatorBase {

    public final Activity activity;

    public ActivityHostNavigator(Context context) {
        super();
        // Throws NullPointerException at once for a null context.
        context.getClass();

        // Walks the context chain and keeps the first Activity found.
        Iterator iterator = ContextChain.generateSequence(context, new ModifierFilterKey((byte) 3)).iterator();

        Object resolved = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (((Context) next) instanceof Activity) {
                resolved = next;
                break;
            }
        }

        // Stays null when no Activity appears in the chain; pop then returns false.
        this.activity = (Activity) resolved;
    }

    @Override
    public final DestinationNode navigateTo(DestinationNode node) {
        ActivityDestination destination = (ActivityDestination) node;

        // Every call throws, naming the destination's label in the message.
        String msg = StringConcat.concat("Destination ", destination.details.label, " does not have an Intent set.");
        throw new IllegalStateException(msg.toString());
    }

    @Override
    public final boolean pop() {
        Activity act = this.activity;
        if (act != null) {
            act.finish();
            return true;
        }
        return false;
    }
}
