package app.api

/** Abstract base for API errors that carry the HTTP status code. */
abstract class ApiException(
    val rawBody: String,
    val httpCode: Int,
    message: String?,
) : Exception(message)
