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
    private val valueBindings = ArrayList<ValueBinding>()

    private class ValueBinding(val getter: () -> Any?, val owner: Any, val onChange: (Any?) -> Unit) {
        var last: Any? = getter()
    }

    open fun willInit() {}

    open fun didInit() {}

    open fun pageDidAppear() {}

    open fun pageDidDisappear() {}

    open fun pageWillDestroy() {}

    open fun scaleFontSizeEnable(): Boolean = false

    open fun createExternalModules(): Map<String, Module>? = null

    /** True when the page consumed the back press. */
    open fun onBackPressed(): Boolean = false

    /** Calls [onChange] with the new value when what [getter] reads changes after a render-side update. */
    fun bindValueChange(getter: () -> Any?, owner: Any, onChange: (Any?) -> Unit) {
        valueBindings.add(ValueBinding(getter, owner, onChange))
    }

    fun unbindAllValueChange(owner: Any) {
        valueBindings.removeAll { it.owner === owner }
    }

    /** The root view's size, status bar or safe area changed (render-side event "rootViewSizeDidChanged"). */
    fun onRootViewSizeChanged(data: JSONObject) {
        pageData.updateRootViewSize(data)
        for (binding in valueBindings.toList()) {
            val value = binding.getter()
            if (value != binding.last) {
                binding.last = value
                binding.onChange(value)
            }
        }
    }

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
