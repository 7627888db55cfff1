/*
 * A single shared ResumeBase subclass, reached through the INSTANCE field.
 */
package app.api;

public final class SharedStateHolder extends ResumeBase {
    public static final SharedStateHolder INSTANCE = new SharedStateHolder();
}
