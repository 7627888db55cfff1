/*
 * Carries an IOException either for a failed data-file write or for a CodedOutputStream that ran
 * out of room in a flat array. The file form builds its message from both paths and a reason.
 */
package com.google.crypto.tink.shaded.protobuf

import java.io.File
import java.io.IOException

open class WriteException : IOException {
    /**
     * Builds the message as `dataFile -> tempFile: reason`, leaving out the
     * arrow part when [tempFile] is null.
     */
    constructor(
        dataFile: File, tempFile: File?, reason: String
    ) : super(buildMessage(dataFile, tempFile, reason))

    /**
     * Keeps the index error as the cause, so its stack trace stays reachable.
     */
    constructor(e: IndexOutOfBoundsException) : super(OUT_OF_SPACE, e)

    constructor(data: String, e: IndexOutOfBoundsException) : super("$OUT_OF_SPACE: $data", e)

    companion object {
        private const val OUT_OF_SPACE =
            "CodedOutputStream was writing to a flat byte array and ran out of space."

        private fun buildMessage(
            dataFile: File,
            tempFile: File?,
            reason: String
        ): String {
            // With dataFile "a.dat", tempFile "a.tmp" and reason "full", this gives "a.dat ->
            // a.tmp: full".
            val message = StringBuilder(dataFile.toString())
            if (tempFile != null) {
                message.append(" -> $tempFile")
            }
            message.append(": $reason")

            return message.toString()
        }
    }
}
