/*
 * Holds an installed plugin's key, config and setup action. Closing it runs onClose, which stays
 * empty until transform copies the builder's closeAction onto it.
 */
package net.syvovel

import io.ktor.util.AttributeKey as ContextKey
import java.io.Closeable

class PluginInstance<ConfigT : Any>(
    val key: ContextKey<*>,
    val config: ConfigT,
    val action: (PluginBuilder) -> Unit,
): Closeable {

    var onClose: () -> Unit = { }

    override fun close() {
        onClose.invoke()
    }
}
