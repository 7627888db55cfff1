package engine.context

import attributes.AttributeKey
import http.client.plugins.ClientPlugins
import kotlin.reflect.typeOf
import types.TypeDescriptor

/**
 * Attribute key for the engine capabilities.
 */
val engineCapabilitiesKey: AttributeKey<MutableMap<EngineCapability<*>, Any>> = AttributeKey(
    "EngineCapabilities",
    TypeDescriptor(
        Map::class,
        try {
            // If typeOf throws, the key is still created with a null type and only the Map class.
            typeOf<MutableMap<EngineCapability<*>, Any>>()
        } catch (e: Throwable) {
            null
        },
    ),
)

/**
 * Capabilities present by default.
 */
val defaultCapabilities = setOf(ClientPlugins)
