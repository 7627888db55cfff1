/*
 * Builds a multipart audio upload in two steps. The kind 0 instance sets 60-second timeouts and
 * makes the request body a form. A second instance with kind 1 fills that form, adding the bytes
 * as the audio part with type audio/mp4 and the quoted file name.
 */
package app.subscription

import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.setBody
import io.ktor.http.Headers
import io.ktor.http.quote

// Kind 0 configures the upload request, any other kind fills its multipart form.
class AudioFormDataRequest(
    val fileName: String,
    val kind: Int,
    val audioBytes: ByteArray,
) : (Any?) -> Unit {

    override fun invoke(receiver: Any?) {
        when (kind) {
            0 -> {
                // The receiver must match the kind: a receiver of another type throws
                // ClassCastException here and at the form cast.
                val req = receiver as HttpRequestBuilder
                req.timeout {
                    requestTimeoutMillis = 60_000L
                    socketTimeoutMillis = 60_000L
                }
                req.setBody(MultiPartFormDataContent(formData(AudioFormDataRequest(fileName, 1, audioBytes))))
            }
            else -> {
                val form = receiver as FormBuilder
                form.append(
                    "audio",
                    audioBytes,
                    Headers.build {
                        append("Content-Type", "audio/mp4")
                        // The file name is quoted, with backslashes and quotes escaped.
                        append("Content-Disposition", "filename=${fileName.quote()}")
                    },
                )
            }
        }
    }
}
