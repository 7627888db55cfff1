package app.api

/** An API error with the raw body and HTTP code; [kind] tells which call raised it. */
class ResponseException : ApiException {
    constructor(rawBody: String, message: String, httpCode: Int, kind: Int) : super(rawBody, httpCode, message)

    constructor(body: String, code: Int, detail: String) : super(body, code, detail)

    constructor(rawBody: String, message: String, httpCode: Int) : super(rawBody, httpCode, message)
}
