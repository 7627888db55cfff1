/*
 * Final class with no fields or methods, so it carries no state and no behavior.
 */
package http.client.plugins;

public final class Placeholder {
}
