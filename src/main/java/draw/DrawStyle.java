package draw;

import unit.Density;

public abstract class DrawStyle {
    /**
     * Shared default stroke density of 1.0; one instance for all callers.
     */
    public static final Density DefaultStroke = new Density(1.0f);
}
