/*
 * API exception that keeps the raw response body and HTTP code; kind 3 requires a non-null
 * message.
 */
package app.api

/**
 * 携带原始响应体的接口异常；[kind] 为 3 时 message 必须非空。
 */
class ApiCallException : ApiException {
    constructor(rawBody: String, message: String?, httpCode: Int, kind: Int) :
        super(rawBody, httpCode, if (kind == 3) message!! else message)

    constructor(rawBody: String, httpCode: Int, message: String?) :
        super(rawBody, httpCode, message)
}
