/*
 * Abstract class declaring no fields or methods of its own.
 */
package app.api;

public abstract class ResumeBase {
}
