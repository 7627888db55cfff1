/*
 * Each emitted value is cast by mode, converted through its own a or b call with the stored
 * charset, typeInfo and session, then passed to the wrapped collector.
 */
package app.transfer

import app.http.j_2
import io.ktor.utils.io.n_2
import java.nio.charset.Charset
import app.flow.g_2
import zb.h_2

internal class ConvertingCollector(
    private val collector: g_2<Any?>,
    private val charset: Charset,
    private val typeInfo: gc.a_2,
    private val session: n_2,
    private val mode: Int
) : g_2<Any?> {
    override suspend fun emit(value: Any?) {
        // Mode 0 expects h_2 values, every other mode expects j_2 values.
        val converted = when (mode) {
            // A value not matching the mode's expected type throws ClassCastException before
            // anything reaches collector.
            0 -> (value as h_2).a(charset, typeInfo, session)
            else -> (value as j_2).b(charset, typeInfo, session)
        }
        collector.emit(converted)
    }
}
