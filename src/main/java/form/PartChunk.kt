/*
 * One encoded part: header bytes, body Source factory, and total size, or null when unknown.
 */
package form

import kotlinx.io.Source

class PartChunk(
    val bytes: ByteArray,
    val bodyProvider: () -> Source,
    val size: Long?,
)
