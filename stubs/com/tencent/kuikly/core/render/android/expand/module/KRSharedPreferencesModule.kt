// Stand-in for the UI framework's render-side preferences module (KRSharedPreferencesModule), kept in Android SharedPreferences.
package com.tencent.kuikly.core.render.android.expand.module

import android.content.Context
import com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule
import com.tencent.kuikly.core.render.android.export.KuiklyRenderCallback
import org.json.JSONObject

class KRSharedPreferencesModule : KuiklyRenderBaseModule() {
    override fun call(method: String, params: String?, callback: KuiklyRenderCallback?): Any? {
        val context = context ?: return null
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val json = JSONObject(params ?: "{}")
        return when (method) {
            "getItem" -> prefs.getString(json.optString("key"), null)
            "setItem" -> {
                prefs.edit().putString(json.optString("key"), json.optString("value")).apply()
                null
            }
            else -> super.call(method, params, callback)
        }
    }

    companion object {
        const val MODULE_NAME = "KRSharedPreferencesModule"
        private const val PREFS_NAME = "kuikly_shared_preferences"
    }
}
