package focus;

import app.core.FocusScope;

/**
 * Mutable focus properties of a node.
 */
public interface FocusPropertiesModifier {

    boolean getCanFocus();

    void setCanFocus(boolean b);

    /**
     * Does nothing by default; implementations may keep the scope for later.
     */
    default void bindScope(FocusScope coroutineScope) {
    }
}
