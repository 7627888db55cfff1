// Stand-in for the UI framework's core JSON object (com.tencent.kuikly.core.nvi.serialization.json.JSONObject), backed by org.json for text.
package com.tencent.kuikly.core.nvi.serialization.json

class JSONObject() {
    private val values = LinkedHashMap<String, Any?>()

    constructor(json: String) : this() {
        val parsed = org.json.JSONObject(json)
        for (key in parsed.keys()) values[key] = fromOrgJson(parsed.opt(key))
    }

    fun put(key: String, value: Any?): JSONObject {
        values[key] = value
        return this
    }

    fun putString(value: String, key: String) {
        values[key] = value
    }

    fun putInt(value: Int, key: String) {
        values[key] = value
    }

    fun opt(key: String): Any? = values[key]

    fun get(key: String): Any? = values[key]

    fun getValue(key: String): Any? = values[key]

    fun optString(key: String, fallback: String = ""): String = values[key]?.toString() ?: fallback

    fun getString(key: String, fallback: String): String = optString(key, fallback)

    fun optInt(key: String, fallback: Int = 0): Int = when (val value = values[key]) {
        is Number -> value.toInt()
        is String -> value.toIntOrNull() ?: fallback
        else -> fallback
    }

    fun getInt(fallback: Int, key: String): Int = optInt(key, fallback)

    fun optBoolean(key: String, fallback: Boolean = false): Boolean = when (val value = values[key]) {
        is Boolean -> value
        is String -> value.toBooleanStrictOrNull() ?: fallback
        else -> fallback
    }

    fun optJSONObject(key: String): JSONObject? = values[key] as? JSONObject

    fun optJSONArray(key: String): JSONArray? = values[key] as? JSONArray

    internal fun toOrgJson(): org.json.JSONObject {
        val json = org.json.JSONObject()
        for ((key, value) in values) json.put(key, toOrgJsonValue(value))
        return json
    }

    override fun toString(): String = toOrgJson().toString()

    companion object {
        internal fun fromOrgJson(value: Any?): Any? = when (value) {
            is org.json.JSONObject -> JSONObject(value.toString())
            is org.json.JSONArray -> JSONArray(value.toString())
            org.json.JSONObject.NULL -> null
            else -> value
        }

        internal fun toOrgJsonValue(value: Any?): Any? = when (value) {
            null -> org.json.JSONObject.NULL
            is JSONObject -> value.toOrgJson()
            is JSONArray -> value.toOrgJson()
            is Map<*, *> -> org.json.JSONObject(value)
            is Collection<*> -> org.json.JSONArray(value)
            else -> value
        }
    }
}
