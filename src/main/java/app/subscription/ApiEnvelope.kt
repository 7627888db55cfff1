package app.subscription

import app.model.ApiResponse

/**
 * One API reply: the HTTP status, the raw body and the decoded envelope (null when the body did
 * not decode).
 */
class ApiEnvelope<T>(
    val statusCode: Int,
    val rawBody: String,
    val value: ApiResponse<T>?,
) {
    val httpCode: Int get() = statusCode

    /** Any 2xx status. */
    val isHttpOk: Boolean get() = statusCode in 200..299

    /** HTTP ok and the envelope does not say success=false. */
    val isSuccess: Boolean get() = isHttpOk && value?.success != false

    val data: T? = value?.data

    val message: String? = value?.message

    val error: String? = value?.error

    /** The raw body of a failed reply, null on success. */
    val errorBody: String? get() = if (isSuccess) null else rawBody
}
