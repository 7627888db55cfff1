package app.api

/** A failed team call: the HTTP status, a server code read from the body (remainingDays) and the message. */
class HttpErrorException(
    val statusCode: Int,
    val serverCode: Int?,
    message: String,
    rawBody: String,
) : ApiException(rawBody, statusCode, message)
