package focus;

/**
 * Moves and clears focus.
 */
public interface FocusOwner {

    /**
     * Moves focus in the direction given as an int code and returns a boolean result.
     */
    boolean moveFocus(int focusDirection);

    void clearFocus(boolean force);
}
