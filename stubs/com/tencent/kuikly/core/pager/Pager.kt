// Stand-in for the UI framework's core Pager: one page instance, its lifecycle and its modules.
package com.tencent.kuikly.core.pager

import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

abstract class Pager {
    var pagerId: String = ""
    var pageName: String = ""
    var pageData: PageData = PageData(JSONObject())
    private var modules: HashMap<String, Module>? = null

    open fun willInit() {}

    open fun didInit() {}

    open fun pageDidAppear() {}

    open fun pageDidDisappear() {}

    open fun pageWillDestroy() {}

    open fun scaleFontSizeEnable(): Boolean = false

    open fun createExternalModules(): Map<String, Module>? = null

    /** True when the page consumed the back press. */
    open fun onBackPressed(): Boolean = false

    @Suppress("UNCHECKED_CAST")
    fun <T : Module> acquireModule(name: String): T {
        val all = modules ?: HashMap<String, Module>().also { created ->
            created[RouterModule.MODULE_NAME] = RouterModule()
            created[SharedPreferencesModule.MODULE_NAME] = SharedPreferencesModule()
            createExternalModules()?.let { created.putAll(it) }
            for (module in created.values) module.pagerId = pagerId
            modules = created
        }
        return all[name] as T? ?: throw IllegalStateException("no module $name on page $pageName")
    }
}
