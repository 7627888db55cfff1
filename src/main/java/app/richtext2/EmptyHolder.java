/*
 * Final class with no fields or methods of its own.
 */
package app.richtext2;

public final class EmptyHolder {}
