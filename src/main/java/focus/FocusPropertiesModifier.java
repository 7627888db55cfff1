package focus;

import kotlin.jvm.functions.Function1;

/**
 * Mutable focus properties of a node.
 */
public interface FocusPropertiesModifier {

    boolean getCanFocus();

    void setCanFocus(boolean b);

    /**
     * Does nothing by default; implementations may keep the scope for later.
     */
    default void bindScope(Function1 coroutineScope) {
    }
}
