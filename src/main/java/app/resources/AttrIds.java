/*
 * The array reference is final but its contents can still be changed; the order of entries is part
 * of its meaning for any code that indexes it.
 */
package app.resources;

public abstract class AttrIds {

    /**
     * Attribute resource ids.
     */
    public static final int[] attrIds = {
            16842948,
            16842987,
            16842993,
            2130903481,
            2130903482,
            2130903483,
            2130903484,
            2130903485,
            2130903630,
            2130903908,
            2130903963,
            2130903969
    };
}
