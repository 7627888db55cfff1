package app.plugin

import client.HttpClient
import media.ContentType
import media.Converter

/**
 * Holds the client and the outgoing content type; converter may be null.
 */
class RequestConfig(
    val client: HttpClient,
    val contentTypeToSend: ContentType,
    val converter: Converter?,
)
