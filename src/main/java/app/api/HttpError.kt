/*
 * An ApiException with optional LogApiError details; the short constructor uses an empty body and
 * no details.
 */
package app.api

import app.model.LogApiError

class HttpError(
    httpCode: Int,
    rawBody: String,
    message: String,
    val details: LogApiError?
) : ApiException(rawBody, httpCode, message) {
    constructor(httpCode: Int, message: String) : this(httpCode, "", message, null)
}
