/*
 * A shared pointer handler that ignores its scope and continuation and returns Unit at once.
 */
package unnamed;

import kotlin.Unit;

public final class NoOpPointerHandler implements PointerInputEventHandler {
    public static final NoOpPointerHandler INSTANCE = new NoOpPointerHandler();

    @Override
    public final Object invoke(PointerScope scope, Resumable continuation) {
        return Unit.INSTANCE;
    }
}
