package json

import app.watermark.WatermarkLoader
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull

// Receiver forms of the field readers in WatermarkLoader, as the AI template and stream code calls them.
fun JsonElement?.asJsonObject(): JsonObject? = WatermarkLoader.asJsonObject(this)

fun JsonObject.getStringValue(key: String): String? = WatermarkLoader.getStringValue(this, key)

fun JsonObject.getString(key: String): String? = WatermarkLoader.getStringValue(this, key)

fun JsonObject.getIntField(key: String): Int? = WatermarkLoader.getIntField(this, key)

fun JsonObject.getInt(key: String): Int? = WatermarkLoader.getIntField(this, key)

fun JsonObject.getBooleanOrDefault(key: String, default: Boolean): Boolean =
    WatermarkLoader.getBooleanOrDefault(this, key, default)

fun JsonObject.getListValue(key: String): JsonArray? = WatermarkLoader.getListValue(this, key)

fun JsonArray?.toStringList(): List<String> = WatermarkLoader.toStringList(this)

fun JsonPrimitive.primitiveValue(): Boolean? = booleanOrNull

fun JsonPrimitive.stringValueOrNull(): String? = contentOrNull
