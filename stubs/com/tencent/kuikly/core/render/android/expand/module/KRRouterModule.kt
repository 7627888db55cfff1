// Stand-in for the UI framework's render-side router module (KRRouterModule): hands openPage/closePage to the host's router adapter.
package com.tencent.kuikly.core.render.android.expand.module

import com.tencent.kuikly.core.render.android.adapter.KuiklyRenderAdapterManager
import com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule
import com.tencent.kuikly.core.render.android.export.KuiklyRenderCallback
import org.json.JSONObject

class KRRouterModule : KuiklyRenderBaseModule() {
    override fun call(method: String, params: String?, callback: KuiklyRenderCallback?): Any? {
        val context = context ?: return null
        val router = KuiklyRenderAdapterManager.krRouterAdapter ?: return null
        when (method) {
            "openPage" -> {
                val json = JSONObject(params ?: "{}")
                router.openPage(context, json.optString("pageName"), json.optJSONObject("pageData") ?: JSONObject())
            }
            "closePage" -> router.closePage(context)
            else -> return super.call(method, params, callback)
        }
        return null
    }

    companion object {
        const val MODULE_NAME = "KRRouterModule"
    }
}
