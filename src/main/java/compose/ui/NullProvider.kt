/*
 * A singleton no-argument function that always returns null, used as a default factory.
 */
package compose.ui

object NullProvider : () -> Any? {
    override operator fun invoke(): Any? {
        return null
    }
}
