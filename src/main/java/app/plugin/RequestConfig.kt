/*
 * Holds an HttpClient, the content type to send and an optional converter.
 */
package app.plugin

import io.ktor.client.HttpClient
import io.ktor.http.ContentType
import io.ktor.serialization.ContentConverter as Converter

class RequestConfig(
    val client: HttpClient,
    val contentTypeToSend: ContentType,
    val converter: Converter?,
)
