/*
 * Fills a Ktor request with a two-part multipart form: the project id, then the file bytes under
 * the part name file.
 */
package app.subscription

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.setBody
import io.ktor.http.HeadersBuilder
import io.ktor.http.quote

class ProjectFileUpload(
    val projectId:   String,
    val fileBytes:   ByteArray,
    val contentType: String,
    val fileName:    String,
) : Function1<Any?, kotlin.Unit> {
    override fun invoke(p1: Any?) {
        val builder = p1 as HttpRequestBuilder
        builder.setBody(MultiPartFormDataContent(formData {
            append("projectId", projectId)
            val fileHeaders = HeadersBuilder().apply {
                append("Content-Type", contentType)
                // quote() wraps the name in quotes with escaping, so names with spaces or
                // separators stay one header value.
                append("Content-Disposition", "filename=${fileName.quote()}")
            }.build()
            append("file", fileBytes, fileHeaders)
        }))
    }
}
