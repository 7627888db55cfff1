// Stand-in for the UI framework's core SharedPreferencesModule: string preferences kept by the render-side KRSharedPreferencesModule.
package com.tencent.kuikly.core.module

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class SharedPreferencesModule : Module() {
    override fun moduleName(): String = MODULE_NAME

    fun getString(key: String): String? {
        val params = JSONObject()
        params.put("key", key)
        return syncToNativeMethod("getItem", params, null) as String?
    }

    fun setString(key: String, value: String) {
        val params = JSONObject()
        params.put("key", key)
        params.put("value", value)
        syncToNativeMethod("setItem", params, null)
    }

    companion object {
        const val MODULE_NAME = "KRSharedPreferencesModule"
    }
}
