/*
 * Text request body encoded once at construction with the content type's charset, or UTF-8 when
 * the content type names none; the length and bytes both come from that single encoded array, so
 * they always agree.
 */
package content

import app.watermark2.BackgroundModifier
import encoding.ApiCalls
import http.ContentType
import http.SessionState

class TextContent(
    val text: String,
    private val contentType: ContentType
) : Content() {

    private val bytes = ApiCalls.encode(text, BackgroundModifier.charsetOf(contentType) ?: Charsets.UTF_8)

    override fun getLength() = bytes.size.toLong()

    override fun getContentType() = contentType

    override fun getFormData(): SessionState? = null

    override fun getBytes() = bytes

    /**
     * Shows at most the first 30 characters of the text.
     */
    override fun toString() = "TextContent[$contentType] \"${text.take(30)}\""
}
