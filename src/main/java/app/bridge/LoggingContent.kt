/*
 * Presents another content object's four values unchanged while supplying a different channel from
 * e(). The values are read from originalContent once, at construction, and returned by the
 * matching overrides.
 */
package app.bridge

internal class LoggingContent(
    originalContent: xb.f_2,
    private val channel: io.ktor.utils.io.k,
) : xb.d_2() {
    private val contentType: wb.f_2 = originalContent.b()
    private val contentLength: Long? = originalContent.a()
    private val headers: wb.v_2 = originalContent.d()
    private val status: wb.n_2 = originalContent.c()

    override fun b(): wb.f_2 = contentType
    override fun a(): Long? = contentLength
    override fun d(): wb.v_2 = headers
    override fun c(): wb.n_2 = status
    /**
     * This is the only member not taken from originalContent; it returns the channel passed in.
     */
    override fun e(): io.ktor.utils.io.n_2 = channel
}
