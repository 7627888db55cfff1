/*
 * Open exception type built from a message, optionally with a cause.
 */
package errors

open class ConfigException : Exception {
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(message: String, code: Int) : super(message)
}
