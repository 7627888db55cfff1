/*
 * Defines a constant kind of 0; loading the class also constructs one ChainState.
 */
package app.compose;

public abstract class ModifierDefaults {
    public static final int DEFAULT_KIND;

    static {
        new ChainState();
        DEFAULT_KIND = 0;
    }
}
