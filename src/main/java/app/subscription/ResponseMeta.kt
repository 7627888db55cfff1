package app.subscription

/** What ApiClient.parseResponseMeta reads from a body; no caller reads a field of it. */
class ResponseMeta
