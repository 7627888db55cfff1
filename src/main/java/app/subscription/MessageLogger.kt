/*
 * Implements LogSink by discarding every message, since log does nothing.
 */
package app.subscription

import app.bridge.LogSink

class MessageLogger : LogSink {
    override fun log(message: String) { }
}
