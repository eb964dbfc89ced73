/*
 * A two-argument composable callback that renders one indexed item with a fixed modifier chain and
 * enabled state.
 */
package unnamed;

public final class ScopedInvoker implements BinaryFunction {
    public final int index;
    public final ModifierChain config;
    public final boolean enabled;
    public final byte kind;

    public ScopedInvoker(int i, ModifierChain config, boolean enabled, int flags, int kindFlag) {
        this.index = i;
        this.config = config;
        this.enabled = enabled;
        // Only the low byte is kept: 0x1FF becomes -1 and 5 stays 5.
        this.kind = (byte) kindFlag;
    }

    @Override
    public final Object invoke(Object obj, Object changedParam) {
        ComposeContext composer = (ComposeContext) obj;
        ((Integer) changedParam).getClass();
        // The incoming changed value is checked for null but otherwise ignored; the flags are
        // always derived from 1.
        int changed = CoroutineUtils.changedFlags(1);
        boolean enabled = this.enabled;
        byte kind = this.kind;
        Renderers.render(this.index, this.config, enabled, composer, changed, kind);
        return UnitValue.INSTANCE;
    }
}
