/*
 * Encodes a list of content parts as a multipart form-data body with a random boundary. The
 * constructor builds each part's header bytes, body source factory and byte size once, and sums
 * those sizes into the body length. writeTo then streams the parts in list order and ends with the
 * closing boundary line.
 */
package form

import content.BaseContent
import content.ContentBody
import content.StreamContent
import content.TextValueContent
import http.ContentType
import http.ContentTypeFactory
import http.HttpHeaders
import io.ktor.utils.io.ByteWriteChannel
import io.ktor.utils.io.close
import io.ktor.utils.io.core.writeFully
import io.ktor.utils.io.core.writeText
import io.ktor.utils.io.k
import io.ktor.utils.io.writeFully
import io.ktor.utils.io.writePacket
import kotlin.random.Random
import kotlinx.io.Buffer
import kotlinx.io.Source
import kotlinx.io.readByteArray

class MultiPartFormContent(
    parts: List<BaseContent>,
) : ContentBody() {
    override val contentType: ContentType
    private val preamble: ByteArray
    private val epilogue: ByteArray
    private val epilogueLength: Int
    private val partOverhead: Int
    private val parts: List<PartChunk>
    override val contentLength: Long?

    init {
        // Each random Int becomes 1 to 9 hex characters, a leading minus included, so the raw
        // string varies in length.
        val rawBoundary = buildString {
            repeat(32) {
                append(Random.nextInt().toString(16))
            }
        }
        // Multipart boundaries may be at most 70 characters, so longer strings are cut.
        val safeBoundary = rawBoundary.take(70)

        contentType = ContentTypeFactory.formData.withParameter("boundary", safeBoundary)
        preamble = "--$safeBoundary\r\n".toByteArray()
        epilogue = "--$safeBoundary--\r\n".toByteArray()
        epilogueLength = epilogue.size
        // Matches the per-part framing that writeTo emits beyond the headers, namely the boundary
        // line plus two CrLf. With a 70-character boundary the preamble is 74 bytes.
        partOverhead = CrLf.bytes.size * 2 + preamble.size

        this.parts = parts.map { part ->
            val headerPacket = Buffer()
            // Each header becomes one line with its values joined by "; ", so values a and b give
            // "X: a; b".
            part.headers.entries().forEach { (name, values) ->
                headerPacket.writeText("$name: ${values.joinToString("; ")}")
                headerPacket.writeFully(CrLf.bytes)
            }

            // A non-numeric Content-Length value makes toLong throw.
            val contentLength = part.headers.get(HttpHeaders.ContentLength)?.toLong()

            when (part) {
                is StreamContent -> {
                    val headers = headerPacket.readByteArray()
                    // A stream part's size is known only when it declares Content-Length. Without
                    // one the part is null, and so is the whole body length.
                    val totalLength = contentLength?.let { cl ->
                        if (cl != null) cl + partOverhead + headers.size.toLong() else null
                    }
                    PartChunk(
                        bytes = headers,
                        bodyProvider = part.body,
                        size = totalLength
                    )
                }
                is TextValueContent -> {
                    val body = Buffer().apply { writeText(part.value) }.readByteArray()
                    // The text is encoded once, but each call returns a fresh Buffer, so the body
                    // can be written more than once.
                    val bodyProvider: () -> Source = { Buffer().apply { write(body) } }

                    // This added header goes into headerPacket before it is read out, so its bytes
                    // are counted in headers.size.
                    if (contentLength == null) {
                        headerPacket.writeText("Content-Length: ${body.size}")
                        headerPacket.writeFully(CrLf.bytes)
                    }

                    val headers = headerPacket.readByteArray()

                    // The size uses the real encoded body, even when a declared Content-Length
                    // differs. A 2-byte body with 40 header bytes and 78 overhead gives 120.
                    val totalLength = (body.size + partOverhead + headers.size).toLong()

                    PartChunk(
                        bytes = headers,
                        bodyProvider = bodyProvider,
                        size = totalLength
                    )
                }
            }
        }

        // Unknown as soon as one part has no size
        contentLength = this.parts.fold<PartChunk, Long?>(0L) { acc, part ->
            val partSize = part.size ?: return@fold null
            // Once acc is null it stays null. Sizes 120 and 300 with a 76-byte epilogue give 496,
            // and an empty list gives just the epilogue length.
            acc.let { length ->
                if (length != null) length + partSize else null
            }
        }?.plus(epilogueLength)
    }

    /**
     * Each part is written as preamble, headers, CrLf, body, then CrLf, which is the layout
     * partOverhead counts.
     */
    override suspend fun writeTo(channel: ByteWriteChannel) {
        try {
            for (part in parts) {
                channel.writeFully(preamble)
                channel.writeFully(part.bytes)
                channel.writeFully(CrLf.bytes)
                // The body Source is closed after it is copied.
                part.bodyProvider().use {
                    channel.writePacket(it)
                }
                channel.writeFully(CrLf.bytes)
            }
            channel.writeFully(epilogue)
        } catch (cause: Throwable) {
            // A failure closes the channel with the cause instead of being rethrown to the caller.
            channel.close(cause)
        } finally {
            (channel as k).i()
        }
    }
}
