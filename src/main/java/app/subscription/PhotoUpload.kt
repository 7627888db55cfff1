/*
 * Fills a Ktor request with a multipart form holding the project id, an optional watermark and one
 * photo part whose own headers carry its content type and quoted file name.
 */
package app.subscription

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.setBody
import io.ktor.http.HeadersBuilder
import io.ktor.http.quote

class PhotoUpload(
    val projectId:   String,
    val watermark:   String?,
    val photoBytes:  ByteArray,
    val contentType: String,
    val fileName:    String,
) : Function1<Any?, kotlin.Unit> {
    override fun invoke(p1: Any?) {
        val builder = p1 as HttpRequestBuilder
        builder.setBody(MultiPartFormDataContent(formData {
            append("projectId", projectId)
            // Null, empty or whitespace-only watermarks are omitted, leaving only two parts.
            if (!watermark.isNullOrBlank()) append("watermark", watermark)
            val photoHeaders = HeadersBuilder().apply {
                append("Content-Type", contentType)
                append("Content-Disposition", "filename=${fileName.quote()}")
            }.build()
            append("photo", photoBytes, photoHeaders)
        }))
    }
}
