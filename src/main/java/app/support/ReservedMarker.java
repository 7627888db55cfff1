/*
 * Empty final class with no members, so it carries no state or behaviour.
 */
package app.support;

public final class ReservedMarker {
}
