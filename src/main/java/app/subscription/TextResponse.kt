/*
 * Holds a text body, a status code and an optional content type as a value compared by all three
 * fields.
 */
package app.subscription

data class TextResponse(
    val body: String,
    val statusCode: Int,
    val contentType: String?
) {
    /**
     * A null contentType hashes as 0, and the fields are mixed in the order statusCode, body,
     * contentType.
     */
    override fun hashCode(): Int = (statusCode.hashCode() * 31 + body.hashCode()) * 31 + contentType.hashCode()

    override fun toString(): String = "TextResponse(statusCode=$statusCode, body=$body, contentType=$contentType)"
}
