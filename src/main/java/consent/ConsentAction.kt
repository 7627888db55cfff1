package consent

/**
 * The request a consent sync sends to the server.
 */
enum class ConsentAction {
    GET,
    PUT,
    DELETE,
}
