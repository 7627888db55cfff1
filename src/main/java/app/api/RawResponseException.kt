/*
 * Passes a raw response body, HTTP code and message to ApiException.
 */
package app.api

class RawResponseException(rawBody: String, httpCode: Int, message: String?) : ApiException(rawBody, httpCode, message)
