/*
 * Wraps a settings store so its offset and zoom state can be reset together.
 */
package unnamed;

public final class ValueUpdaterHolder {
    public final SettingsStore holder;

    public ValueUpdaterHolder(SettingsStore settingsStore) {
        this.holder = settingsStore;
    }

    /**
     * Sets the offset to f and the zoom to 0; both fields must hold FloatUpdater instances, or a
     * ClassCastException is thrown.
     */
    public static void resetWithValue(ValueUpdaterHolder valueUpdaterHolder, float f) {
        SettingsStore settingsStore = valueUpdaterHolder.holder;
        ((FloatUpdater) settingsStore.offsetState).update(f);
        ((FloatUpdater) settingsStore.zoomState).update(0.0f);
    }
}
