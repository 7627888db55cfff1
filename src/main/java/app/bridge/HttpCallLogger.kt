/*
 * Collects request and response log lines in two buffers and writes each buffer to the
 * ClientHolder at most once. Each flush is guarded by a compare-and-set on its own volatile flag,
 * so repeated calls are ignored. flushResponse and logAfterRequest call requestLock.L(), which
 * pairs with the requestLock.b0() in flushRequest's finally block, so request text is written
 * before response text. appendResponseLine and appendResponseLineSuspend pair on responseLock in
 * the same way.
 */
package app.bridge

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import ld.d0_2
import ld.f1_2

internal class HttpCallLogger(private val logger: ClientHolder) {
    private val requestBuilder = StringBuilder()
    private val responseBuilder = StringBuilder()
    private val requestLock: f1_2 = d0_2.d()
    private val responseLock: f1_2 = d0_2.d()
    /**
     * 0 means the buffer has not been flushed and 1 means it has; the field must stay a volatile
     * Int with this exact name, because the updater finds it by name.
     */
    @Volatile private var requestLogged: Int = 0
    @Volatile private var responseLogged: Int = 0

    fun flushRequest() {
        // Only the first caller moves the flag from 0 to 1; a second call sees 1 and does nothing,
        // so the buffer is logged at most once.
        if (requestLoggedUpdater.compareAndSet(this@HttpCallLogger, 0, 1)) {
            try {
                val message = hd.r_2.z1(requestBuilder).toString()
                if (message.isNotEmpty()) {
                    logger.log(message)
                }
            } finally {
                // This runs even when z1 or log throws, and only for the call that won the
                // compare-and-set.
                requestLock.b0()
            }
        }
    }

    suspend fun flushResponse() {
        // This uses the same once-only guard as flushRequest, with the separate responseLogged
        // flag.
        if (responseLoggedUpdater.compareAndSet(this@HttpCallLogger, 0, 1)) {
            // Suspends until the request log has been flushed
            requestLock.L()
            val message = hd.r_2.z1(responseBuilder).toString()
            if (message.isNotEmpty()) {
                logger.log(message)
            }
        }
    }

    fun appendRequestLine(line: String) {
        val trimmed = hd.r_2.z1(line).toString()
        // Each appended line is followed by '\n'; the buffer is only read when flushRequest runs.
        requestBuilder.append(trimmed).append('\n')
    }

    suspend fun logAfterRequest(line: String) {
        // Suspends until the request log has been flushed
        requestLock.L()
        logger.log(hd.r_2.z1(line).toString())
    }

    fun appendResponseLine(line: String) {
        val trimmed = hd.r_2.z1(line).toString()
        responseBuilder.append(trimmed).append('\n')
        // responseLock.b0() follows every append, which is the event the wait in
        // appendResponseLineSuspend is tied to.
        responseLock.b0()
    }

    suspend fun appendResponseLineSuspend(line: String) {
        // Suspends until a response line has been appended
        responseLock.L()
        // Unlike appendResponseLine, the line is appended as given: it is not passed through
        // hd.r_2.z1 and gets no trailing '\n'.
        responseBuilder.append(line)
    }

    private companion object {
        /**
         * newUpdater looks up each field by name when the class is initialized and throws if the
         * field is missing or is not a volatile int, so renaming requestLogged or responseLogged
         * breaks this class.
         */
        val requestLoggedUpdater: AtomicIntegerFieldUpdater<HttpCallLogger> =
            AtomicIntegerFieldUpdater.newUpdater(HttpCallLogger::class.java, "requestLogged")
        val responseLoggedUpdater: AtomicIntegerFieldUpdater<HttpCallLogger> =
            AtomicIntegerFieldUpdater.newUpdater(HttpCallLogger::class.java, "responseLogged")
    }
}
