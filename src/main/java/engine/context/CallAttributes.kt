/*
 * Declares a coroutine name element labelled "call-context" and an attribute key typed for the
 * client configuration.
 */
package engine.context

import io.ktor.client.HttpClientConfig as ClientConfig
import io.ktor.util.AttributeKey
import kotlinx.coroutines.CoroutineName as StatusEvent
import kotlin.reflect.typeOf
import io.ktor.util.reflect.TypeInfo as TypeDescriptor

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
            typeOf<ClientConfig<*>>()
        } catch (e: Throwable) {
            // If typeOf throws, the descriptor keeps only the class and a null Kotlin type.
            null
        },
    ),
)
