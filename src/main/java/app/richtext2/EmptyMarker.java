/*
 * Final class with no members beyond those it inherits from Object.
 */
package app.richtext2;

public final class EmptyMarker {
}
