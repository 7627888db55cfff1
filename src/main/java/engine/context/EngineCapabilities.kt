/*
 * Declares the attribute key for a mutable map of engine capabilities and a default set holding
 * only the timeout capability.
 */
package engine.context

import io.ktor.client.engine.HttpClientEngineCapability as EngineCapability
import io.ktor.client.plugins.HttpTimeoutCapability as ClientPlugins
import io.ktor.util.AttributeKey
import kotlin.reflect.typeOf
import io.ktor.util.reflect.TypeInfo as TypeDescriptor

/**
 * Attribute key for the engine capabilities.
 */
val engineCapabilitiesKey: AttributeKey<MutableMap<EngineCapability<*>, Any>> = AttributeKey(
    "EngineCapabilities",
    TypeDescriptor(
        Map::class,
        try {
            typeOf<MutableMap<EngineCapability<*>, Any>>()
        } catch (e: Throwable) {
            // Any Throwable from typeOf leaves a null Kotlin type, with Map as the class.
            null
        },
    ),
)

/**
 * Capabilities present by default.
 */
val defaultCapabilities = setOf(ClientPlugins)
