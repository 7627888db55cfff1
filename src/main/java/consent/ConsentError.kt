/*
 * The error outcomes of a consent request, each also a ConsentResult.
 */
package consent

enum class ConsentError : ConsentResult { UNAUTHORIZED, FORBIDDEN, UNKNOWN }
