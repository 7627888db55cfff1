/*
 * Builds multipart upload requests for a recorded audio file and for an image. Each builder sets
 * generous timeouts and then a form body whose text fields appear only when their values are
 * present, followed by a single file part with its content type and quoted file name.
 */
package app.subscription

import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.setBody
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.quote

/**
 * Every constructor value except templateId is required, so the audio part and both log fields are
 * always sent.
 */
class UploadRequestBuilder(
    private val logType: String,
    private val logDate: String,
    private val templateId: String?,
    private val fileBytes: ByteArray,
    private val contentType: String,
    private val fileName: String
) : Function1<HttpRequestBuilder, Unit> {
    override fun invoke(builder: HttpRequestBuilder) {
        // 90000 ms is 90 seconds for the whole request and for each gap between socket packets.
        builder.timeout {
            requestTimeoutMillis = 90000L
            socketTimeoutMillis = 90000L
        }
        builder.setBody(
            MultiPartFormDataContent(
                formData {
                    append("logType", logType)
                    append("logDate", logDate)
                    // A null or blank value such as "  " omits userTemplateId entirely rather than
                    // sending an empty field.
                    if (!templateId.isNullOrBlank()) append("userTemplateId", templateId)
                    // The part has no fallback type, so the given contentType is sent as-is even
                    // when blank.
                    append(
                        "audio",
                        fileBytes,
                        Headers.build {
                            append(HttpHeaders.ContentType, contentType)
                            // quote() wraps the name in double quotes, so a.m4a is sent as
                            // filename="a.m4a".
                            append(HttpHeaders.ContentDisposition, "filename=${fileName.quote()}")
                        }
                    )
                }
            )
        )
    }
}

// Image upload via multipart, with optional scope, project and log type fields

class WorkLogUploadRequestBuilder(
    private val logType: String?,
    private val entityId: String?,
    private val templateId: String?,
    private val fileBytes: ByteArray,
    private val contentType: String,
    private val fileName: String
) : Function1<HttpRequestBuilder, Unit> {
    override fun invoke(builder: HttpRequestBuilder) {
        // 120000 ms gives image uploads two minutes, longer than the 90 seconds allowed for audio.
        builder.timeout {
            requestTimeoutMillis = 120000L
            socketTimeoutMillis = 120000L
        }
        builder.setBody(
            MultiPartFormDataContent(
                formData {
                    // A blank or null logType omits scope, and it also rules out projectId, since
                    // null or blank never equals PROJECT.
                    if (!logType.isNullOrBlank()) append("scope", logType)
                    // The comparison is exact, so logType "project" sends scope but no projectId.
                    if (logType == "PROJECT" && !entityId.isNullOrBlank()) append("projectId", entityId)
                    // The templateId value is sent under the field name logType.
                    if (!templateId.isNullOrBlank()) append("logType", templateId)
                    append(
                        "image",
                        fileBytes,
                        Headers.build {
                            // A blank contentType such as "" falls back to image/jpeg for this
                            // part.
                            append(HttpHeaders.ContentType, contentType.ifBlank { "image/jpeg" })
                            append(HttpHeaders.ContentDisposition, "filename=${fileName.quote()}")
                        }
                    )
                }
            )
        )
    }
}
