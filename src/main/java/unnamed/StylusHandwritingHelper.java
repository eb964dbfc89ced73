package unnamed;

import android.view.inputmethod.EditorInfo;

/**
 * Helper class for setting
 * stylus handwriting support.
 */
public abstract class StylusHandwritingHelper {

    /**
     * Enables or disables
     * stylus handwriting on the editor.
     */
    public static void setStylusEnabled(EditorInfo editorInfo, boolean enabled) {
        editorInfo.setStylusHandwritingEnabled(enabled);
    }
}
