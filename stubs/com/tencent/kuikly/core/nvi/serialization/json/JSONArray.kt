// Stand-in for the UI framework's core JSON array (com.tencent.kuikly.core.nvi.serialization.json.JSONArray), backed by org.json for text.
package com.tencent.kuikly.core.nvi.serialization.json

class JSONArray() {
    private val values = ArrayList<Any?>()

    constructor(json: String) : this() {
        val parsed = org.json.JSONArray(json)
        for (index in 0 until parsed.length()) values.add(JSONObject.fromOrgJson(parsed.opt(index)))
    }

    fun length(): Int = values.size

    fun opt(index: Int): Any? = values.getOrNull(index)

    internal fun toOrgJson(): org.json.JSONArray {
        val json = org.json.JSONArray()
        for (value in values) json.put(JSONObject.toOrgJsonValue(value))
        return json
    }

    override fun toString(): String = toOrgJson().toString()
}
