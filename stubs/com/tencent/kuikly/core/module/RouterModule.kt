// Stand-in for the UI framework's core RouterModule: opens and closes host pages through the render-side KRRouterModule.
package com.tencent.kuikly.core.module

import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

class RouterModule : Module() {
    override fun moduleName(): String = MODULE_NAME

    fun openPage(pageName: String, pageData: JSONObject? = null) {
        val params = JSONObject()
        params.put("pageName", pageName)
        params.put("pageData", pageData ?: JSONObject())
        asyncToNativeMethod("openPage", params, null)
    }

    fun closePage() {
        asyncToNativeMethod("closePage", null, null)
    }

    companion object {
        const val MODULE_NAME = "KRRouterModule"
    }
}
