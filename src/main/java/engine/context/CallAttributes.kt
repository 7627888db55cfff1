package engine.context

import app.network.ClientConfig
import attributes.AttributeKey
import events.StatusEvent
import kotlin.reflect.typeOf
import types.TypeDescriptor

/**
 * Named "call-context" element.
 */
internal val callContextKey = StatusEvent("call-context")

/**
 * Attribute key for the [ClientConfig] of the client.
 */
internal val clientConfigKey: AttributeKey<ClientConfig<*>> = AttributeKey(
    "client-config",
    TypeDescriptor(
        ClientConfig::class,
        try {
            // The key stays usable without reflective type info: a failing typeOf leaves just the
            // class.
            typeOf<ClientConfig<*>>()
        } catch (e: Throwable) {
            null
        },
    ),
)
