// Stand-in for the UI framework's core BridgeManager: page routes, native bridges per instance, calls between core and render side.
package com.tencent.kuikly.core.manager

import com.tencent.kuikly.core.module.CallbackFn
import com.tencent.kuikly.core.nvi.KotlinMethod
import com.tencent.kuikly.core.nvi.NativeBridge
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.pager.PageData
import com.tencent.kuikly.core.pager.Pager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object BridgeManager {
    var catchException: Boolean = false

    private val pageRouters = HashMap<String, () -> Pager>()
    private val nativeBridges = HashMap<String, NativeBridge>()
    // Pages may call modules from background coroutines.
    private val callbacks = ConcurrentHashMap<String, CallbackFn>()
    private val nextCallbackId = AtomicInteger()

    fun registerPageRouter(pageName: String, creator: () -> Pager) {
        pageRouters[pageName] = creator
    }

    fun registerNativeBridge(instanceId: String, nativeBridge: NativeBridge) {
        nativeBridges[instanceId] = nativeBridge
    }

    fun setCurrentPageId(id: String) {
        PagerManager.currentPagerId = id
    }

    fun callKotlinMethod(methodId: Int, arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?) {
        val instanceId = arg0 as String
        when (methodId) {
            KotlinMethod.CREATE_INSTANCE -> createPager(instanceId, arg1 as String, arg2 as String?)
            KotlinMethod.UPDATE_INSTANCE -> when (arg1) {
                "viewDidAppear" -> {
                    setCurrentPageId(instanceId)
                    PagerManager.getPager(instanceId)?.pageDidAppear()
                }
                "viewDidDisappear" -> PagerManager.getPager(instanceId)?.pageDidDisappear()
                "rootViewSizeDidChanged" -> PagerManager.getPager(instanceId)?.onRootViewSizeChanged(JSONObject(arg2 as String))
            }
            KotlinMethod.FIRE_CALLBACK -> {
                val callback = callbacks.remove(arg1 as String) ?: return
                callback(toJSONObject(arg2))
            }
            KotlinMethod.DESTROY_INSTANCE -> {
                PagerManager.removePager(instanceId)?.pageWillDestroy()
                nativeBridges.remove(instanceId)
            }
        }
    }

    /** Calls the render side of [instanceId] (the method ids of NativeMethod). */
    fun callNativeMethod(methodId: Int, instanceId: String, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?): Any? =
        nativeBridges[instanceId]?.callNative(methodId, instanceId, arg1, arg2, arg3, arg4, arg5)

    /** Keeps [callback] until the render side fires its id; null for no callback. */
    fun registerCallback(callback: CallbackFn?): String? = callback?.let {
        val id = nextCallbackId.incrementAndGet().toString()
        callbacks[id] = it
        id
    }

    /** A render-side result (JSON text, a Map or an org.json object) as the page's JSON object. */
    fun toJSONObject(result: Any?): JSONObject? = when (result) {
        null -> null
        is JSONObject -> result
        is Map<*, *> -> JSONObject(org.json.JSONObject(result).toString())
        else -> runCatching { JSONObject(result.toString()) }.getOrNull()
    }

    private fun createPager(instanceId: String, pageName: String, pageData: String?) {
        val creator = pageRouters[pageName] ?: throw IllegalStateException("no page registered as $pageName")
        val pager = creator()
        pager.pagerId = instanceId
        pager.pageName = pageName
        pager.pageData = PageData(if (pageData.isNullOrEmpty()) JSONObject() else JSONObject(pageData))
        PagerManager.putPager(instanceId, pager)
        setCurrentPageId(instanceId)
        pager.willInit()
        pager.didInit()
    }
}
