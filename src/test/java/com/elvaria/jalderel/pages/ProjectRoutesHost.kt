package com.elvaria.jalderel.pages

import com.tencent.kuikly.core.android.JalderelCoreEntry
import android.content.Context
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import com.elvaria.app.R
import com.tencent.kuikly.core.IKuiklyCoreEntry
import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.nvi.NativeBridge
import com.tencent.kuikly.core.nvi.NativeCallback
import com.tencent.kuikly.core.render.android.IKuiklyRenderExport
import com.tencent.kuikly.core.render.android.adapter.IKRRouterAdapter
import com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule
import com.tencent.kuikly.core.render.android.adapter.KuiklyRenderAdapterManager
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegatorDelegate

/**
 * Opens the page [name] with [params] through the render delegator, [nativeHost] answering the native calls; returns the
 * pages opened and closed, as showPage does.
 */
fun AndroidComposeTestRule<*, ComponentActivity>.openRoute(
    name: String,
    vararg params: Pair<String, Any>,
    nativeHost: () -> KuiklyRenderBaseModule = { NoWechatHost() },
): MutableList<String> {
    val routes = ArrayList<String>()
    KuiklyRenderAdapterManager.krRouterAdapter = object : IKRRouterAdapter {
        override fun openPage(context: Context, pageName: String, pageData: org.json.JSONObject) {
            routes.add(pageName + pageData.keys().asSequence().joinToString("") { "?$it=${pageData.optString(it)}" })
        }

        override fun closePage(context: Context) {
            routes.add("closed")
        }
    }
    KuiklyRenderViewBaseDelegator.coreEntryClassName = JalderelCoreEntry::class.java.name
    runOnUiThread {
        activity.setContentView(R.layout.activity_jalderel)
        val delegator = KuiklyRenderViewBaseDelegator(object : KuiklyRenderViewBaseDelegatorDelegate {
            override fun registerExternalModule(jalderelRenderExport: IKuiklyRenderExport) {
                jalderelRenderExport.moduleExport("ZhujNativeModule") { nativeHost() }
            }
        })
        delegator.onAttach(activity.findViewById<ViewGroup>(R.id.hr_container)!!, "", name, mapOf(*params))
        delegator.onResume()
    }
    Thread.sleep(700)
    return routes
}
