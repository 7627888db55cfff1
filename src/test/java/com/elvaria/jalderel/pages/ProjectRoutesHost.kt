package com.elvaria.jalderel.pages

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
import com.tencent.kuikly.core.render.android.adapter.KuiklyRenderAdapterManager
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegatorDelegate

/** The project and team page classes under their keys, as JalderelCoreEntry registers them. */
class ProjectRoutesEntry : IKuiklyCoreEntry {
    override var delegate: IKuiklyCoreEntry.Delegate? = null
    private var registered = false

    override fun catchException(): Boolean = BridgeManager.catchException

    override fun triggerRegisterPages() {
        BridgeManager.registerPageRouter("zhuj_teams") { ZhujTeamsPage() }
        BridgeManager.registerPageRouter("zhuj_team_detail") { ZhujTeamDetailPage() }
        BridgeManager.registerPageRouter("zhuj_members") { ZhujMembersPage() }
        BridgeManager.registerPageRouter("zhuj_project") { ZhujProjectPage() }
        BridgeManager.registerPageRouter("zhuj_invites") { ZhujInvitesPage() }
    }

    override fun callKotlinMethod(methodId: Int, arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?) {
        if (!registered) {
            triggerRegisterPages()
            registered = true
            BridgeManager.registerNativeBridge(arg0 as String, NativeBridge().apply {
                callback = object : NativeCallback {
                    override fun callNative(methodId: Int, arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?): Any? =
                        this@ProjectRoutesEntry.delegate?.callNative(methodId, arg0, arg1, arg2, arg3, arg4, arg5)
                }
            })
        }
        BridgeManager.callKotlinMethod(methodId, arg0, arg1, arg2, arg3, arg4, arg5)
    }
}

/** Opens the page [name] with [params] through the render delegator; returns the pages opened and closed, as showPage does. */
fun AndroidComposeTestRule<*, ComponentActivity>.openRoute(name: String, vararg params: Pair<String, Any>): MutableList<String> {
    val routes = ArrayList<String>()
    KuiklyRenderAdapterManager.krRouterAdapter = object : IKRRouterAdapter {
        override fun openPage(context: Context, pageName: String, pageData: org.json.JSONObject) {
            routes.add(pageName + pageData.keys().asSequence().joinToString("") { "?$it=${pageData.optString(it)}" })
        }

        override fun closePage(context: Context) {
            routes.add("closed")
        }
    }
    KuiklyRenderViewBaseDelegator.coreEntryClassName = ProjectRoutesEntry::class.java.name
    runOnUiThread {
        activity.setContentView(R.layout.activity_jalderel)
        val delegator = KuiklyRenderViewBaseDelegator(object : KuiklyRenderViewBaseDelegatorDelegate {
            override fun registerExternalModule(jalderelRenderExport: IKuiklyRenderExport) {
                jalderelRenderExport.moduleExport("ZhujNativeModule") { NoWechatHost() }
            }
        })
        delegator.onAttach(activity.findViewById<ViewGroup>(R.id.hr_container)!!, "", name, mapOf(*params))
        delegator.onResume()
    }
    Thread.sleep(700)
    return routes
}
